package com.ralsaro.funindia.autoEditText;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * An EditText whose text shrinks as it grows, so that all of it stays inside the box. The text
 * size from the layout, or the one last set through setTextSize, is the largest it gets, and it
 * never goes below MIN_TEXT_SIZE_SP. Deleting text lets it grow back.
 */
public class AutoFitEditText extends AppCompatEditText {

    private static final float MIN_TEXT_SIZE_SP = 10f;

    private float maxTextSize;
    private final float minTextSize;
    private final TextPaint measurePaint = new TextPaint();
    private boolean fitting;

    public AutoFitEditText(Context context) {
        this(context, null);
    }

    public AutoFitEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.support.v7.appcompat.R.attr.editTextStyle);
    }

    public AutoFitEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        maxTextSize = getTextSize();
        minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_TEXT_SIZE_SP,
                getResources().getDisplayMetrics());
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        if (!fitting) {
            maxTextSize = getTextSize();
            fitText();
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        fitText();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw || h != oldh) {
            fitText();
        }
    }

    /** Sets the largest size, in whole pixels between min and max, at which the text fits. */
    private void fitText() {
        // onTextChanged runs inside the super constructor, before the sizes are set.
        if (fitting || maxTextSize == 0 || minTextSize == 0) {
            return;
        }
        int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        int height = getHeight() - getCompoundPaddingTop() - getCompoundPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        CharSequence text = getText() == null ? "" : getText();
        float low = Math.min(minTextSize, maxTextSize);
        float high = maxTextSize;
        if (!fits(text, high, width, height)) {
            while (high - low > 1f) {
                float mid = (low + high) / 2f;
                if (fits(text, mid, width, height)) {
                    low = mid;
                } else {
                    high = mid;
                }
            }
            high = low;
        }
        if (high != getTextSize()) {
            fitting = true;
            setTextSize(TypedValue.COMPLEX_UNIT_PX, high);
            fitting = false;
        }
    }

    private boolean fits(CharSequence text, float size, int width, int height) {
        measurePaint.set(getPaint());
        measurePaint.setTextSize(size);
        StaticLayout layout = new StaticLayout(text, measurePaint, width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
        return layout.getHeight() <= height;
    }
}
