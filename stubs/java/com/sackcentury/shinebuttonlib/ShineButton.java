/*
 * Stand-in for ShineButton (com.sackcentury:shinebutton; its only served version, 1.0.0, needs
 * androidx appcompat, whose androidx.core repeats classes of support-compat 28, so it cannot sit
 * beside this app's support libraries): a checkable like button. A tap on it flips the checked
 * state and tells the listener; setChecked sets the state without telling it, as the library
 * does. Unchecked it shows a grey heart, checked a red one; showAnim gives a short pop.
 */
package com.sackcentury.shinebuttonlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class ShineButton extends View {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(View view, boolean checked);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path heart = new Path();
    private boolean checked;
    private OnCheckedChangeListener onCheckedChangeListener;
    private OnClickListener extraClickListener;

    public ShineButton(Context context) {
        this(context, null);
    }

    public ShineButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setChecked(!checked);
                if (checked) {
                    showAnim();
                }
                if (onCheckedChangeListener != null) {
                    onCheckedChangeListener.onCheckedChanged(ShineButton.this, checked);
                }
                if (extraClickListener != null) {
                    extraClickListener.onClick(view);
                }
            }
        });
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    public void setOnCheckStateChangeListener(OnCheckedChangeListener listener) {
        onCheckedChangeListener = listener;
    }

    /** The button keeps its own toggle; a listener set here runs after it. */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        extraClickListener = listener;
    }

    public void showAnim() {
        animate().cancel();
        setScaleX(0.6f);
        setScaleY(0.6f);
        animate().scaleX(1f).scaleY(1f).setDuration(300).start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float s = Math.min(w, h);
        float x = getPaddingLeft() + (w - s) / 2;
        float y = getPaddingTop() + (h - s) / 2;
        heart.reset();
        heart.moveTo(x + s / 2, y + s * 0.9f);
        heart.cubicTo(x - s * 0.1f, y + s * 0.45f, x + s * 0.2f, y - s * 0.05f, x + s / 2, y + s * 0.28f);
        heart.cubicTo(x + s * 0.8f, y - s * 0.05f, x + s * 1.1f, y + s * 0.45f, x + s / 2, y + s * 0.9f);
        heart.close();
        paint.setColor(checked ? Color.rgb(0xE5, 0x39, 0x35) : Color.GRAY);
        canvas.drawPath(heart, paint);
    }
}
