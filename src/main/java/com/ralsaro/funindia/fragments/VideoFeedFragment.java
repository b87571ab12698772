/*
 * Shows the video-feed tab: a toolbar with back and search actions, a banner ad, a horizontal row
 * of tag buckets and, below it, a VideoFeedViewFragment that shows the posts for one tag. On each
 * resume it either fetches the bucket list through Retrofit or rebinds the list cached in
 * MainActivity.tagDetailList. It then takes the first bucket's id as TAG_ID and swaps a fresh
 * VideoFeedViewFragment into R.id.container. Tapping a tag stores that id in TAG_ID and swaps in a
 * new view fragment the same way. The static TAG_ID and previous fields are shared with
 * VideoFeedViewFragment, which reads TAG_ID on resume and writes previous when its view is
 * destroyed.
 */
package com.ralsaro.funindia.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;
import com.ralsaro.funindia.R;
import com.ralsaro.funindia.activity.MainActivity;
import com.ralsaro.funindia.activity.SearchActivity;
import com.ralsaro.funindia.adapters.VideofeedTagAdapter;
import com.ralsaro.funindia.modelclasses.BucketDetail;
import com.ralsaro.funindia.modelclasses.ResponseBucketList;
import com.ralsaro.funindia.retrofit.APIClient;
import com.ralsaro.funindia.retrofit.APIInterface;
import com.ralsaro.funindia.utils.PreferenceHelper;
import com.ralsaro.funindia.videofeed.onTAGClick;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * As an onTAGClick, a tag tap reaches onClickTag, which points the post grid below at the tapped
 * tag.
 */
public class VideoFeedFragment extends Fragment implements onTAGClick {

    /**
     * Static, so every instance shares one context, and VideoFeedViewFragment uses it too:
     * loadFragment passes it to newInstance, and onCreateView there falls back to it. onAttach
     * only fills it when it is empty, while onCreateView always overwrites it.
     */
    static Context activityContext ;// set in oncreateview()
    /**
     * Tag id whose posts were last shown. VideoFeedViewFragment writes it in onDestroyView and
     * compares it with TAG_ID on resume to choose between rebinding the cached posts and
     * refetching. It starts as an empty string, not null.
     */
    public static String previous = "" ;
    /**
     * Id of the tag whose posts should be shown. It is set to the first bucket's id once the list
     * binds and to the tapped id in onClickTag, then read by VideoFeedViewFragment.onResume. It
     * stays null until one of those runs.
     */
    public static String TAG_ID ;

    RecyclerView tagRecyclerView ; // set in oncreateview()
    private RecyclerView.LayoutManager layoutManager ; // set in onResume()
    private RecyclerView.Adapter adapterRecyclerViewHorizontal ; // set in onResume()

    private AdView mAdView ;
    PreferenceHelper preferenceHelper ;

    ImageView backArrow ; // set in oncreateview()
    Toolbar toolbar ; // set in oncreateview()
    ImageView searchIcon ;// set in oncreateview()
    TextView  backLabel ;// set in oncreateview()

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.e("On ", "onAttach" );
        // Only the first attach sets the context here; later attaches keep the stored one until
        // onCreateView replaces it.
        if( activityContext == null ){
            activityContext = context ;
        }
    }
    @Override
    public void onClickTag(String cliickedTagId , Context mContext ) {
        Log.e("VideofeedFragment " , "onClickTag !! " + cliickedTagId );
        // The id must be stored before loadFragment runs, because the new view fragment reads
        // TAG_ID in its onResume to decide what to fetch.
        TAG_ID = cliickedTagId ;
        loadFragment() ;
    }
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keep this fragment instance across configuration changes
        setRetainInstance(true);

    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_videofeed, container, false);

         // Overwritten on every view creation, so the static context follows the activity that now
         // hosts this fragment.
         activityContext = getActivity() ;

        toolbar = view.findViewById(R.id.profileToolBar);
        backLabel = toolbar.findViewById(R.id.tvBackLabel);
        backArrow = toolbar.findViewById(R.id.backArrow);
        // The back label shows the search string and, like the search icon, opens SearchActivity
        // when tapped.
        backLabel.setText(getResources().getString(R.string.search));
        tagRecyclerView = view.findViewById(R.id.recyclerViewHorizontal) ;


        // Initialize the Mobile Ads SDK with an AdMob App ID.
        MobileAds.initialize( activityContext, getString(R.string.app_id));
        mAdView = view.findViewById(R.id.adView);

        preferenceHelper = preferenceHelper.getInstance(getContext());
        searchIcon = view.findViewById(R.id.search);


        backArrow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Hands the tap to the host activity's back handling rather than popping this
                // fragment itself.
                getActivity().onBackPressed();
            }
        });
        searchIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext() , SearchActivity.class));
            }
        });
        backLabel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                startActivity(new Intent(getContext() , SearchActivity.class));
            }
        });


        return view;
    }
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e("On ", "onDestroyView" );
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.e("On ", "onDetach" );
    }

    /**
     * Fetches the tag buckets asynchronously and binds them when the response arrives. The value
     * returned is MainActivity.tagDetailList as it stands when the call is queued, which is the
     * empty list onResume just put there, not the fetched buckets. The callers here ignore it.
     */
    private List <BucketDetail> callBucketListApi(){
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<ResponseBucketList> call = apiInterface.callBucketListMethod();
        call.enqueue(new Callback<ResponseBucketList>() {
            @Override
            public void onResponse(Call<ResponseBucketList> call, Response<ResponseBucketList> response) {

                Log.e("ResponseTagList: ", new Gson().toJson(response.body()));
                ResponseBucketList responseBody = response.body();
                // A null body, as Retrofit gives for a non-2xx response, nulls the cache so that
                // the next onResume requests the list again.
                if (responseBody == null) {
                    MainActivity.tagDetailList = null;
                    return;
                }
                String status = responseBody.getStatus();
                Log.e("status " , status );
                String msg = responseBody.getMsg();
                // The list is cleared before the status is checked, so a status other than "1"
                // leaves an empty, non-null list. The next onResume then shows "Nothing To Show!!"
                // instead of refetching, unless getHaveToChange is true.
                MainActivity.tagDetailList.clear() ;

                if (status.equals("1")) {

                    // The cache is replaced by the response's list, which may be null. A null list
                    // falls through to the toast below and is fetched again on the next resume.
                    MainActivity.tagDetailList = responseBody.getBucketDetails();
                    // Unless the non-veg preference is on, buckets whose name is exactly "Adult"
                    // are removed before binding.
                    if(MainActivity.tagDetailList != null && !preferenceHelper.getIsNonVeg()){
                        for(int i = 0 ; i < MainActivity.tagDetailList.size() ; i++){
                            if(MainActivity.tagDetailList.get(i).getBucketName().equals("Adult")){
                                MainActivity.tagDetailList.remove(i);
                            }
                        }
                    }

                    if (MainActivity.tagDetailList != null && MainActivity.tagDetailList.size() > 0) {
                        Log.e("tagDetailList  ", "" + MainActivity.tagDetailList.size());
                        // The row is horizontal and is scrolled to the start before the adapter is
                        // set. onResume repeats this same binding for the cached case.
                        layoutManager = new LinearLayoutManager(activityContext, LinearLayoutManager.HORIZONTAL, false);
                        tagRecyclerView.setVisibility(View.VISIBLE);
                        tagRecyclerView.setLayoutManager(layoutManager);
                        adapterRecyclerViewHorizontal = new VideofeedTagAdapter(MainActivity.tagDetailList, activityContext);
                        tagRecyclerView.smoothScrollToPosition(0);
                        tagRecyclerView.setAdapter(adapterRecyclerViewHorizontal);
                        Log.e("Setting ", "Adapter adapterRecyclerViewHorizontal");

                        // The first bucket becomes the default selection; for example, a list
                        // whose first bucket has id "7" sets TAG_ID to "7", and the grid opens on
                        // that tag.
                        TAG_ID = MainActivity.tagDetailList.get(0).getId() ;
                        Log.e("in api  " , "id "+TAG_ID);

                        // After the user has left the tab its view (and R.id.container) is gone;
                        // the next onResume binds from the list kept above.
                        if (getView() != null) {
                            loadFragment();
                        }

                    } else {
                        // Reached when the status is "1" but the list is null, empty, or emptied
                        // by the Adult filter.
                        Toast.makeText(activityContext, "" + activityContext.getString(R.string.nothing_to_show), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    // Shows the server's msg for any status other than "1".
                    Toast.makeText(activityContext, "" + msg, Toast.LENGTH_SHORT).show();

                }

            }

            @Override
            public void onFailure(Call<ResponseBucketList> call, Throwable t) {
                Log.e("ApiCall Failure: ", "" + t.getMessage());
                // Left null so the next onResume requests the list again.
                MainActivity.tagDetailList = null;
            }
        });
        return MainActivity.tagDetailList ;
    }

    /**
     * Requests a banner on every resume. The listener makes the view visible when an ad loads and
     * sets it to GONE on failure, logging the error code.
     */
    private void loadBanner(){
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
                mAdView.setVisibility(View.GONE);
                Log.e("Failed " , "To load"+errorCode);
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
    @Override
    public void onResume() {
        super.onResume();

        // Marks bottom-navigation index 3 as this tab and enlarges its icon to 32, while items 0,
        // 1 and 4 are set to 25 and item 2 is left untouched. The cast on the next line needs the
        // stored context to be an AppCompatActivity; its action bar is hidden while this tab shows
        // its own toolbar.
        MainActivity.navIndexPos = 3 ;
        MainActivity.bottomNavigationView.getMenu().getItem(MainActivity.navIndexPos).setChecked(true);
        MainActivity.bottomNavigationView.setIconSizeAt(0,25f,25f);
        MainActivity.bottomNavigationView.setIconSizeAt(1,25f,25f);
        MainActivity.bottomNavigationView.setIconSizeAt(3,32f,32f);
        MainActivity.bottomNavigationView.setIconSizeAt(4,25f,25f);

        ((AppCompatActivity)activityContext).getSupportActionBar().hide();
        loadBanner();

        // There are three cases. A null cache starts a fetch. A non-empty cache with
        // getHaveToChange false is rebound without a network call. Anything else either toasts
        // (empty list, no change requested) or refetches (change requested).
        if(MainActivity.tagDetailList == null){
            // An empty list is put in place before the call. A second resume before the response
            // arrives therefore takes the last branch and queues no new request unless a change is
            // requested.
            MainActivity.tagDetailList = new ArrayList<>() ;

            callBucketListApi();
        }else if( MainActivity.tagDetailList != null && MainActivity.tagDetailList.size() > 0 && !preferenceHelper.getHaveToChange()){
            {
                Log.e("tagDetailList  ", "" + MainActivity.tagDetailList.size());
                layoutManager = new LinearLayoutManager(activityContext, LinearLayoutManager.HORIZONTAL, false);
                tagRecyclerView.setVisibility(View.VISIBLE);
                tagRecyclerView.setLayoutManager(layoutManager);
                adapterRecyclerViewHorizontal = new VideofeedTagAdapter(MainActivity.tagDetailList, activityContext);
                tagRecyclerView.smoothScrollToPosition(0);
                tagRecyclerView.setAdapter(adapterRecyclerViewHorizontal);

                TAG_ID = MainActivity.tagDetailList.get(0).getId() ;
                Log.e("in api  " , "id "+TAG_ID);

                // Unlike the API path, this calls loadFragment without checking getView(), since
                // onResume runs after onCreateView has built the view.
                loadFragment();

            }
        }else {
            if(!preferenceHelper.getHaveToChange()){
                Toast.makeText(getActivity(), "Nothing To Show!!", Toast.LENGTH_SHORT).show();
            }else {
                MainActivity.tagDetailList = new ArrayList<>() ;
                callBucketListApi();
            }

        }

    }

    /**
     * Builds a new VideoFeedViewFragment and replaces whatever is in the activity's R.id.container
     * with it. Each call creates a fresh instance, so the grid's onResume runs again and uses
     * TAG_ID and previous to decide whether to fetch.
     */
    public void loadFragment(){

        if(activityContext != null){
            VideoFeedViewFragment videoFeedViewFragment = null;
            try {
                // newInstance stores the shared context in the new fragment and resets
                // MainActivity.postArrayList to null.
                videoFeedViewFragment = VideoFeedViewFragment.newInstance(VideoFeedFragment.activityContext);
            } catch (Exception e) {
                e.printStackTrace();
            }
            final FragmentTransaction ft = ((FragmentActivity)activityContext).getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.container, videoFeedViewFragment);
            // commitAllowingStateLoss lets the swap go through even after the activity has saved
            // its state, for example when an API response arrives in the background. The swap may
            // then be lost if the activity is restored.
            ft.commitAllowingStateLoss();
        }else {
            Log.e("VideofeedFragment " , "mContext NULL!!");
        }

    }

}
