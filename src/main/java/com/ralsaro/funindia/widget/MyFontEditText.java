/*
 * An edit text that loads a bold font asset and sets it in every constructor. Because it is set
 * after super runs, it replaces any typeface given through attributes.
 */
package com.ralsaro.funindia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

public class MyFontEditText extends AppCompatEditText {
    public MyFontEditText(Context context) {
        super(context);

        // Each construction creates a new Typeface from the asset. If the asset is missing,
        // createFromAsset throws and the view cannot be created.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "font/ComicSansMSBold.ttf");
        setTypeface(typeface);
    }

    public MyFontEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "font/ComicSansMSBold.ttf");
        setTypeface(typeface);
    }

    public MyFontEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "font/ComicSansMSBold.ttf");
        setTypeface(typeface);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

}
