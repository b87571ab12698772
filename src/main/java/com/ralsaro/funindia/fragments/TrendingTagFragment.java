/*
 * Shows a tag's trending posts in a RecyclerView, paging them in 10 at a time from one full server
 * list while showing native ads. callTrendingPostApi fetches every post, insertAdSlots adds ad
 * placeholders, and the first 10 go into the static TagMainActivity.postArrayList, which the
 * adapter draws. Scrolling to the bottom adds a loading row, then after 2 seconds appends the next
 * slice from allTrendingPosts. Once that list is fully shown, callTrendingNextPostApi fetches
 * again and appends the reply. loadPostsIfNeeded runs from onResume and setUserVisibleHint and
 * either reuses the shared list or starts the first fetch.
 */
package com.ralsaro.funindia.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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
import com.ralsaro.funindia.activity.TagMainActivity;
import com.ralsaro.funindia.adapters.PostsAdapter;
import com.ralsaro.funindia.adapters.PostsAdapterNew;
import com.ralsaro.funindia.modelclasses.AllUserContent;
import com.ralsaro.funindia.modelclasses.ResponseTagTrending;
import com.ralsaro.funindia.retrofit.APIClient;
import com.ralsaro.funindia.retrofit.APIInterface;
import com.ralsaro.funindia.utils.Constant;
import com.ralsaro.funindia.utils.PreferenceHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TrendingTagFragment extends Fragment {

    /**
     * Set from getActivity() in onActivityCreated, onCreateView and setUserVisibleHint, whichever
     * runs first; used for network checks, toasts and the delete fallback in onDestroy.
     */
    Context context;
    APIInterface apiInterface;
    /**
     * Every fetched entry, with ad placeholders, in display order; TagMainActivity.postArrayList
     * holds the prefix of it that is on screen, or is this same list when it had 10 or fewer
     * entries.
     */
    List<AllUserContent> allTrendingPosts;
    /**
     * Latest reply of callTrendingNextPostApi, appended to allTrendingPosts as it arrives.
     */
    List<AllUserContent> nextTrendingPosts;
    RecyclerView recyclerView;
    private PostsAdapterNew adapter;
    /**
     * True from the moment a load-more is scheduled until its delayed Runnable finishes, so
     * repeated scroll events at the bottom don't queue more loads.
     */
    boolean loadingMore = false;
    private AdView mAdView;

    private RecyclerView.LayoutManager layoutManager;

    /**
     * Static, so native ads loaded by any instance of this fragment collect in one list that
     * outlives each fragment.
     */
    public static List<UnifiedNativeAd> mNativeAds = new ArrayList<>();

    private AdLoader adLoader;

    /**
     * Keeps context as the hosting activity once that activity exists.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        context = getActivity();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, and so its fields, across configuration changes instead of creating
        // a new fragment.
        setRetainInstance(true);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Builds the list and scroll paging; posts are not loaded here but in loadPostsIfNeeded,
        // which onResume calls after this.
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        Log.e("IN ", "ONCRETEVIEW ***************");
        context = getActivity();

        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        // Zero change duration and, below, no change animations, so notifyDataSetChanged after
        // each page redraws rows without a crossfade.
        recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.smoothScrollBy(0, 1);
        recyclerView.smoothScrollBy(0, -1);

        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);


        // Starts both lists empty so the scroll handler and size checks never see null before the
        // first reply.
        nextTrendingPosts = new ArrayList<>();
        allTrendingPosts = new ArrayList<>();

        MobileAds.initialize(context,
                getString(R.string.app_id));
        // Native ad requests start as soon as the view is built, independent of the post fetch.
        loadNativeAds();

        mAdView = view.findViewById(R.id.adView);
        // The banner stays hidden; only loadBanner's onAdLoaded makes it visible.
        mAdView.setVisibility(View.GONE);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls can trigger a load.
                if (dy > 0) {
                    LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());

                    // Fires only when the last row of the shown list is fully visible; comparing
                    // with postArrayList.size() - 1 means a loading row already in the list would
                    // also count as the last row.
                    if (TagMainActivity.postArrayList != null && !loadingMore && recyclerView.getLayoutManager() != null && ((LinearLayoutManager) recyclerView.getLayoutManager())
                            .findLastCompletelyVisibleItemPosition() == TagMainActivity.postArrayList.size() - 1) {

                        // null entry shows the loading row at the end of the list
                        TagMainActivity.postArrayList.add(null);
                        adapter.notifyItemInserted(TagMainActivity.postArrayList.size() - 1);
                        final Handler handler = new Handler();
                        // The 2-second delay keeps the loading row visible; loadingMore is set
                        // right after posting, before the Runnable can run on the main thread.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Removes the null loading row added above; currentSize is then
                                // both the index it had and the count of real entries shown.
                                TagMainActivity.postArrayList.remove(TagMainActivity.postArrayList.size() - 1);
                                int currentSize = TagMainActivity.postArrayList.size();
                                adapter.notifyItemRemoved(currentSize);
                                int nextLimit = currentSize + 10;
                                Log.e("currentSize ", "" + currentSize);
                                Log.e("nextLimit ", "" + nextLimit);
                                Log.e("postArrayList.size() ", "" + TagMainActivity.postArrayList.size());
                                Log.e("arrayList.size() ", "" + allTrendingPosts.size());


                                // Enough unshown entries remain: with 10 shown and 25 in
                                // allTrendingPosts, nextLimit is 20 and j runs 9 to 19, adding
                                // entries at indices 10 through 20, all of which exist because 20
                                // < 25.
                                if (nextLimit < allTrendingPosts.size()) {

                                    for (int j = currentSize - 1; j < nextLimit; j++) {
                                        TagMainActivity.postArrayList.add(allTrendingPosts.get(j + 1));

                                    }
                                } else {


                                    // Everything fetched is already on screen, so the next entries
                                    // must come from the server; that call updates the list itself
                                    // when its reply arrives.
                                    if (TagMainActivity.postArrayList.size() == allTrendingPosts.size()) {
                                        Log.e("Same ", "Match both size");
                                        callTrendingNextPostApi();
                                    } else if (allTrendingPosts.size() <= nextLimit) {
                                        Log.e("In ", "arrayList.size() <  nextLimit");

                                        for (int j = currentSize - 1; j < allTrendingPosts.size() - 1; j++) {
                                            TagMainActivity.postArrayList.add(allTrendingPosts.get(j + 1));

                                        }
                                    }
                                }
                                // A full refresh rather than a range insert, since the number of
                                // added rows varies by branch.
                                adapter.notifyDataSetChanged();
                                loadingMore = false;

                            }
                        }, 2000);
                        loadingMore = true;

                    }
                }
            }
        });
        return view;
    }


    /**
     * Cleans up the two static files kept by PostsAdapter, trying three ways to remove each one.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();


        if (PostsAdapter.outputFile != null) {

            // First a plain delete; if the file still exists, the canonical path is tried, then
            // Context.deleteFile by name, which only looks in the app's private files directory.
            PostsAdapter.outputFile.delete();
            if (PostsAdapter.outputFile.exists()) {
                try {
                    PostsAdapter.outputFile.getCanonicalFile().delete();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (PostsAdapter.outputFile.exists()) {
                    context.getApplicationContext().deleteFile(PostsAdapter.outputFile.getName());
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
                    context.getApplicationContext().deleteFile(PostsAdapter.outputFileNew.getName());
                }
            }
        }
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onResume() {
        super.onResume();
        // Makes the activity's floating action button visible whenever this page resumes.
        TagMainActivity.fab.setVisibility(View.VISIBLE);
        // Loads posts here as well as in setUserVisibleHint, so the list fills whether the
        // fragment appears through a resume or through a pager selection.
        loadPostsIfNeeded();

    }

    /**
     * Called by a pager when this page is shown or hidden, which can happen before
     * onActivityCreated or onCreateView has set context.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            Log.e("TRENDING TAG ", "Visible to user");
            // Falls back to the activity; if there is no activity yet, nothing is loaded and a
            // later resume or visibility change tries again.
            if (context == null) {
                Log.e("mContext ", "null");
                context = (TagMainActivity) getActivity();
                if (context == null) {
                    return;
                }
            }
            Log.e("mContext ", "not null");
            loadPostsIfNeeded();
        } else {
            // fragment is no longer visible
            Log.e("visiblity ", " gine Fragment " );
        }
    }
    /**
     * Three cases: no shared list yet creates an empty one and fetches; a non-empty shared list is
     * rebound to a new adapter without a fetch; an empty one fetches again. Without a network
     * connection, a toast is shown instead of fetching.
     */
    void loadPostsIfNeeded(){
        if(TagMainActivity.postArrayList==null){
            Log.e("PostArraylist ","In callApi NULL!!");
            TagMainActivity.postArrayList = new ArrayList<>();
            if (Constant.isNetworkConnected(context)) {
                callTrendingPostApi();

            } else {

                Toast.makeText(getContext(),"Internet not Available",Toast.LENGTH_SHORT).show();

            }
        }else {
            Log.e("PostArraylist ","not null");

            // A list kept from earlier, for example after returning to this screen, is shown again
            // as is, so its scroll paging resumes from allTrendingPosts.
            if (TagMainActivity.postArrayList != null && TagMainActivity.postArrayList.size() > 0) {
                adapter = new PostsAdapterNew(TagMainActivity.postArrayList, context, true);
                recyclerView.setAdapter(adapter);
                recyclerView.setHasFixedSize(true);
                adapter.notifyDataSetChanged();

            } else {
                if(Constant.isNetworkConnected(context)){
                    callTrendingPostApi();
                }else {

                    Toast.makeText(getContext(),"Internet not Available",Toast.LENGTH_SHORT).show();

                }

            }
        }

    }

    /**
     * Fetches the full trending list for TagMainActivity.TAG_ID as the saved user; the reply
     * replaces whatever postArrayList held.
     */
    private void callTrendingPostApi() {
        apiInterface = APIClient.getClient().create(APIInterface.class);
        PreferenceHelper helper = PreferenceHelper.getInstance(getActivity());
        apiInterface.callTAGTrendingMethod(helper.getUserId(),TagMainActivity.TAG_ID)
                .enqueue(new Callback<ResponseTagTrending>() {
                    @Override
                    public void onResponse(Call<ResponseTagTrending> call, Response<ResponseTagTrending> response) {
                        Log.e("Response TAG_NAME : ", "TAG_NAME "+TagMainActivity.TAG_NAME);
                        Log.e("Response AllPosts : ", new Gson().toJson(response.body()));

                        if(TagMainActivity.postArrayList==null){
                            TagMainActivity.postArrayList = new ArrayList<>();
                        }
                        // Cleared before the body is checked, so a null body leaves an empty list
                        // and no adapter change.
                        TagMainActivity.postArrayList.clear();


                        ResponseTagTrending response1 = response.body();
                        if (response1 == null) {
                            return;
                        }
                        // Only a status of "1" fills the list; any other status shows the server
                        // message in a toast.
                        if (response1.getStatus().equals("1")) {
                            allTrendingPosts = response1.getAllUserContent();
                            // A null post list is treated the same as an empty one and leads to
                            // the "Nothing To Show!!" toast.
                            if (allTrendingPosts == null) allTrendingPosts = new ArrayList<>();

                            if (allTrendingPosts.size() > 0) {


                                // Replaces the list with one that has ad placeholders, so the
                                // paging indices in the scroll handler count ads as rows too.
                                allTrendingPosts = insertAdSlots( allTrendingPosts);
                                Log.e("arrayListTag size ", "" + allTrendingPosts.size() );
                                for(int i =0;i<allTrendingPosts.size();i++){
                                    Log.e("pos ", i+" type "+allTrendingPosts.get(i).getType());

                                }
                                // More than 10 entries: the first 10 are copied into the shared
                                // list; otherwise the shared list becomes this same list object,
                                // so later appends to allTrendingPosts show up in it directly.
                                if (allTrendingPosts.size() > 10) {
                                    for (int j = 0; j < 10; j++) {
                                        TagMainActivity.postArrayList.add(allTrendingPosts.get(j));

                                    }
                                } else {
                                    TagMainActivity.postArrayList = allTrendingPosts;

                                }
                                Log.e("PostArraylist size ","" + TagMainActivity.postArrayList.size());

                                // A new adapter is made on each successful fetch and bound to the
                                // shared list.
                                adapter = new PostsAdapterNew(TagMainActivity.postArrayList, getContext(), true);
                                recyclerView.setAdapter(adapter);
                                recyclerView.setHasFixedSize(true);
                                adapter.notifyDataSetChanged();
                            } else {
                                Toast.makeText(getActivity(), "Nothing To Show!!", Toast.LENGTH_SHORT).show();

                            }
                        } else {

                            Toast.makeText(context, "" + response1.getMessage(), Toast.LENGTH_SHORT).show();
                        }


                    }

                    @Override
                    public void onFailure(Call<ResponseTagTrending> call, Throwable t) {
                        Log.e("Response AllPosts: ", t.getMessage());
                    }
                });

    }


    /**
     * Repeats the same request for the same tag and user and appends the reply; its entries skip
     * insertAdSlots, so they get no placeholders and keep the type sent by the server.
     */
    private void callTrendingNextPostApi() {

        apiInterface = APIClient.getClient().create(APIInterface.class);
        PreferenceHelper helper = PreferenceHelper.getInstance(context);
        apiInterface.callTAGTrendingMethod(helper.getUserId(),TagMainActivity.TAG_ID)
                .enqueue(new Callback<ResponseTagTrending>() {
                    @Override
                    public void onResponse(Call<ResponseTagTrending> call, Response<ResponseTagTrending> response) {
                        Log.e("Response TAG_NAME : ", "TAG_NAME "+TagMainActivity.TAG_NAME);

                        Log.e("Response AllPosts : ", new Gson().toJson(response.body()));
                        ResponseTagTrending response1 = response.body();
                        if (response1 == null) {
                            return;
                        }
                        if (response1.getStatus().equals("1")) {
                            nextTrendingPosts = response1.getAllUserContent();

                            if (nextTrendingPosts != null && nextTrendingPosts.size() > 0) {

                                // The count already shown, so copying resumes at the first new
                                // entry.
                                int start = TagMainActivity.postArrayList.size();
                                allTrendingPosts.addAll(nextTrendingPosts);


                                // The identity check covers the case where the shared list is
                                // allTrendingPosts itself: addAll has already added the entries,
                                // and copying them again would duplicate them.
                                if (allTrendingPosts.size() > 10 && TagMainActivity.postArrayList != allTrendingPosts) {
                                    for (int j = start; j < start + 10 && j < allTrendingPosts.size(); j++) {
                                        TagMainActivity.postArrayList.add(allTrendingPosts.get(j));

                                    }
                                } else {
                                    TagMainActivity.postArrayList = allTrendingPosts;

                                }
                                Log.e("PostArraylist size ","" + TagMainActivity.postArrayList.size());

                                // The adapter exists here because this call is only reached from
                                // the scroll handler, which runs after a list is bound.
                                adapter.notifyDataSetChanged();
                            } else {
                                Toast.makeText(context, "Nothing To Show!!", Toast.LENGTH_SHORT).show();

                            }
                        } else {

                            Toast.makeText(context, "" + response1.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onFailure(Call<ResponseTagTrending> call, Throwable t) {
                        Log.e("Response AllPosts: ", t.getMessage());
                    }
                });

    }

    //for ad: inserts an ad placeholder (type 2) before every 7th post, posts get type 0
    ArrayList<AllUserContent> insertAdSlots(
            List<AllUserContent> posts) {

        ArrayList<AllUserContent> tempPost = new ArrayList<>();
        for (int i = 0; i < posts.size(); i++) {
            AllUserContent allTrendingPost = new AllUserContent();
            // A new placeholder is created on every pass but only added on these indices, never
            // before the first post.
            if (i % 7 == 0 && i != 0) {
                allTrendingPost.setType(2);
                tempPost.add(allTrendingPost);
            }
            posts.get(i).setType(0);
            tempPost.add(posts.get(i));
        }
        return tempPost;
    }

    /**
     * Requests one banner ad; the view is shown when it loads and stays hidden when it fails.
     */
    private void loadBanner() {

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                mAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                mAdView.setVisibility(View.GONE);
                Log.e("Failed ", "To load" + errorCode);

            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
            }

            @Override
            public void onAdClicked() {
                // Code to be executed when the user clicks on an ad.
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
            }
        });

    }

    /**
     * Asks for up to 5 native ads; each one that arrives is appended to the static mNativeAds.
     */
    private void loadNativeAds() {

        AdLoader.Builder builder = new AdLoader.Builder(getActivity(),
                getResources().getString(R.string.native_id));
        adLoader = builder.forUnifiedNativeAd(
                new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {

                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        Log.e("In load nativ ad", "*******" + mNativeAds.size());

                        mNativeAds.add(unifiedNativeAd);

                    }

                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.e("MainActivity", "The previous native ad failed to load. Attempting to"
                                + " load another.");
                    }
                }).build();

        // Load the Native ads.
        adLoader.loadAds(new AdRequest.Builder().addTestDevice("6A4DFF15B497520FBDB5D722D03F9DF1").build(), 5);

        // The request is asynchronous, so this logs the count from before these ads arrive.
        Log.e("Native ad size ", mNativeAds.size() + " ****");
    }
}
