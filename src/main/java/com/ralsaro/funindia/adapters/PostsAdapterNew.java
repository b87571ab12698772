package com.ralsaro.funindia.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ralsaro.funindia.modelclasses.AllUserContent;

import java.util.List;

/**
 * The post rows of PostsAdapter in a paged list. A null element is drawn as the loading row, and
 * an element of type 2 is an ad slot. When the last position is bound, onLoadMore fires once, and
 * it cannot fire again until notifyDataChanged clears isLoading.
 */
public class PostsAdapterNew extends PostsAdapter {

    private final int VIEW_TYPE_AD = 2;
    private List<AllUserContent> arrayList;
    OnLoadMoreListener loadMoreListener;
    boolean isLoading = false, isMoreDataAvailable = true;

    public PostsAdapterNew(List<AllUserContent> arrayList, Context context, boolean isShowFollow) {
        super(arrayList, context, isShowFollow);
        this.arrayList = arrayList;
    }

    @Override
    public int getItemViewType(int position) {
        AllUserContent content = arrayList.get(position);
        if (content != null && content.getType() == VIEW_TYPE_AD) {
            return VIEW_TYPE_AD;
        }
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_AD) {
            return new AdViewHolder(new View(parent.getContext()));
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        if (position >= getItemCount() - 1 && isMoreDataAvailable && !isLoading && loadMoreListener != null) {
            isLoading = true;
            loadMoreListener.onLoadMore();
        }
    }

    /**
     * Use this after changing the list instead of plain notifyDataSetChanged. Otherwise isLoading
     * stays true and no further page is ever requested.
     */
    public void notifyDataChanged() {
        notifyDataSetChanged();
        isLoading = false;
    }

    /**
     * Passing false stops onLoadMore from firing when the end of the list is reached.
     */
    public void setMoreDataAvailable(boolean moreDataAvailable) {
        isMoreDataAvailable = moreDataAvailable;
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * The ad slot. The native ads the feed fragments preload are not drawn into it, so it is an
     * empty view that takes no room.
     */
    private static class AdViewHolder extends RecyclerView.ViewHolder {
        AdViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
