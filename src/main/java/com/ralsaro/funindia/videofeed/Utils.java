package com.ralsaro.funindia.videofeed;

import android.content.Context;

/**
 * Size conversions for the video-feed grid.
 */
public class Utils {

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
