/*
 * Shows a paged feed of fresh posts for one tag in a RecyclerView and preloads native ads.
 * onCreateView sets up the list and requests native ads, and loads posts right away only if the
 * tab is already visible; otherwise setUserVisibleHint starts loading later. loadFreshPosts either
 * rebinds the shared static postArrayListFresh held by TagMainActivity, or fetches page 1 into it
 * when that list is null or empty. The adapter's load-more callback advances the static page
 * counter and appends the next page behind a temporary null loading row, and insertAdSpacers mixes
 * ad spacer rows into each page. onDestroy deletes temporary files held in PostsAdapter's static
 * fields.
 */
package com.ralsaro.funindia.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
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

import static com.ralsaro.funindia.activity.TagMainActivity.TAG_ID;
import static com.ralsaro.funindia.activity.TagMainActivity.postArrayListFresh;

public class FreshTagFragment extends Fragment implements View.OnClickListener {

    RecyclerView recyclerView;
    /**
     * Static, so the page number is shared by every instance of this fragment. The first-page call
     * resets it to 1, load-more increments it before each request, and a failed or empty-bodied
     * next-page response decrements it again.
     */
    static int page = 1;
    /**
     * Set to false only when a next-page response has a status other than "1"; nothing shown here
     * sets it back to true.
     */
    boolean hasMorePages = true;
    List<AllUserContent> trendingPosts;
    APIInterface apiInterface;
    private  AdLoader adLoader;
    private AdView mAdView;
    private RecyclerView.LayoutManager layoutManager;
private PostsAdapterNew adapter;
    /**
     * Static and filled asynchronously by loadNativeAds; each successful ad load appends to it, so
     * ads from earlier loads stay in the list.
     */
    public static List<UnifiedNativeAd> mNativeAds = new ArrayList<>();
    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);


        // Both this line and the cast below assume the RecyclerView's default item animator is
        // present and is a SimpleItemAnimator.
        recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.smoothScrollBy(0, 1);
        recyclerView.smoothScrollBy(0, -1);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        trendingPosts = new ArrayList<>();

        // The ads SDK is initialized here, before loadNativeAds issues its request.
        MobileAds.initialize(getActivity(), getString(R.string.app_id));
        loadNativeAds();
        mAdView = view.findViewById(R.id.adView);
        // The banner starts hidden; only the onAdLoaded callback set in loadBanner makes it
        // visible.
        mAdView.setVisibility(View.GONE);
        // This covers a tab that becomes visible before its view exists, because
        // setUserVisibleHint skips loading while getView() is null.
        if (getUserVisibleHint()) {
            loadFreshPosts();
        }


        return view;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

    /**
     * Fetches page 1 for TAG_ID and the current user, then replaces the shared list and builds a
     * new adapter and load-more listener around it.
     */
    private void callTrendingFirstPostApi() {
        page = 1;
        apiInterface = APIClient.getClient().create(APIInterface.class);
        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(getActivity());

        Call<ResponseTagTrending> postCall = apiInterface.callTAGFreshMethod(

                preferenceHelper.getUserId(),
                TAG_ID, page + "");


        postCall.enqueue(new Callback<ResponseTagTrending>() {
            @Override
            public void onFailure(Call<ResponseTagTrending> call, Throwable t) {
                Log.e("Response AllPosts: ", t.getMessage());
            }

            @Override
            public void onResponse(Call<ResponseTagTrending> call, Response<ResponseTagTrending> response) {
                Log.e("Response Fresh Posts : ", new Gson().toJson(response.body()));
                // A null body ends the callback with no message and leaves the shared list
                // unchanged.
                if (response.body() == null) {
                    return;
                }

                if (postArrayListFresh == null) {
                    postArrayListFresh = new ArrayList<>();
                }
                // The clear runs before the status check, so a status other than "1" leaves the
                // shared list empty. The next loadFreshPosts then sees size 0 and fetches again.
                postArrayListFresh.clear();
                ResponseTagTrending trendingResponse = response.body();
                if (trendingResponse.getStatus().equals("1")) {

                    postArrayListFresh = trendingResponse.getAllUserContent();


                    if (postArrayListFresh != null && postArrayListFresh.size() > 0) {
                        // insertAdSpacers returns a new ArrayList, so the shared field and the
                        // adapter both point to that copy, not to the list from the response.
                        postArrayListFresh = insertAdSpacers(postArrayListFresh);

                        adapter = new PostsAdapterNew(postArrayListFresh, getContext(),true);
                        recyclerView.setHasFixedSize(true);
                        recyclerView.setAdapter(adapter);
                        adapter.setLoadMoreListener(new PostsAdapterNew.OnLoadMoreListener() {
                            @Override
                            public void onLoadMore() {
                                recyclerView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        int index = postArrayListFresh.size();

                                        // The page is incremented before hasMorePages is checked,
                                        // so it still advances when no request is sent.
                                        page++;
                                        if (hasMorePages) {
                                            callTrendingNextPostApi();
                                        }


                                    }
                                });

                            }
                        });


                    }else {
                        Toast.makeText(getActivity(),"Nothing To Show!!",Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(getActivity(),""+trendingResponse.getMessage(),Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Needs the adapter built by the first-page path or by loadFreshPosts, because it appends the
     * loading row through adapter.
     */
    private void callTrendingNextPostApi() {
        Log.e("CAll ", "Next ");
        // null entry acts as the loading row while the next page is fetched
        postArrayListFresh.add(null);
        adapter.notifyItemInserted(postArrayListFresh.size() - 1);

        apiInterface = APIClient.getClient().create(APIInterface.class);
        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(getActivity());

        Call<ResponseTagTrending> postCall = apiInterface.callTAGFreshMethod(
                preferenceHelper.getUserId(),
                TAG_ID, page + "");


        postCall.enqueue(new Callback<ResponseTagTrending>() {
            @Override
            public void onFailure(Call<ResponseTagTrending> call, Throwable t) {
                Log.e("Response AllPosts: ", t.getMessage());
                // Removes the last element, which is expected to be the null loading row added
                // before the request.
                postArrayListFresh.remove(postArrayListFresh.size() - 1);
                page--;
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onResponse(Call<ResponseTagTrending> call, Response<ResponseTagTrending> response) {
                Log.e("Response AllPosts : ", new Gson().toJson(response.body()));
                // The loading row is removed before the body is checked, so it is gone on every
                // response path.
                postArrayListFresh.remove(postArrayListFresh.size() - 1);
                ResponseTagTrending tagTrendingResponse = response.body();
                if (tagTrendingResponse == null) {
                    page--;
                    adapter.notifyDataSetChanged();
                    return;
                }
                if (tagTrendingResponse.getStatus().equals("1")) {

                    trendingPosts = tagTrendingResponse.getAllUserContent();


                    if (trendingPosts != null && trendingPosts.size() > 0) {
                        // Spacer counting restarts at index 0 for each page. For example, a
                        // 10-post page becomes posts 0 to 6, a spacer, then posts 7 to 9, which is
                        // 11 rows appended.
                        trendingPosts = insertAdSpacers(trendingPosts);
                        Log.e("arrayList size ", "" + trendingPosts.size());

                        for (int i = 0; i < trendingPosts.size(); i++) {
                            Log.e("pos ", i + " type " + trendingPosts.get(i).getType());
                        }
                        postArrayListFresh.addAll(trendingPosts);

                    } else {
                        // An empty page tells the adapter that no more data is available, while
                        // hasMorePages stays true.
                        adapter.setMoreDataAvailable(false);
                    }
                } else {
                    // A status other than "1" stops every later load-more callback from sending a
                    // request.
                    hasMorePages = false;
                }

                adapter.notifyDataChanged();


            }
        });
    }

    /**
     * Requests a banner and toggles its visibility from the listener. The listener is attached
     * after loadAd is called.
     */
    private void loadBanner() {
        // Create an ad request.
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();


        // Start loading the ad in the background.
        mAdView.loadAd(adRequestBuilder.build());

        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                mAdView.setVisibility(View.GONE);
                Log.e("Failed ", "To load" + errorCode);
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


        });
    }

    /**
     * Requests up to 5 native ads with a single loader and appends each one that loads to the
     * static mNativeAds. Failures are only logged.
     */
    private void loadNativeAds() {


        AdLoader.Builder builder = new AdLoader.Builder(getActivity(), getResources().getString(R.string.native_id));
        adLoader = builder.forUnifiedNativeAd(
                new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    // OnUnifiedNativeAdLoadedListener implementation.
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

        // Load the Native ads.
        adLoader.loadAds(new AdRequest.Builder().addTestDevice("6A4DFF15B497520FBDB5D722D03F9DF1").build(), 5);
        // This runs right after loadAds returns and before any load callback, so the logged size
        // counts only ads from earlier loads.
        Log.e("Native ad size ", "" + mNativeAds.size() + " ****");
    }

    /**
     * Copies the list and adds a type-2 spacer before every index that is a nonzero multiple of 7.
     * It also sets each real post's type to 0 on the original objects. For example, 15 posts give
     * spacers before indices 7 and 14, so 17 rows. An empty input gives an empty list.
     */
    ArrayList<AllUserContent> insertAdSpacers(List<AllUserContent> list) {

        ArrayList<AllUserContent> mProfileFeedList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            AllUserContent spacer = new AllUserContent();
            //  insert an ad spacer before every 7th post
            if (i % 7 == 0 && i != 0) {
                spacer.setType(2);
                mProfileFeedList.add(spacer);
            }
            list.get(i).setType(0);
            mProfileFeedList.add(list.get(i));
        }
        return mProfileFeedList;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    @SuppressLint("RestrictedApi")
    public void onResume() {
        super.onResume();
        Log.e("In ", "Tag fresh fragment");
        // fab is a static view on TagMainActivity, shown each time this fragment resumes.
        TagMainActivity.fab.setVisibility(View.VISIBLE);

    }

    /**
     * Loading starts when the tab becomes visible; if it is visible before its view exists,
     * onCreateView starts it.
     */
    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        // Loading needs the view, because both load paths use recyclerView. A hint that arrives
        // earlier is handled by the check in onCreateView.
        if (visible && getView() != null) {
            Log.e("Visible hint", "Visible to user");
            loadFreshPosts();
        } else {
            Log.e("visiblity ", " gine Fragment ");
        }
    }

    /**
     * Chooses among three cases: a null shared list is created and page 1 is fetched; a non-empty
     * list is rebound to a new adapter without a network call; an empty list is replaced and page
     * 1 is fetched. Both fetch paths first check connectivity and show a toast when there is none.
     */
    void loadFreshPosts(){
      if (postArrayListFresh==null){

          // The list is created before the asynchronous call. A second call before the response
          // arrives takes the empty-list branch and fetches page 1 again.
          postArrayListFresh = new ArrayList<>();
          if (Constant.isNetworkConnected(getContext())){
              callTrendingFirstPostApi();
          }else {
              Toast.makeText(getContext(),"Internet not Available",Toast.LENGTH_SHORT).show();
          }

      }else {
          if (postArrayListFresh != null && postArrayListFresh.size() > 0) {
              // Rebinding keeps the static page value from earlier loads, so the next load-more
              // continues after the last fetched page.
              adapter = new PostsAdapterNew(postArrayListFresh, getContext(),true);
              recyclerView.setHasFixedSize(true);
              recyclerView.setAdapter(adapter);
              adapter.setLoadMoreListener(new PostsAdapterNew.OnLoadMoreListener() {
                  @Override
                  public void onLoadMore() {
                      recyclerView.post(new Runnable() {
                          @Override
                          public void run() {
                              int index = postArrayListFresh.size();

                              page++;
                              if (hasMorePages) {
                                  callTrendingNextPostApi();
                              }


                          }
                      });

                  }
              });
          } else {
              postArrayListFresh = new ArrayList<>();
              if (Constant.isNetworkConnected(getContext())){
                  callTrendingFirstPostApi();
              }else {
                  Toast.makeText(getContext(),"Internet not Available",Toast.LENGTH_SHORT).show();
              }
          }

      }
    }
    /**
     * Deletes the temporary files referenced by PostsAdapter. It tries the path directly, then
     * the canonical path, then by name through the app context, and each later attempt runs only
     * if the file still exists.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (PostsAdapter.outputFile != null) {
            PostsAdapter.outputFile.delete();
            if (PostsAdapter.outputFile.exists()) {
                try {
                    PostsAdapter.outputFile.getCanonicalFile().delete();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (PostsAdapter.outputFile.exists()) {
                    // deleteFile looks the name up in the app's private files directory. This last
                    // attempt only works for files stored there.
                    getActivity().getApplicationContext().deleteFile(PostsAdapter.outputFile.getName());
                }
            }

        }
        // The same three-step deletion is applied to the second temporary file, independently of
        // whether the first one was deleted.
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
}
