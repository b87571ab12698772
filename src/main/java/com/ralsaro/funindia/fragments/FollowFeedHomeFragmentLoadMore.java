/*
 * Shows a paged feed of posts from the server in a RecyclerView, with empty ad entries inserted
 * among the posts. The posts live in the static MainActivity.postArrayListFollowFeed, so a new
 * view can reuse a feed that is already loaded. callTrendingPostFristApi fetches page 1, replaces
 * that shared list and builds a new adapter whose load-more callback calls callTrendingPostNextApi
 * for each later page. callTrendingPostNextApi appends a null row, then swaps it for the next
 * page's posts. Native ads collect in a static list as they load, and the PostsAdapter temp files
 * are deleted when the view or the fragment is destroyed.
 */
package com.ralsaro.funindia.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.gson.Gson;
import com.ralsaro.funindia.R;
import com.ralsaro.funindia.activity.MainActivity;
import com.ralsaro.funindia.adapters.FollowFeedAdapter;
import com.ralsaro.funindia.adapters.PostsAdapter;
import com.ralsaro.funindia.modelclasses.AllUserContent;
import com.ralsaro.funindia.modelclasses.ResponseHomeTrendingPost;
import com.ralsaro.funindia.retrofit.APIClient;
import com.ralsaro.funindia.retrofit.APIInterface;
import com.ralsaro.funindia.utils.Constant;
import com.ralsaro.funindia.utils.PreferenceHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FollowFeedHomeFragmentLoadMore extends Fragment implements View.OnClickListener {


    RecyclerView feedRecyclerView;
    APIInterface apiInterface;
    List<AllUserContent> nextPostList;
    /**
     * Page number sent with each request. It is reset to 1 by a refresh, and each load-more
     * callback raises it, even when hasMorePages stops the request from being sent.
     */
    int currentPage =1;
    /**
     * Set to false only when a next-page response has a status other than "1". After that no more
     * pages are requested until a refresh sets it back to true.
     */
    boolean hasMorePages=true;

    private FollowFeedAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;

    SwipeRefreshLayout swipeRefreshLayout;

    private AdView mAdView;

    private AdLoader adLoader;
    /**
     * Static, so native ads loaded by one fragment instance stay available to later ones. The code
     * shown only ever adds to it.
     */
    public static List<UnifiedNativeAd> mNativeAds = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.fragment_home_refresh, container, false);

        feedRecyclerView = view.findViewById(R.id.recyclerView);
        feedRecyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        feedRecyclerView.setLayoutManager(layoutManager);
        // With a change duration of zero and change animations turned off, notifyItemChanged
        // redraws a row at once instead of cross-fading it.
        feedRecyclerView.getItemAnimator().setChangeDuration(0L);
        feedRecyclerView.setItemViewCacheSize(20);
        feedRecyclerView.setDrawingCacheEnabled(true);
        // The two opposite 1-pixel scrolls cancel out, so the list ends at the same position.
        feedRecyclerView.smoothScrollBy(0, 1);
        feedRecyclerView.smoothScrollBy(0, -1);
        ((SimpleItemAnimator) feedRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        swipeRefreshLayout = view.findViewById(R.id.swRecyclerView);

        nextPostList = new ArrayList<>();

        // The ads SDK is initialised with the app id before any native or banner request is made.
        MobileAds.initialize(getActivity(), getString(R.string.app_id));

        loadNativeAds();

        mAdView = view.findViewById(R.id.adView);
        // The banner stays hidden unless loadBanner's listener reports a loaded ad.
        mAdView.setVisibility(View.GONE);

        // Reuse the feed already loaded in MainActivity, if any
        if (MainActivity.postArrayListFollowFeed != null && MainActivity.postArrayListFollowFeed.size() > 0) {
            Log.e("first post size ", "" + MainActivity.postArrayListFollowFeed.size());

            // The feed is reused only when it is non-empty, so an empty or null shared list leaves
            // the RecyclerView without an adapter until a fetch succeeds.
            adapter = new FollowFeedAdapter(MainActivity.postArrayListFollowFeed, getActivity(), false);
            feedRecyclerView.setHasFixedSize(true);
            feedRecyclerView.setAdapter(adapter);

            adapter.setLoadMoreListener(new FollowFeedAdapter.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    // Posting defers the change to the list and the notifyItemInserted call until
                    // after the current scroll or layout pass. RecyclerView rejects adapter
                    // changes made during that pass.
                    feedRecyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            int index = MainActivity.postArrayListFollowFeed.size();

                            currentPage++;
                            if (hasMorePages) {
                                callTrendingPostNextApi();
                            }
                        }
                    });
                }
            });
        }

        // Setup refresh listener which triggers new data loading
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (Constant.isNetworkConnected(getContext())) {
                    callTrendingPostFristApi();
                } else {
                    Toast.makeText(getContext(), "Internet not Available", Toast.LENGTH_SHORT).show();
                }


                // This also covers the offline branch, where no request is started. When a request
                // is sent, this runs right after it is queued, not after it completes.
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        // Start the first fetch here if the fragment became visible before its view existed.
        if (getUserVisibleHint() && MainActivity.postArrayListFollowFeed == null) {
            if (Constant.isNetworkConnected(getContext())) {
                callTrendingPostFristApi();
            } else {
                Toast.makeText(getContext(), "Internet not Available", Toast.LENGTH_SHORT).show();
            }
        }

        return view;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * Creates a new shared list before anything else. A next-page request still in flight then
     * holds the old list instance, and the identity check in its callback drops its result.
     */
    private void callTrendingPostFristApi() {
        MainActivity.postArrayListFollowFeed = new ArrayList<>();
        // A refresh starts again from the first page.
        currentPage = 1;
        hasMorePages = true;
        apiInterface = APIClient.getClient().create(APIInterface.class);
        swipeRefreshLayout.setRefreshing(true);
        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(getActivity());
        Call<ResponseHomeTrendingPost> myCall = apiInterface.callAllPostMethod(preferenceHelper.getUserId(), "" + currentPage);
        myCall.enqueue(new Callback<ResponseHomeTrendingPost>() {
            @Override
            public void onResponse(Call<ResponseHomeTrendingPost> call, Response<ResponseHomeTrendingPost> response) {

                swipeRefreshLayout.setRefreshing(false);
                // The list is cleared before the body is checked. A null body or a status other
                // than "1" therefore leaves the shared feed empty while the old adapter stays
                // attached.
                MainActivity.postArrayListFollowFeed.clear();
                ResponseHomeTrendingPost followFeedResponse = response.body();

                if (followFeedResponse != null && followFeedResponse.getStatus().equals("1")) {


                    MainActivity.postArrayListFollowFeed = followFeedResponse.getAllUserContent();
                    // A successful response without a content list becomes an empty list, so the
                    // size check below shows the "Nothing To Show" toast instead of failing.
                    if (MainActivity.postArrayListFollowFeed == null) MainActivity.postArrayListFollowFeed = new ArrayList<>();

                    if (MainActivity.postArrayListFollowFeed.size() > 0) {
                        Log.e("first post size ", "" + MainActivity.postArrayListFollowFeed.size());

                        // The reference is replaced with the copy that holds the placeholders, so
                        // the adapter built next sees ad rows among the posts.
                        MainActivity.postArrayListFollowFeed = insertAdPlaceholders(MainActivity.postArrayListFollowFeed);

                        // Each successful first page gets a new adapter, and the load-more
                        // listener must be attached to it again.
                        adapter = new FollowFeedAdapter(MainActivity.postArrayListFollowFeed, getActivity(), false);
                        feedRecyclerView.setHasFixedSize(true);
                        feedRecyclerView.setAdapter(adapter);

                        adapter.setLoadMoreListener(new FollowFeedAdapter.OnLoadMoreListener() {
                            @Override
                            public void onLoadMore() {
                                feedRecyclerView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        int index = MainActivity.postArrayListFollowFeed.size();

                                        currentPage++;
                                        if (hasMorePages) {
                                            callTrendingPostNextApi();
                                        }
                                    }
                                });
                            }
                        });

                    } else {
                        // The response can arrive after the fragment has left its activity, so the
                        // toast needs the null check.
                        if (getActivity() != null)
                            Toast.makeText(getActivity(), "Nothing To Show!!", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseHomeTrendingPost> call, Throwable t) {
                Log.e("Response AllPosts: ", t.getMessage());
                swipeRefreshLayout.setRefreshing(false);

            }
        });
    }

    /**
     * Requires that adapter and the shared list are both set. Only a load-more listener calls
     * this, and one is attached only after an adapter exists. With 11 items, null is added at
     * index 11 and row 11 is announced as inserted.
     */
    private void callTrendingPostNextApi() {
        MainActivity.postArrayListFollowFeed.add(null);
        adapter.notifyItemInserted(MainActivity.postArrayListFollowFeed.size() - 1);

        Log.e("Current page ", "" + currentPage);
        // Keeps the list instance this request belongs to, so the callback can tell whether a
        // refresh has replaced it in the meantime.
        final List<AllUserContent> requestList = MainActivity.postArrayListFollowFeed;
        apiInterface = APIClient.getClient().create(APIInterface.class);
        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(getActivity());
        Call<ResponseHomeTrendingPost> myCall = apiInterface.callAllPostMethod(preferenceHelper.getUserId(), "" + currentPage);
        myCall.enqueue(new Callback<ResponseHomeTrendingPost>() {
            @Override
            public void onResponse(Call<ResponseHomeTrendingPost> call, Response<ResponseHomeTrendingPost> response) {

                Log.e("Response next Posts : ", new Gson().toJson(response.body()));
                if (requestList != MainActivity.postArrayListFollowFeed) {
                    return;
                }
                // Removes the last element, which should be the null added above. This holds only
                // if nothing else was appended while the request was pending.
                MainActivity.postArrayListFollowFeed.remove(MainActivity.postArrayListFollowFeed.size() - 1);
                ResponseHomeTrendingPost followFeedResponse = response.body();

                // On a null body hasMorePages stays true, and currentPage has already moved on. If
                // page 3 returns nothing, the next load-more asks for page 4.
                if (followFeedResponse == null) {
                    adapter.notifyDataSetChanged();
                    return;
                }
                if (followFeedResponse.getStatus().equals("1")) {

                    nextPostList = followFeedResponse.getAllUserContent();

                    // An empty page tells the adapter that no more data is available, but
                    // hasMorePages stays true.
                    if (nextPostList != null && nextPostList.size() > 0) {
                        Log.e("In if", "arrayList.size() >0");

                        // Placeholders are counted within each page, not across the whole feed. On
                        // a 10-post page, one ad row goes before that page's eighth post.
                        nextPostList = insertAdPlaceholders(nextPostList);
                        MainActivity.postArrayListFollowFeed.addAll(nextPostList);
                    } else {
                        adapter.setMoreDataAvailable(false);
                    }

                    adapter.notifyDataChanged();
                } else {
                    // A status other than "1" stops paging. Later load-more callbacks still raise
                    // currentPage but send no request.
                    hasMorePages = false;
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<ResponseHomeTrendingPost> call, Throwable t) {
                Log.e("Response AllPosts: ", t.getMessage());
                // remove(null) removes the first null in the list that was captured, which may no
                // longer be the shared list if a refresh replaced it.
                requestList.remove(null);
                adapter.notifyDataSetChanged();

            }
        });

    }

    /**
     * Loads one banner request. The listener shows the view when an ad loads and hides it and logs
     * the error code when loading fails.
     */
    private void loadBanner() {

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                mAdView.setVisibility(View.GONE);
                Log.e("Failed ","To load"+i);
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdClicked() {

            }
        });
    }

    /**
     * Asks the loader for up to five native ads. Each ad that loads is appended to the static
     * mNativeAds as its callback fires.
     */
    private void loadNativeAds() {

        AdLoader.Builder builder = new AdLoader.Builder(getActivity(), getResources().getString(R.string.native_id));

        adLoader = builder.forUnifiedNativeAd(
                new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        Log.e("In load nativ ad", "*******" + mNativeAds.size());
                        mNativeAds.add(unifiedNativeAd);
                    }
                }).withAdListener(
                new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.e("MainActivity", "The previous native ad failed to load. Attempting"
                                + " to load another.");
                    }
                }).build();


        AdRequest adRequest = new AdRequest.Builder().addTestDevice("6A4DFF15B497520FBDB5D722D03F9DF1").build();

        adLoader.loadAds(adRequest, 5);
        // loadAds returns before any ad has arrived, so this size counts only ads added by earlier
        // loads.
        Log.e("Native ad size ", mNativeAds.size() + " ****");

    }

    // Copies every post into a new list and inserts an ad placeholder (type 2) before every seventh post
    ArrayList<AllUserContent> insertAdPlaceholders(List<AllUserContent> allUserContents) {

        ArrayList<AllUserContent> newAllUserContents = new ArrayList<>();

        // Every post is copied. With 10 posts, one placeholder goes before index 7, giving 11 items.
        for (int i = 0; i < allUserContents.size(); i++) {
            // A new object is created on every pass, but it is added only when a placeholder is
            // due.
            AllUserContent newPost = new AllUserContent();
            // A placeholder goes before indexes 7, 14 and so on. With 15 posts that means two
            // placeholders, giving 17 items.
            if (i % 7 == 0 && i != 0) {
                newPost.setType(2);
                newAllUserContents.add(newPost);
            }

            // The type is set on the caller's objects in place, so every input post is marked as
            // type 0.
            allUserContents.get(i).setType(0);
            newAllUserContents.add(allUserContents.get(i));

        }

        return newAllUserContents;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Depends on MainActivity.bottomNavigationView being set before this fragment resumes.
        Log.e("followfeed resume ", "" + MainActivity.bottomNavigationView.getSelectedItemId());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        Log.e("On ", "Destroy");
        if (PostsAdapter.outputFile != null) {
            deleteTempFile(PostsAdapter.outputFile);
        }
        if (PostsAdapter.outputFileNew != null) {
            deleteTempFile(PostsAdapter.outputFileNew);
        }
    }

    private void deleteTempFile(File imageFile) {
        if (imageFile != null && imageFile.exists()) {
            imageFile.delete();
            Log.e("Deleted ", "TempFile");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Deletion is tried in steps: first the path itself, then its canonical path if the file
        // still exists, and last Context.deleteFile with only the file name, which works on the
        // app's private files directory.
        if (PostsAdapter.outputFile != null) {
            PostsAdapter.outputFile.delete();

            if (PostsAdapter.outputFile.exists()) {
                try {
                    PostsAdapter.outputFile.getCanonicalFile().delete();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (PostsAdapter.outputFile.exists()) {
                    getActivity().getApplicationContext().deleteFile(PostsAdapter.outputFile.getName());
                }
            }
        }

        if (PostsAdapter.outputFileNew != null) {
            PostsAdapter.outputFileNew.delete();

            if (PostsAdapter.outputFileNew.exists()) {
                try {
                    PostsAdapter.outputFileNew.getCanonicalFile().delete();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (PostsAdapter.outputFileNew.exists()) {
                    getActivity().getApplicationContext().deleteFile(PostsAdapter.outputFileNew.getName());
                }
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can be called before onCreateView. The swipeRefreshLayout null check skips the
        // fetch then, and onCreateView starts it instead.
        if (isVisibleToUser) {

            MainActivity.CURRENT = 1;
            // The first fetch happens only while the shared list is null and the view exists, and it
            // runs on every visible transition until it is set.
            if (MainActivity.postArrayListFollowFeed == null && swipeRefreshLayout != null) {
                if (Constant.isNetworkConnected(getContext())) {
                    callTrendingPostFristApi();
                } else {
                    Toast.makeText(getContext(), "Internet not Available", Toast.LENGTH_SHORT).show();
                }

            }
        } else {
            Log.e("visiblity ", " gine Fragment ");
        }
    }
}
