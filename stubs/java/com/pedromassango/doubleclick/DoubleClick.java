/*
 * Stand-in for the DoubleClick library (com.pedromassango:doubleclick, not served by any registry
 * here): a click listener that tells a single tap from a double tap by time. A second tap within
 * INTERVAL ms of the first is a double tap, reported at once; a tap with no second one is
 * reported as single INTERVAL ms after it, on the main thread (so a double tap never also gives
 * a single one). Under Robolectric's paused looper the single tap needs the clock moved on, e.g.
 * shadowOf(getMainLooper()).idleFor(Duration.ofMillis(DoubleClick.INTERVAL)).
 */
package com.pedromassango.doubleclick;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class DoubleClick implements View.OnClickListener {

    public static final long INTERVAL = 200;

    private final DoubleClickListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable pendingSingle;

    public DoubleClick(DoubleClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(final View view) {
        if (pendingSingle != null) {
            handler.removeCallbacks(pendingSingle);
            pendingSingle = null;
            listener.onDoubleClick(view);
            return;
        }
        pendingSingle = new Runnable() {
            @Override
            public void run() {
                pendingSingle = null;
                listener.onSingleClick(view);
            }
        };
        handler.postDelayed(pendingSingle, INTERVAL);
    }
}
