/*
 * Stand-in for the GL overlay filter of the video composer this package vendors: drawing an
 * overlay into each video frame needs a GPU renderer that doesn't run here, so this only gives
 * subclasses their drawing hook. Mp4Composer (also a stand-in) never calls it.
 */
package com.ralsaro.funindia.watermark;

import android.graphics.Canvas;

public abstract class GlOverlayFilter {

    /** Draws the overlay onto a canvas the size of the video frame. */
    protected abstract void onDraw(Canvas canvas);
}
