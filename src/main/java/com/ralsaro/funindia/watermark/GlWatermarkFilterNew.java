/*
 * Draws a watermark onto each frame's canvas, with the layout chosen by a Position value. onDraw
 * reads the shared bitmap field and may replace it with a scaled copy from getResizedBitmap. That
 * method also clears needsResize, so the LEFT_TOP layout scales its bitmap only on the first
 * frame. LEFT_TOP draws the bitmap twice with two text lines and a resource logo, RIGHT_BOTTOM
 * shrinks the bitmap, and the other two positions just place it in a corner.
 */
package com.ralsaro.funindia.watermark;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;

import com.ralsaro.funindia.R;

public class GlWatermarkFilterNew extends GlOverlayFilter {


    public enum Position {
        LEFT_TOP,
        LEFT_BOTTOM,
        RIGHT_TOP,
        RIGHT_BOTTOM
    }

    private Bitmap bitmap;
    private Position position = Position.LEFT_TOP;
    Context context;
    /**
     * Only getResizedBitmap clears this flag, so scaling the logo also leaves it false.
     */
    boolean needsResize=true;

    public GlWatermarkFilterNew(Bitmap bitmap) {
        this.bitmap = bitmap;
    }


    public GlWatermarkFilterNew(Bitmap bitmap, Position position, Context context) {
        this.bitmap = bitmap;
        this.position = position;
        this.context = context;
    }

    /**
     * Raises the size by one unit per loop until the measured text bounds reach maxWidth or
     * maxHeight, then returns the size one unit below that. boundRect is overwritten on each
     * measurement. It returns 0 when text or paint is null.
     */
    private float calculateMaxTextSize(Rect boundRect, String text, Paint textPaint, int maxWidth, int maxHeight) {
        if (text == null || textPaint == null) return 0;
        float fontSize = 1;

        while (true) {
            textPaint.getTextBounds(text, 0, text.length(), boundRect);
            if (boundRect.width() >= maxWidth || boundRect.height() >= maxHeight)
                break;
            fontSize++;
            textPaint.setTextSize(fontSize);

        }

        return fontSize - 1;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        if (bitmap != null && !bitmap.isRecycled()) {
            Bitmap bitmap1;
            switch (position) {
                case LEFT_TOP:
                    Log.e("In", " Draw canvas ");
                    Bitmap playstoreLogo =BitmapFactory.decodeResource(context.getResources(),R.drawable.playstore);
                    if (needsResize){
                        // The bitmap becomes a square one eighth of the canvas height, for example
                        // 100x100 on an 800-pixel-high canvas.
                        int barHeight=canvas.getHeight()/8;
                        bitmap=getResizedBitmap(bitmap,barHeight,barHeight);
                    }
                    canvas.drawBitmap(bitmap, 0, 0, null);
                    Log.e("In", " Drawed bitmap ");
                    Paint textPaint = new Paint();
                    Rect bounds = new Rect(30, canvas.getHeight() - 20, 0, 0);

                    textPaint.setTextAlign(Paint.Align.LEFT);
                    textPaint.setColor(Color.BLACK);
                    // With a 100-pixel bitmap, integer division gives a text size of 33.
                    textPaint.setTextSize(bitmap.getHeight() / 3);
                    canvas.getClipBounds(bounds);
                    String text = "Funindia ";
                    textPaint.getTextBounds(text, 0, text.length(), bounds);

                    // The text starts 5 pixels to the right of the bitmap, with its baseline at
                    // half the bitmap's height.
                    canvas.drawText(text, bitmap.getWidth()+5, bitmap.getHeight()/2, textPaint);

                    Paint quotePaint = new Paint();
                    Rect quoteBounds = new Rect(30, canvas.getHeight() - 20, 0, 0);
                    String quote = "Funindia 100% Indian App!";

                    quotePaint.setTextAlign(Paint.Align.LEFT);
                    quotePaint.setColor(Color.WHITE);
                    // The fit is measured against the whole canvas, and the result is divided by
                    // three on the next lines.
                    float size =calculateMaxTextSize(quoteBounds,quote,quotePaint,canvas.getWidth(),canvas.getHeight());
                    Log.e(" TextSize ",""+size);
                    Log.e(" TextSize after",""+bitmap.getHeight() / 3);
                    quotePaint.setTextSize(size/3);
                    canvas.getClipBounds(quoteBounds);

                    quotePaint.getTextBounds(quote, 0, quote.length(), quoteBounds);
                    int h=canvas.getHeight();
                    Log.e("canvas.getHeight() ",""+canvas.getHeight());
                    // The same bitmap is drawn again in the bottom-left corner, with the quote's
                    // baseline a third of the bitmap's height above the canvas bottom.
                    canvas.drawBitmap(bitmap, 0, canvas.getHeight()-bitmap.getHeight(), null);
                    canvas.drawText(quote, bitmap.getWidth()+5,canvas.getHeight()-bitmap.getHeight()/3,quotePaint);
                    // The logo is scaled to 1.5 times the bitmap's width and the same height, for
                    // example 150x100, and then pinned to the bottom-right corner.
                    bitmap1=getResizedBitmap(playstoreLogo,(int)(1.5*bitmap.getWidth()), bitmap.getHeight());
                    Log.e("Bitmap","height"+bitmap.getHeight());
                    Log.e("Bitmap1","height"+bitmap1.getHeight());
                    Log.e("Bitmap1","width"+bitmap1.getWidth());
                    canvas.drawBitmap(bitmap1, canvas.getWidth() - bitmap1.getWidth(), canvas.getHeight()-bitmap1.getHeight(), null);
                    break;
                case LEFT_BOTTOM:
                    canvas.drawBitmap(bitmap, 0, canvas.getHeight() - bitmap.getHeight(), null);
                    break;
                case RIGHT_TOP:
                    canvas.drawBitmap(bitmap, canvas.getWidth() - bitmap.getWidth(), 0, null);
                    break;
                case RIGHT_BOTTOM:
                    // The stored bitmap is replaced by a square whose side is a third of its
                    // current height, for example 300 down to 100x100.
                    int barHeight=bitmap.getHeight()/3;
                    bitmap=getResizedBitmap(bitmap,barHeight,barHeight);
                    bitmap1=bitmap;
                    canvas.drawBitmap(bitmap1, canvas.getWidth() - bitmap1.getWidth(), canvas.getHeight() - bitmap.getHeight(), null);
                    break;
            }
        }
    }

    /**
     * Builds the scaled copy from a matrix with separate x and y factors, so the aspect ratio can
     * change. Scaling 200x50 to 100x100 uses factors 0.5 and 2.0. Filtering is off in
     * createBitmap.
     */
    public Bitmap getResizedBitmap(Bitmap source, int newWidth, int newHeight) {
        int width = source.getWidth();
        int height = source.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // CREATE A MATRIX FOR THE MANIPULATION
        Matrix matrix = new Matrix();
        // RESIZE THE BIT MAP
        matrix.postScale(scaleWidth, scaleHeight);

        // "RECREATE" THE NEW BITMAP
        Bitmap resizedBitmap = Bitmap.createBitmap(
                source, 0, 0, width, height, matrix, false);
        source.isRecycled();
        // This clears the flag on every call, whichever bitmap was resized.
        needsResize=false;
        return resizedBitmap;
    }
}
