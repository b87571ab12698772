package com.ralsaro.funindia.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralsaro.funindia.R;
import com.ralsaro.funindia.modelclasses.UserList;

import java.util.List;

/**
 * FollowListAdapter's user rows with a load-more footer, in the form of
 * SuggestedListAdapterLoadmore. A null element is drawn as a loading row, and a type-2 element
 * (the ad slot the follow list screens put before every ninth user) as an empty row: no ad is
 * ever loaded into it. When the last position is bound, onLoadMore fires once, and it cannot fire
 * again until notifyDataChanged clears isLoading.
 */
public class FollowListAdapterLoadmore extends FollowListAdapter {

    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    private final int VIEW_TYPE_AD = 2;
    OnLoadMoreListener loadMoreListener;
    boolean isLoading = false, isMoreDataAvailable = true;
    private List<UserList> arrayList;

    public FollowListAdapterLoadmore(List<UserList> arrayList, Context context, boolean keepItemOnToggle) {
        super(arrayList, context, keepItemOnToggle);
        this.arrayList = arrayList;
    }

    @Override
    public int getItemViewType(int position) {
        UserList user = arrayList.get(position);
        if (user == null) {
            return VIEW_TYPE_LOADING;
        }
        return user.getType() == VIEW_TYPE_AD ? VIEW_TYPE_AD : VIEW_TYPE_ITEM;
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

    /**
     * Loading and ad rows use FollowListAdapter's holder too; its views are simply absent there.
     */
    @NonNull
    @Override
    public MyDataViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ITEM) {
            return super.onCreateViewHolder(parent, viewType);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false);
            return new MyDataViewHolder(view);
        } else {
            return new MyDataViewHolder(new View(parent.getContext()));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull MyDataViewHolder holder, int position) {
        // Loading and ad rows get no data binding.
        if (getItemViewType(position) == VIEW_TYPE_ITEM) {
            super.onBindViewHolder(holder, position);
        }

        // Fires only when the last row is bound and no load is pending.
        if (position >= getItemCount() - 1 && isMoreDataAvailable && !isLoading && loadMoreListener != null) {
            isLoading = true;
            loadMoreListener.onLoadMore();
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
