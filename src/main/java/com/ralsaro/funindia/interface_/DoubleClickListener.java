/*
 * Sorts taps on a view into single and double clicks by timing, and leaves both actions to
 * subclasses.
 */
package com.ralsaro.funindia.interface_;

import android.view.View;

public abstract class DoubleClickListener implements View.OnClickListener {
    private static final long DOUBLE_CLICK_TIME_DELTA = 1000;//milliseconds
    long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long clickTime = System.currentTimeMillis();
        // Measured against the previous tap of either kind: taps at 0, 600 and 1500 ms give
        // single, double, double, because lastClickTime moves on every tap.
        if (clickTime - lastClickTime < DOUBLE_CLICK_TIME_DELTA){
            onDoubleClick(v);
        } else {
            onSingleClick(v);
        }
        lastClickTime = clickTime;
    }

    public abstract void onDoubleClick(View v);
    public abstract void onSingleClick(View view);
}
