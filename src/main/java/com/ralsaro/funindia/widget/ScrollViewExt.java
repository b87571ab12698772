/*
 * Forwards every scroll-offset change of a NestedScrollView to one optional listener, passing the
 * view itself with the new and old offsets, after the base class has handled the change.
 */
package com.ralsaro.funindia.widget;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

/**
 * A NestedScrollView that reports each scroll to a listener (the profile screens load more posts when
 * it reaches the bottom).
 */
public class ScrollViewExt extends NestedScrollView {

    public interface ScrollViewListener {
        void onScrollChanged(ScrollViewExt scrollView, int x, int y, int oldx, int oldy);
    }

    /**
     * Null until setScrollViewListener is called, and while null scrolls are handled by the base
     * class only; a later set replaces the earlier listener.
     */
    private ScrollViewListener scrollViewListener = null;

    public ScrollViewExt(Context context) {
        super(context);
    }

    public ScrollViewExt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollViewExt(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Runs first, so the base scroll work is done before the listener sees the offsets; t is
        // the new top offset and oldt the previous one.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }
}
