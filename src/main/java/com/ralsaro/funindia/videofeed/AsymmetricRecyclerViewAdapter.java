package com.ralsaro.funindia.videofeed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ViewGroup;

/**
 * Puts an item adapter into an AsymmetricRecyclerView: rows and views come from the item adapter,
 * and each item spans the columns the item adapter gives it (at most the grid's column count).
 */
public class AsymmetricRecyclerViewAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {

    /** An adapter whose items each span a number of the grid's columns. */
    public abstract static class ItemAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
        public abstract int getColumnSpan(int position);
    }

    private final ItemAdapter<T> wrappedAdapter;

    public AsymmetricRecyclerViewAdapter(Context context, final AsymmetricRecyclerView recyclerView, ItemAdapter<T> wrappedAdapter) {
        this.wrappedAdapter = wrappedAdapter;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final int columns = recyclerView.getRequestedColumnCount();
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int span = Math.min(columns, Math.max(1, AsymmetricRecyclerViewAdapter.this.wrappedAdapter.getColumnSpan(position)));
                    if (recyclerView.isDebugging()) {
                        Log.d("AsymmetricRecyclerView", "item " + position + " spans " + span);
                    }
                    return span;
                }
            });
        }
    }

    @NonNull
    @Override
    public T onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return wrappedAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull T holder, int position) {
        wrappedAdapter.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        return wrappedAdapter.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return wrappedAdapter.getItemCount();
    }
}
