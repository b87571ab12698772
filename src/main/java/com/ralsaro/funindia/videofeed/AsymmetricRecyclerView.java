package com.ralsaro.funindia.videofeed;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

/**
 * A vertical grid of a requested number of columns whose items span as many columns as their
 * adapter (AsymmetricRecyclerViewAdapter) gives them.
 */
public class AsymmetricRecyclerView extends RecyclerView {

    private int requestedColumnCount = 1;
    private int requestedHorizontalSpacing;
    private boolean debugging;

    public AsymmetricRecyclerView(Context context) {
        super(context);
    }

    public AsymmetricRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRequestedColumnCount(int columnCount) {
        requestedColumnCount = columnCount;
        setLayoutManager(new GridLayoutManager(getContext(), columnCount));
    }

    public int getRequestedColumnCount() {
        return requestedColumnCount;
    }

    public void setDebugging(boolean debugging) {
        this.debugging = debugging;
    }

    public boolean isDebugging() {
        return debugging;
    }

    /** Pixels between two neighbouring columns. */
    public void setRequestedHorizontalSpacing(int spacing) {
        if (requestedHorizontalSpacing == 0 && spacing > 0) {
            addItemDecoration(new ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
                    outRect.left += requestedHorizontalSpacing / 2;
                    outRect.right += requestedHorizontalSpacing - requestedHorizontalSpacing / 2;
                }
            });
        }
        requestedHorizontalSpacing = spacing;
        if (debugging) {
            Log.d("AsymmetricRecyclerView", "horizontal spacing " + spacing);
        }
    }
}
