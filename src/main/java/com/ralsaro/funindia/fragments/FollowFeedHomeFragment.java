/*
 * Shows the user's home feed as a vertical list of posts, paging through one full server response
 * on the client. onCreateView sets up the list and ad view and, when a network is available,
 * callTrendingPostApi fetches every post into fullPostList and shows the first ten through
 * PostsAdapter. A scroll listener then copies further batches from fullPostList into postArrayList
 * after a two-second loading row, guarded by isLoadingMore. onResume loads a banner ad into the
 * view found in onCreateView, and the destroy callbacks delete temporary files that PostsAdapter
 * exposes as static fields.
 */
package com.ralsaro.funindia.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.ralsaro.funindia.R;
import com.ralsaro.funindia.activity.MainActivity;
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

public class FollowFeedHomeFragment extends Fragment implements View.OnClickListener {

    APIInterface apiInterface;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Posts currently handed to the adapter; it grows in batches copied from fullPostList and
     * briefly ends with a null loading row.
     */
    private List<AllUserContent> postArrayList;
    /**
     * Every post from the last successful response; when it holds ten or fewer, postArrayList
     * refers to this same list.
     */
    List<AllUserContent> fullPostList;
    private PostsAdapter adapter;
    ProgressDialog progressDialog;
    RecyclerView recyclerView;
    private AdView mAdView;


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e("On ", "Destroy");
        // Clears PostsAdapter's static temporary files when the view goes away; each file is
        // deleted only if it exists.
        if (PostsAdapter.outputFile != null) {
            deleteTempFile(PostsAdapter.outputFile);
        }
        if (PostsAdapter.outputFileNew != null) {
            deleteTempFile(PostsAdapter.outputFileNew);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // On destroy the same files get a stronger attempt: a plain delete, then a delete through
        // the canonical path if the file survives, then Context.deleteFile by name, which only
        // looks in the app's private files directory.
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

    /**
     * Null-safe single delete attempt; the result of File.delete is not checked.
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
    public void onAttach(Context context) {

        super.onAttach(context);

    }

    @Override
    public void onResume() {
        super.onResume();
        MainActivity.CURRENT = 1;
        Log.e("followfeed resume ", MainActivity.bottomNavigationView.getSelectedItemId() + "");
        // The banner is reloaded on every resume; mAdView is already set because onCreateView runs
        // before onResume.
        loadBanner();

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);


        postArrayList = new ArrayList<>();
        fullPostList = new ArrayList<>();


        // The ads SDK is initialised with the app id string resource before the banner is used in
        // onResume.
        MobileAds.initialize(getActivity(), getString(R.string.app_id));
        mAdView = view.findViewById(R.id.adView);

        // The feed is only requested when Constant.isNetworkConnected reports a connection;
        // otherwise the list stays empty and no adapter is set.
        if (Constant.isNetworkConnected(getContext())) {
            callTrendingPostApi();
        } else {
            Toast.makeText(getContext(), "Internet not Available", Toast.LENGTH_SHORT).show();
        }

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(@NonNull final RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls can trigger a batch.
                if (dy > 0) {
                    Log.e("test", "reached the last element of recyclerview");
                    LinearLayoutManager lManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                    if (!isLoadingMore) {
                        // A batch starts only when no batch is pending and the last fully visible
                        // row is the last item in postArrayList.
                        if (recyclerView.getLayoutManager() != null && ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition() == postArrayList.size() - 1) {
                            // The null entry acts as the loading row and stays for 2000 ms before
                            // the next batch is copied in.
                            postArrayList.add(null);
                            adapter.notifyItemInserted(postArrayList.size() - 1);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    //remove progress item
                                    postArrayList.remove(postArrayList.size() - 1);

                                    int currentSize = postArrayList.size();
                                    adapter.notifyItemRemoved(currentSize);
                                    // When nextLimit is still inside fullPostList, the first loop
                                    // copies entries from index currentSize through index
                                    // nextLimit.
                                    int nextLimit = currentSize + 10;

                                    if (nextLimit < fullPostList.size()) {
                                        for (int i = currentSize; i - 1 < nextLimit; i++) {
                                            postArrayList.add(fullPostList.get(i));
                                        }

                                    } else if (fullPostList.size() <= nextLimit) {
                                        Log.e("In ", "arrayList.size() <  nextLimit");
                                        for (int i = currentSize; i - 1 < fullPostList.size() - 1; i++) {
                                            postArrayList.add(fullPostList.get(i));
                                        }

                                    }

                                    adapter.notifyDataSetChanged();
                                    isLoadingMore = false;
                                }
                            }, 2000);

                            // Set after scheduling and cleared in the runnable once the batch is
                            // in, so scroll events during the delay do not add a second loading
                            // row.
                            isLoadingMore = true;
                        }
                    }


                }
            }

        });


        return view;
    }


    /**
     * Fetches all posts for the stored user id, with follow id "0", in one request behind a
     * non-cancelable dialog.
     */
    private void callTrendingPostApi() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading..");
        progressDialog.setCancelable(false);

        progressDialog.show();

        apiInterface = APIClient.getClient().create(APIInterface.class);
        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(getActivity());

        String user_id = preferenceHelper.getUserId();
        String follow_id = "0";

        Call<ResponseHomeTrendingPost> call = apiInterface.callAllPostMethod(user_id, follow_id);
        call.enqueue(new Callback<ResponseHomeTrendingPost>() {
            @Override
            public void onResponse(Call<ResponseHomeTrendingPost> call, Response<ResponseHomeTrendingPost> response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                postArrayList.clear();
                ResponseHomeTrendingPost responseHomeTrendingPost = response.body();

                // A null body or a status other than "1" leaves the list empty with no message.
                if (responseHomeTrendingPost != null && responseHomeTrendingPost.getStatus().equals("1")) {
                    //Success Response
                    fullPostList = responseHomeTrendingPost.getAllUserContent();
                    // A missing content list is treated as empty, which leads to the "Nothing To
                    // Show!!" toast.
                    if (fullPostList == null) fullPostList = new ArrayList<>();


                    if (fullPostList.size() > 0) {
                        // With more than ten posts, only the first ten are copied in; otherwise
                        // the full list itself is shown, sharing its reference with fullPostList.
                        if (fullPostList.size() > 10) {
                            for (int i = 0; i < 10; i++) {
                                postArrayList.add(fullPostList.get(i));
                            }

                        } else {
                            postArrayList = fullPostList;

                        }

                        // A new adapter is created on each successful load and is handed the list
                        // that the scroll listener later appends to.
                        adapter = new PostsAdapter(postArrayList, getActivity(), false);
                        recyclerView.setHasFixedSize(true);
                        recyclerView.setAdapter(adapter);
                    } else {
                        Toast.makeText(getActivity(), "Nothing To Show!!", Toast.LENGTH_SHORT).show();

                    }


                }
            }

            @Override
            public void onFailure(Call<ResponseHomeTrendingPost> call, Throwable t) {
                Log.e("Response AllPosts: ", t.getMessage());
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });

    }

    private void loadBanner() {
        AdRequest adRequest = new AdRequest.Builder().build();

        // The listener shows the view when an ad loads and hides it on failure; it is attached
        // right after loadAd on every call.
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int error) {
                mAdView.setVisibility(View.GONE);
                Log.e("Failed ", "To load" + error);
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
            }

            @Override
            public void onAdClicked() {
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

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

        }
    }

    /**
     * True from when a delayed batch is scheduled until its runnable has appended the batch.
     */
    boolean isLoadingMore = false;

}
