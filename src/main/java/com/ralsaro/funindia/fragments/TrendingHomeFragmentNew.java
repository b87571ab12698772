/*
 * Shows the trending feed in a swipe-to-refresh RecyclerView and keeps the loaded posts in
 * MainActivity.postArrayListTrending, so a recreated view can reuse them instead of fetching
 * again. onCreateView either reuses that shared list or calls callTrendingPostApi, which replaces
 * it with the server's posts after insertPlaceholders adds ad slots. The adapter's load-more
 * callback calls callTrendingNextPostApi, which appends further posts behind a temporary null
 * loading row. A one-second timer records the first visible position into
 * MainActivity.TrendingFragPos and refetches when the activity flags a return from home while the
 * list is at the top. The view and fragment teardown methods stop that timer and delete the
 * adapter's temporary files.
 */
package com.ralsaro.funindia.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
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
import com.ralsaro.funindia.adapters.PostsAdapter;
import com.ralsaro.funindia.adapters.PostsAdapterNew;
import com.ralsaro.funindia.modelclasses.AllUserContent;
import com.ralsaro.funindia.modelclasses.ResponseHomeTrendingPost;
import com.ralsaro.funindia.modelclasses.SuggestionList;
import com.ralsaro.funindia.retrofit.APIClient;
import com.ralsaro.funindia.retrofit.APIInterface;
import com.ralsaro.funindia.utils.Constant;
import com.ralsaro.funindia.utils.PreferenceHelper;
import com.ralsaro.funindia.widget.MyFontTextView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TrendingHomeFragmentNew extends Fragment implements View.OnClickListener {

    /**
     * Static, so it is shared by every instance of this fragment. Each ad that loadNativeAds
     * receives is appended here as its callback arrives, and nothing in this class removes
     * entries.
     */
    public static List<UnifiedNativeAd> mNativeAds = new ArrayList<>();
    /**
     * Static and replaced on every onCreateView. onDestroy and the timer ticks read the first
     * visible position from whichever manager was set last.
     */
    public static LinearLayoutManager layoutManager;
    RecyclerView recyclerView;
    APIInterface apiInterface;
    PreferenceHelper preferenceHelper;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Holds only the latest page from callTrendingNextPostApi, after placeholders are inserted;
     * the shared list gets a copy of its entries through addAll.
     */
    List<AllUserContent> postList;
    private AdView mAdView;
    private com.google.android.gms.ads.AdLoader adLoader;
    /**
     * mTimer and mTimerTask are created by startTimer and cancelled by stopTimer; mTimerHandler
     * moves each tick from the timer's background thread onto the looper of the thread that built
     * the fragment.
     */
    private Timer mTimer;
    private TimerTask mTimerTask;
    private Handler mTimerHandler = new Handler();
    /**
     * Rebuilt each time a new list is shown, and each rebuild needs the load-more listener
     * attached again.
     */
    private PostsAdapterNew adapter;


    private List<SuggestionList> suggestionList;

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("On ", "Destroy");
        // Saves the scroll position so the next onCreateView and the timer can tell whether the
        // user was at the top, where TrendingFragPos is 0.
        MainActivity.TrendingFragPos = layoutManager.findFirstVisibleItemPosition();
        if (PostsAdapter.outputFile != null) {
            // Deletion falls back in steps: the plain path, then the canonical path, which
            // resolves relative parts and links, then Context.deleteFile, which only removes a
            // file of that name in the app's private files directory.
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

            // Same three-step deletion as above, for the second temporary file.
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
    public void onDestroyView() {
        super.onDestroyView();
        Log.e("On ", "DestroyView");
        // Stops the timer so no further tick reads layoutManager or starts a request after the
        // view is gone.
        stopTimer();
        if (PostsAdapter.outputFile != null) {
            deleteTempFile(PostsAdapter.outputFile);
        }

        if (PostsAdapter.outputFileNew != null) {
            deleteTempFile(PostsAdapter.outputFileNew);
        }

    }

    /**
     * Unlike onDestroy, this makes one delete attempt with no fallback paths; a file that is null
     * or already gone is skipped.
     */
    private void deleteTempFile(File file) {
        if (file != null) {
            if (file.exists()) {
                file.delete();
                Log.e("Deleted ", "TempFile");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        Log.e("Post Trending  ", "onResume");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_refresh, container, false);
        Log.e("Post Trending  ", "onCreateView");

        recyclerView = view.findViewById(R.id.recyclerView);

        MyFontTextView textViewSelector = view.findViewById(R.id.tv_seeall);

        // Item changes from notify calls are neither animated nor delayed, so rebinding a row does
        // not make it flash.
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        recyclerView.getItemAnimator().setChangeDuration(0);

        // Keeps up to 20 off-screen rows bound, so scrolling back does not rebind them.
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);


        // The two scrolls cancel out, so the net offset stays zero.
        recyclerView.smoothScrollBy(0, 1);
        recyclerView.smoothScrollBy(0, -1);

        preferenceHelper = PreferenceHelper.getInstance(getActivity());

        // Ticks reach the UI through mTimerHandler.post, so a tick that calls callTrendingPostApi
        // runs as a later message, after this method has set swipeRefreshLayout.
        startTimer();
        suggestionList = new ArrayList<>();
        postList = new ArrayList<>();

        List<AllUserContent> allPostTemp = new ArrayList<>();

        swipeRefreshLayout = view.findViewById(R.id.swRecyclerView);
        MobileAds.initialize(getActivity(), getString(R.string.app_id));
        this.loadNativeAds();
        mAdView = view.findViewById(R.id.adView);
        // The banner stays hidden until the listener in loadBanner reports a loaded ad.
        mAdView.setVisibility(View.GONE);


        ProgressBar progressBar = view.findViewById(R.id.progress_circular);

        // There are three cases: null means nothing has been fetched yet, so fetch only when
        // online; non-empty means reuse the posts kept in the activity; empty means fetch again
        // without checking the network.
        if (MainActivity.postArrayListTrending == null) {

            if (!Constant.isNetworkConnected(getContext())) {
                Toast.makeText(getContext(), "Internet not Available", Toast.LENGTH_SHORT).show();
            } else {
                callTrendingPostApi();
            }

        } else if (MainActivity.postArrayListTrending.size() > 0) {

            // Both branches build the same adapter. This one also clears IsOtherMenu so the flag
            // applies to a single return.
            if (MainActivity.TrendingFragPos == 0 && MainActivity.IsOtherMenu) {
                adapter = new PostsAdapterNew(MainActivity.postArrayListTrending, getContext(), true);
                recyclerView.setAdapter(adapter);

                adapter.setLoadMoreListener(new PostsAdapterNew.OnLoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        // The fetch is posted rather than run inside the adapter callback, because
                        // RecyclerView rejects an item insert while it is in a layout or scroll
                        // pass, and callTrendingNextPostApi inserts a row at once.
                        recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                int index = MainActivity.postArrayListTrending.size();
                                if (canLoadMore) {
                                    callTrendingNextPostApi();
                                }
                            }
                        });
                    }
                });

                MainActivity.IsOtherMenu = false;

            } else {
                adapter = new PostsAdapterNew(MainActivity.postArrayListTrending, getContext(), true);
                recyclerView.setAdapter(adapter);

                adapter.setLoadMoreListener(new PostsAdapterNew.OnLoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                int index = MainActivity.postArrayListTrending.size();
                                if (canLoadMore) {
                                    callTrendingNextPostApi();
                                }
                            }
                        });
                    }
                });
            }
        } else {
            callTrendingPostApi();

        }


        // When offline no request starts, so the listener has to stop the spinner itself.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (Constant.isNetworkConnected(getContext())) {
                    callTrendingPostApi();
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(getContext(), "Internet not Available", Toast.LENGTH_SHORT).show();
                }

            }
        });
        return view;

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Marks this page as current in the activity only when it becomes visible; hiding it
            // leaves CURRENT unchanged.
            MainActivity.CURRENT = 0;
        } else {
            Log.e("visiblity ", " gine Fragment ");
        }
    }



    private void loadNativeAds() {
        // Builds a loader for native ads using the native ad unit id from resources.
        AdLoader.Builder builder = new AdLoader.Builder(getActivity(), getResources().getString(R.string.native_id));

        adLoader = builder.forUnifiedNativeAd(
                new com.google.android.gms.ads.formats.UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(com.google.android.gms.ads.formats.UnifiedNativeAd unifiedNativeAd) {

                        Log.e("In load nativ ad", "*******" + mNativeAds.size());
                        // Runs once for each ad that loads, possibly after this method has
                        // returned.
                        mNativeAds.add(unifiedNativeAd);
                    }
                }).withAdListener(
                new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Only logs the error code's arrival; no further request is made here.
                        Log.e("MainActivity", "The previous native ad failed to load. Attempting to"
                                + " load another.");
                    }
                }).build();

        // The second argument caps one request at 5 ads. The size logged next is read before those
        // callbacks arrive, so it reflects only ads from earlier loads.
        adLoader.loadAds(new AdRequest.Builder().addTestDevice("6A4DFF15B497520FBDB5D722D03F9DF1").build(), 5);
        Log.e("Native ad size ", "" + mNativeAds.size() + " ****");
    }

    private void stopTimer() {
        // Guards against stopTimer running before startTimer has made a timer; purge drops the
        // cancelled task from the queue.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
        }
    }

    private void startTimer() {
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            public void run() {
                mTimerHandler.post(new Runnable() {
                    public void run() {

                        // Refetches once when the activity asks for it and the list is at the top,
                        // then clears the flag so the next tick does not fetch again.
                        if (MainActivity.TrendingFragPos == 0 && MainActivity.IsFromHome) {
                            callTrendingPostApi();
                            MainActivity.IsFromHome = false;
                        }

                        MainActivity.TrendingFragPos = layoutManager.findFirstVisibleItemPosition();
                    }
                });
            }
        };

        // The first tick comes after 1 ms and then one every 1000 ms.
        mTimer.schedule(mTimerTask, 1, 1000);

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {

        }
    }

    private void loadBanner() {
        com.google.android.gms.ads.AdRequest adRequest =
                new com.google.android.gms.ads.AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


        mAdView.setAdListener(new com.google.android.gms.ads.AdListener() {

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                mAdView.setVisibility(View.GONE);
                Log.e("Failed ", "To load" + errorCode);

            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);

            }
        });
    }


    private void callTrendingPostApi() {
        // The shared list is replaced with an empty one at once. Until the reply lands, a
        // recreated view sees it as empty and refetches, while the current adapter keeps showing
        // the older list it holds.
        MainActivity.postArrayListTrending = new ArrayList<>();

        apiInterface = APIClient.getClient().create(APIInterface.class);
        swipeRefreshLayout.setRefreshing(true);

        retrofit2.Call<ResponseHomeTrendingPost> connection = apiInterface.callHomeTrendingMethod(preferenceHelper.getUserId());

        connection.enqueue(new Callback<ResponseHomeTrendingPost>() {
            @Override
            public void onResponse(Call<ResponseHomeTrendingPost> call, Response<ResponseHomeTrendingPost> response) {
                Log.e("Response AllPosts : ", new Gson().toJson(response.body()));
                // The spinner stops for any reply, including an empty body, before the early
                // returns below.
                swipeRefreshLayout.setRefreshing(false);

                MainActivity.postArrayListTrending.clear();

                ResponseHomeTrendingPost responseData = response.body();
                if (responseData == null) return;
                // A reply that comes after the fragment left its activity is dropped. The shared list
                // stays empty, so the next view asks again.
                if (getContext() == null) return;
                // Status "1" means posts came back; any other status shows the server's message as
                // a toast.
                if (responseData.getStatus().equals("1")) {

                    MainActivity.postArrayListTrending = responseData.getAllUserContent();

                    if (MainActivity.postArrayListTrending.size() > 0) {

                        //adding placeholders

                        MainActivity.postArrayListTrending = insertPlaceholders(MainActivity.postArrayListTrending);

                        adapter = new PostsAdapterNew(MainActivity.postArrayListTrending, getContext(), true);
                        recyclerView.setAdapter(adapter);

                        adapter.setLoadMoreListener(new PostsAdapterNew.OnLoadMoreListener() {
                            @Override
                            public void onLoadMore() {
                                recyclerView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        int index = MainActivity.postArrayListTrending.size();
                                        if (canLoadMore) {
                                            callTrendingNextPostApi();
                                        }
                                    }
                                });
                            }
                        });

                        // A new list always starts at the top, so the saved position is reset to
                        // match.
                        MainActivity.TrendingFragPos = 0;

                        adapter.notifyDataChanged();

                    } else {
                        Toast.makeText(getActivity(), "Nothing To Show!!", Toast.LENGTH_SHORT).show();
                    }
                } else {

                    Toast.makeText(getActivity(), "" + responseData.getMessage(), Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(Call<ResponseHomeTrendingPost> call, Throwable t) {
                swipeRefreshLayout.setRefreshing(false);
                Log.e("Response AllPosts: ", "" + t.getMessage());
            }
        });
    }

    private void callTrendingNextPostApi() {
        // null entry makes the adapter show a loading row at the bottom
        MainActivity.postArrayListTrending.add(null);
        adapter.notifyItemInserted(MainActivity.postArrayListTrending.size() - 1);

        apiInterface = APIClient.getClient().create(APIInterface.class);

        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(getActivity());

        // Sends the same call and user id as the first page, with no offset; which posts come back
        // is up to the server.
        retrofit2.Call<ResponseHomeTrendingPost> connection = apiInterface.callHomeTrendingMethod(preferenceHelper.getUserId());
        connection.enqueue(new Callback<ResponseHomeTrendingPost>() {
            @Override
            public void onResponse(Call<ResponseHomeTrendingPost> call, Response<ResponseHomeTrendingPost> response) {
                Log.e("Response AllPosts : ", new Gson().toJson(response.body()));

                // Removes the last entry, which is taken to be the null loading row added before
                // the request, so no other entry may be appended while a request is in flight.
                MainActivity.postArrayListTrending.remove(MainActivity.postArrayListTrending.size() - 1);

                ResponseHomeTrendingPost responseData = response.body();
                if (responseData == null) {
                    adapter.notifyDataSetChanged();
                    return;
                }
                if (responseData.getStatus().equals("1")) {
                    postList = responseData.getAllUserContent();
                    if (postList.size() > 0) {

                        postList = insertPlaceholders(postList);
                        MainActivity.postArrayListTrending.addAll(postList);
                    } else {
                        // An empty page tells the adapter that no more data exists, without
                        // changing canLoadMore.
                        adapter.setMoreDataAvailable(false);
                    }
                    adapter.notifyDataChanged();
                } else {
                    // A non-success status turns off canLoadMore, so later load-more callbacks do
                    // nothing.
                    canLoadMore = false;
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<ResponseHomeTrendingPost> call, Throwable t) {
                Log.e("Response AllPosts: ", "" + t.getMessage());

                // Same removal of the loading row as on a reply, so a failed request leaves the
                // list as it was.
                MainActivity.postArrayListTrending.remove(MainActivity.postArrayListTrending.size() - 1);
                adapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Checked by each load-more runnable. It starts true, and only a non-success status in
     * callTrendingNextPostApi sets it false.
     */
    boolean canLoadMore = true;

    // Copies the posts as type 0 and inserts an ad placeholder (type 2) before every seventh post
    ArrayList<AllUserContent> insertPlaceholders(List<AllUserContent> postArrayList) {
        // For example, 15 posts give 17 entries: posts 0 to 6, a placeholder, posts 7 to 13, a
        // placeholder, then post 14. Seven or fewer posts get no placeholder.
        ArrayList<AllUserContent> allPosts = new ArrayList<>();

        for (int i = 0; i < postArrayList.size(); i++) {
            // A fresh empty object is made on every pass, but it is added only when the index
            // qualifies.
            AllUserContent placehldr = new AllUserContent();

            if (i % 7 == 0 && i != 0) {
                placehldr.setType(2);
                allPosts.add(placehldr);
            }

            // Sets the type on the caller's own post objects, so the input list's entries are
            // changed as well as copied.
            postArrayList.get(i).setType(0);
            allPosts.add(postArrayList.get(i));
        }
        return allPosts;
    }
}
