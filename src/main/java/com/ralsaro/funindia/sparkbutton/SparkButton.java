/*
 * Draws a heart and, on each playAnimation call, animates progress from 0 to 1 over DURATION ms;
 * every step redraws, and onDraw derives the ring, the sparks and the heart's scale from progress
 * alone. At rest progress is 1 and only the full-size heart is drawn.
 */
package com.ralsaro.funindia.sparkbutton;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;

/**
 * A heart that bursts when liked: playAnimation grows a ring out of the heart, throws sparks
 * around it and pops the heart back from small to full size.
 */
public class SparkButton extends View {

    private static final int SPARKS = 7;
    private static final long DURATION = 600;

    private final Paint heartPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path heart = new Path();
    /**
     * Tension 3 makes the heart pass its full size and settle back, which gives the pop.
     */
    private final OvershootInterpolator pop = new OvershootInterpolator(3f);
    private final DecelerateInterpolator spread = new DecelerateInterpolator();
    private ValueAnimator animator;
    /** 1 when idle; runs 0 to 1 during the animation. */
    private float progress = 1f;

    public SparkButton(Context context) {
        this(context, null);
    }

    public SparkButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        heartPaint.setColor(Color.rgb(0xE5, 0x39, 0x35));
        ringPaint.setColor(Color.rgb(0xFF, 0x80, 0x65));
    }

    /**
     * Cancels a running animator first so two animators never both write progress; a second call
     * restarts the burst from 0.
     */
    public void playAnimation() {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The shorter side sets all sizes: for a 100 by 200 view size is 100.
        float size = Math.min(getWidth(), getHeight());
        if (progress < 1f) {
            float out = spread.getInterpolation(progress);
            int alpha = (int) (255 * (1f - progress));
            // The ring grows to the view's edge while thinning out.
            ringPaint.setAlpha(alpha);
            ringPaint.setStyle(Paint.Style.STROKE);
            // For size 100 the stroke starts at 13 and thins to 1; the +1 keeps a visible line as
            // out reaches 1.
            ringPaint.setStrokeWidth(size * 0.12f * (1f - out) + 1f);
            canvas.drawCircle(cx, cy, size / 2f * out, ringPaint);
            // Sparks fly out evenly around the heart.
            ringPaint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < SPARKS; i++) {
                double angle = 2 * Math.PI * i / SPARKS;
                // Sparks travel to 48% of size, just inside the ring's final radius of 50%.
                float r = size * 0.48f * out;
                canvas.drawCircle(cx + (float) (r * Math.cos(angle)), cy + (float) (r * Math.sin(angle)),
                        size * 0.05f * (1f - progress) + 0.5f, ringPaint);
            }
        }
        // The heart is 60% of the view; during the animation it pops from a fifth of that.
        float scale = progress < 1f ? 0.2f + 0.8f * pop.getInterpolation(progress) : 1f;
        // For size 100 the resting heart is 60 wide; at progress 0 it is 12 wide.
        float s = size * 0.6f * scale;
        float x = cx - s / 2;
        float y = cy - s / 2;
        // The path is reused each frame, so it must be cleared or old outlines would pile up.
        heart.reset();
        // Starts at the bottom tip, 90% down the box; one curve draws the left lobe up to the
        // notch at 28% down, the other the right lobe back to the tip.
        heart.moveTo(x + s / 2, y + s * 0.9f);
        heart.cubicTo(x - s * 0.1f, y + s * 0.45f, x + s * 0.2f, y - s * 0.05f, x + s / 2, y + s * 0.28f);
        heart.cubicTo(x + s * 0.8f, y - s * 0.05f, x + s * 1.1f, y + s * 0.45f, x + s / 2, y + s * 0.9f);
        heart.close();
        canvas.drawPath(heart, heartPaint);
    }
}
