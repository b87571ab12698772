/*
 * Shows trending posts, fetched without a login, in a RecyclerView with pull-to-refresh and a
 * banner ad. The whole server response is kept in allPosts. The static list
 * MainActivity.postArrayList holds only the part on screen. callTrendingPostApi reloads and shows
 * the first 10 posts. The scroll listener then reveals more in chunks after a 2-second delay, and
 * it calls callTrendingNextPostApi once every held post is shown. onResume reuses the shared list
 * when it already exists and fetches only when it is null; temporary files held by the adapter's
 * statics are deleted when the view or fragment is destroyed.
 */
package com.ralsaro.funindia.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;
import com.ralsaro.funindia.R;
import com.ralsaro.funindia.activity.MainActivity;
import com.ralsaro.funindia.adapters.PostsAdapterWithoutLoginNew;
import com.ralsaro.funindia.modelclasses.AllUserContent;
import com.ralsaro.funindia.modelclasses.ResponseHomeTrendingPost;
import com.ralsaro.funindia.retrofit.APIClient;
import com.ralsaro.funindia.retrofit.APIInterface;
import com.ralsaro.funindia.utils.Constant;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment needs onCreateView to have set recyclerView, swipeRefreshLayout and mAdView before
 * onResume runs, because onResume binds the adapter and loads the banner.
 */
public class TrendingWithoutLoginFragment extends Fragment implements View.OnClickListener {

    /**
     * Replaced on each successful full load and on each resume. The scroll listener and the
     * next-page callback both notify this instance, so it must be bound before the user can
     * scroll.
     */
    private PostsAdapterWithoutLoginNew adapter;
    /**
     * Also read in onDestroy to save the first visible position.
     */
    private LinearLayoutManager layoutManager;
    RecyclerView recyclerView;
    APIInterface apiInterface;
    SwipeRefreshLayout swipeRefreshLayout;
    private AdView mAdView;
    /**
     * allPosts accumulates every post received so far, while nextPosts holds only the latest batch
     * from the follow-up request.
     */
    List<AllUserContent> allPosts, nextPosts;

    /**
     * True from the moment the placeholder row is added until the delayed task finishes, so only
     * one chunk loads at a time.
     */
    boolean isLoading = false;

    public TrendingWithoutLoginFragment() {
        // Required empty public constructor
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }
    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_home_trending, container, false);

        Log.e("Inwithoutlogin","onCreateView");

        recyclerView = v.findViewById(R.id.recyclerView);
        // A zero change duration and disabled change animations keep rows from flashing on the
        // frequent notifyDataSetChanged calls.
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        swipeRefreshLayout = v.findViewById(R.id.swRecyclerView);
        recyclerView.getItemAnimator().setChangeDuration(0);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // Both lists start empty with each new view; callTrendingPostApi later replaces allPosts
        // with the server's list.
        allPosts = new ArrayList<>();
        nextPosts = new ArrayList<>();
        // Initialised here so the ad SDK is ready before loadBanner runs in onResume.
        MobileAds.initialize(getActivity(),getString(R.string.app_id));
        mAdView = v.findViewById(R.id.adView);
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {

                        // The swipe gesture has already started the spinner, so the offline branch
                        // must stop it itself.
                        if (Constant.isNetworkConnected(getContext())){
                            callTrendingPostApi();
                        }else {
                            swipeRefreshLayout.setRefreshing(false);
                            Toast.makeText(getContext(),"Internet not Available",Toast.LENGTH_SHORT).show();
                        }

                    }
                }
        );
        MainActivity.bottomNavigationView.getMenu().getItem(0).setChecked(true);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls can reach the end of the list and trigger more loading.
                if (dy > 0) {
                    Log.e("test", "reached the last element of recyclerview " + MainActivity.postArrayList.size());

                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (!isLoading) {
                        Log.e("In ","isLoading ********" + recyclerView.getLayoutManager());
                        Log.e("last position ",((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition() + " ");
                        Log.e("last pos ",""+ (MainActivity.postArrayList.size() - 1));
                        // Fires when the last fully visible row is the last entry of the shared
                        // list, meaning the user has reached the bottom.
                        if (recyclerView.getLayoutManager() != null && ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition() == MainActivity.postArrayList.size() - 1) {

                            //call loadMore method from here.
                            MainActivity.postArrayList.add(null);
                            // The null entry serves as the loading row; the delayed task below
                            // removes it before adding real posts.
                            adapter.notifyItemInserted(MainActivity.postArrayList.size() - 1);
                            // Built on the main thread inside onScrolled, so the runnable runs on
                            // the main thread 2000 ms later and can touch the adapter.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    //remove loading item
                                    MainActivity.postArrayList.remove(MainActivity.postArrayList.size() - 1);
                                    // After the placeholder is removed, size equals the count of
                                    // shown posts, which is also the placeholder's former index
                                    // passed to notifyItemRemoved.
                                    int size = MainActivity.postArrayList.size();

                                    //notify recycler if data is removed
                                    adapter.notifyItemRemoved(size);
                                    // For example, with 10 shown and 35 held, nextLimit is 20 and
                                    // indices 10 through 20 are copied. With 35 shown and 35 held,
                                    // the next batch is requested. With 30 shown and 35 held,
                                    // indices 30 through 34 are copied.
                                    int nextLimit = size + 10;
                                    //add new data if data >= nextLimit or add the data till allPosts.size()
                                    if (nextLimit < allPosts.size()) {
                                        Log.e("In ","nextLimit < arrayList");
                                        for (int i = size; i - 1 < nextLimit; i++) {
                                            MainActivity.postArrayList.add(allPosts.get(i));
                                        }
                                    } else if(MainActivity.postArrayList.size() == allPosts.size()){
                                        Log.e("Same ","Match both size");
                                        callTrendingNextPostApi();
                                    }else if(allPosts.size() <= nextLimit){
                                        Log.e("In ","arrayList.size() <  nextLimit");
                                        for (int i = size; i - 1 < allPosts.size() -1; i++) {
                                            MainActivity.postArrayList.add(allPosts.get(i));
                                        }
                                    }
                                    // The branch that requests the next batch adds nothing here;
                                    // its own callback notifies the adapter when the response
                                    // arrives.
                                    adapter.notifyDataSetChanged();
                                    isLoading = false;
                                }
                            }, 2000);
                            // Set after scheduling, so later onScrolled calls from the same
                            // gesture skip loading until the runnable clears it.
                            isLoading = true;
                        }
                    }
                }
            }
        });


        return v;
    }
    /**
     * Calls the same endpoint as the full load, appends the result to allPosts, and shows up to 10
     * more posts starting at the shown count. For example, with 30 shown and allPosts growing from
     * 30 to 45, indices 30 through 39 are added.
     */
    private void callTrendingNextPostApi() {
        apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<ResponseHomeTrendingPost> call = apiInterface.callTrendingWithoutLoginMethod();
        call.enqueue(new Callback<ResponseHomeTrendingPost>() {
            @Override
            public void onResponse(Call<ResponseHomeTrendingPost> call, Response<ResponseHomeTrendingPost> response) {
                Log.e("Response Trend Post :",new Gson().toJson(response.body()));
                ResponseHomeTrendingPost responseHomeTrendingPost = response.body();
                // Only a status of "1" counts as success. Otherwise the server's message is shown,
                // or the HTTP message when the body is missing.
                if (responseHomeTrendingPost != null && responseHomeTrendingPost.getStatus().equals("1")){
                    nextPosts = responseHomeTrendingPost.getAllUserContent();
                    if (nextPosts != null && nextPosts.size() > 0){
                        allPosts.addAll(nextPosts);
                        if (allPosts.size() > 10) {
                            int start = MainActivity.postArrayList.size();
                            for (int i = start; i < allPosts.size() && i < start + 10; i++) {
                                MainActivity.postArrayList.add(allPosts.get(i));
                            }
                        } else {
                            MainActivity.postArrayList = allPosts;
                        }
                        adapter.notifyDataSetChanged();
                    }else {
                        // The response can arrive after the fragment has left its activity, so the
                        // toast is shown only while one is attached.
                        if (getActivity() != null)
                            Toast.makeText(getActivity(), "Nothing To Show!!", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    if (getActivity() != null)
                        Toast.makeText(getActivity(), "" + (responseHomeTrendingPost != null ? responseHomeTrendingPost.getMessage() : response.message()), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseHomeTrendingPost> call, Throwable t) {
                // Failure is only logged; isLoading was already cleared by the delayed task.
                Log.e("Response AllPosts: ",t.getMessage());
            }
        });
    }

    /**
     * Full reload. The spinner is turned on here for calls from onResume, while a swipe has
     * already turned it on.
     */
    private void callTrendingPostApi() {
        apiInterface = APIClient.getClient().create(APIInterface.class);
        if (!swipeRefreshLayout.isRefreshing()){
            swipeRefreshLayout.setRefreshing(true);
        }
        Call<ResponseHomeTrendingPost> call = apiInterface.callTrendingWithoutLoginMethod();
        call.enqueue(new Callback<ResponseHomeTrendingPost>() {
            @Override
            public void onResponse(Call<ResponseHomeTrendingPost> call, Response<ResponseHomeTrendingPost> response) {
                Log.e("Response Trend Post :",new Gson().toJson(response.body()));
                // The shown list is cleared before the status check, so an error response leaves
                // the list empty.
                MainActivity.postArrayList.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                swipeRefreshLayout.setRefreshing(false);
                ResponseHomeTrendingPost responseHomeTrendingPost = response.body();
                if (responseHomeTrendingPost != null && responseHomeTrendingPost.getStatus().equals("1")){
                    allPosts = responseHomeTrendingPost.getAllUserContent();
                    // A missing content list is treated as empty, which leads to the "Nothing To
                    // Show!!" toast.
                    if (allPosts == null) allPosts = new ArrayList<>();
                    if (allPosts.size() > 0){
                        // With more than 10 posts, the first 10 are copied into the shared list;
                        // otherwise the shared list is replaced by allPosts itself.
                        if (allPosts.size() > 10) {
                            for (int i = 0; i < 10; i++) {
                                MainActivity.postArrayList.add(allPosts.get(i));
                            }
                        } else {
                            MainActivity.postArrayList = allPosts;
                        }
                        // A new adapter is bound after every successful load that has posts.
                        adapter = new PostsAdapterWithoutLoginNew(MainActivity.postArrayList, getContext(),true);
                        recyclerView.setAdapter(adapter);
                    }else {
                        if (getActivity() != null)
                            Toast.makeText(getActivity(), "Nothing To Show!!", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    if (getActivity() != null)
                        Toast.makeText(getActivity(), "" + (responseHomeTrendingPost != null ? responseHomeTrendingPost.getMessage() : response.message()), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseHomeTrendingPost> call, Throwable t) {
                Log.e("Response AllPosts: ",t.getMessage());
                // On failure the spinner stops and the shared list keeps whatever it held before
                // the request.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Saves the first visible row position into MainActivity.withoutLoginFragPos.
        MainActivity.withoutLoginFragPos = layoutManager.findFirstVisibleItemPosition();

        // Deletion is tried up to three ways: the plain path, then the canonical path, then
        // Context.deleteFile by name. Context.deleteFile looks the name up in the app's private
        // files directory, and each later attempt runs only if the file still exists.
        if (PostsAdapterWithoutLoginNew.outputFile != null) {
            PostsAdapterWithoutLoginNew.outputFile.delete();
                if (PostsAdapterWithoutLoginNew.outputFile.exists()) {
                    try {
                        PostsAdapterWithoutLoginNew.outputFile.getCanonicalFile().delete();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                    if (PostsAdapterWithoutLoginNew.outputFile.exists()) {
                        getActivity().getApplicationContext().deleteFile(PostsAdapterWithoutLoginNew.outputFile.getName());
                    }
                }
        }
        if (PostsAdapterWithoutLoginNew.outputFileNew != null) {
            PostsAdapterWithoutLoginNew.outputFileNew.delete();
            if (PostsAdapterWithoutLoginNew.outputFileNew.exists()) {
                try {
                    PostsAdapterWithoutLoginNew.outputFileNew.getCanonicalFile().delete();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
                if (PostsAdapterWithoutLoginNew.outputFileNew.exists()) {
                    getActivity().getApplicationContext().deleteFile(PostsAdapterWithoutLoginNew.outputFileNew.getName());
                }
            }
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e("On ", "Destroy");
        // onDestroyView already deletes these files once through deleteTempFile; onDestroy repeats
        // the deletion with fallbacks.
        if (PostsAdapterWithoutLoginNew.outputFile!= null){
            deleteTempFile(PostsAdapterWithoutLoginNew.outputFile);
        }
        if (PostsAdapterWithoutLoginNew.outputFileNew!= null){
            deleteTempFile(PostsAdapterWithoutLoginNew.outputFileNew);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.e("On : ","Detach");
    }
    @Override
    public void onResume() {
        super.onResume();
        ((AppCompatActivity) getActivity()).getSupportActionBar().show();
        MainActivity.bottomNavigationView.getMenu().getItem(0).setChecked(true);
        MainActivity.bottomNavigationView.setIconSizeAt(0,32f,32f);
        MainActivity.bottomNavigationView.setIconSizeAt(1,25f,25f);
        MainActivity.bottomNavigationView.setIconSizeAt(3,25f,25f);
        MainActivity.bottomNavigationView.setIconSizeAt(4,25f,25f);
        MainActivity.navIndexPos =0;

        Log.e("Inwithoutlogin","onResume");
        loadBanner();
        // A null shared list means nothing has been loaded yet. It is created empty before the
        // request, because the callback clears and fills it. Otherwise the existing posts are
        // rebound with a new adapter and no network call is made.
        if (MainActivity.postArrayList == null){
            if (Constant.isNetworkConnected(getContext())){
                MainActivity.postArrayList = new ArrayList<>();
                callTrendingPostApi();
            }else {
                Toast.makeText(getContext(),"Internet not Available",Toast.LENGTH_SHORT).show();
            }
        }else {
            adapter = new PostsAdapterWithoutLoginNew(MainActivity.postArrayList, getContext(), true);
            recyclerView.setAdapter(adapter);
        }
    }
    // delete temp file
    private void deleteTempFile(File file) {
        // Does nothing for a null or missing file; the result of delete is not checked before
        // logging.
        if (file != null) {
            if (file.exists()) {
                file.delete();
                Log.e("Deleted ", "TempFile");
            }
        }
    }

    /**
     * Requests a new ad on every resume. The listener shows the view when the ad loads, and on
     * failure hides it and logs the error code.
     */
    private void loadBanner() {
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();
        // Start loading the ad.
        mAdView.loadAd(adRequest);
        // Set an AdListener.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int error) {
                mAdView.setVisibility(View.GONE);
                Log.e("Failed ","To load"+error);
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdLeftApplication() {
            }


            @Override
            public void onAdClosed() {
            }
        });
    }
}
