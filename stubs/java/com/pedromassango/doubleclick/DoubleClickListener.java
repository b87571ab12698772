/*
 * Stand-in for the DoubleClick library (com.pedromassango:doubleclick, not served by any registry
 * here): what a DoubleClick tells its user.
 */
package com.pedromassango.doubleclick;

import android.view.View;

public interface DoubleClickListener {

    void onSingleClick(View view);

    void onDoubleClick(View view);
}
