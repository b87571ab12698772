package com.ralsaro.funindia.adapters;

import android.content.Context;

import com.ralsaro.funindia.modelclasses.AllUserContent;

import java.util.List;

/**
 * The follow feed's paged post list: the same rows, ad slots and load-more as PostsAdapterNew.
 */
public class FollowFeedAdapter extends PostsAdapterNew {

    public FollowFeedAdapter(List<AllUserContent> arrayList, Context context, boolean isShowFollow) {
        super(arrayList, context, isShowFollow);
    }
}
