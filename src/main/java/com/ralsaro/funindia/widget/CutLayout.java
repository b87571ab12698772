/*
 * Draws the children into an offscreen layer, then clears a triangle from the bottom-right corner
 * so the bottom edge looks cut on a slant. The triangle spans the full width along the bottom and
 * rises 50 dp at the right edge, tapering to nothing on the left.
 */
package com.ralsaro.funindia.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

public class CutLayout extends FrameLayout {

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Xfermode pdMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    private Path path = new Path();

    public CutLayout(Context context) {
        super(context);
    }

    public CutLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CutLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CutLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // CLEAR needs a separate layer. It erases only pixels in this layer, so the cut removes
        // the children there and leaves what lies behind the view.
        int count = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);
        // Build Xfermode
        paint.setXfermode(pdMode);
        // Build Path
        path.reset();
        path.moveTo(0, getHeight());
        path.lineTo(getWidth(), getHeight());
        int cutDepth = 50; // dp
        // Converts 50 dp to pixels. At density 3.0 that is 150 px, so the third corner sits 150 px
        // above the bottom-right corner.
        path.lineTo(getWidth(), getHeight()-TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, cutDepth, getResources().getDisplayMetrics()));
        path.close();
        // Draw path to canvas to apply the Xfermode
        canvas.drawPath(path, paint);
        // Composites the layer, with its cleared triangle, back onto the view's canvas.
        canvas.restoreToCount(count);
        // Reset the xfermode
        paint.setXfermode(null);
    }
}
