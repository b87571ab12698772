/*
 * Shows a three-column asymmetric grid of posts for one tag, fetched through Retrofit with a user
 * id and the tag id. onResume reads VideoFeedFragment.TAG_ID and, when it equals
 * VideoFeedFragment.previous, rebinds the list cached in MainActivity.postViewArrayList; otherwise
 * it clears the cache and fetches again. onDestroyView writes the current tag into previous for
 * the next instance. Pull-to-refresh and onClickTag also go through callTrendingPostApi, whose
 * response builds the grid adapter. The context and the grid view are static, so every instance
 * shares them.
 */
package com.ralsaro.funindia.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ralsaro.funindia.R;
import com.ralsaro.funindia.activity.MainActivity;
import com.ralsaro.funindia.modelclasses.DataBucket;
import com.ralsaro.funindia.modelclasses.ResponseBucketTrending;
import com.ralsaro.funindia.retrofit.APIClient;
import com.ralsaro.funindia.retrofit.APIInterface;
import com.ralsaro.funindia.utils.PreferenceHelper;
import com.ralsaro.funindia.utils.SpacesItemDecoration;
import com.ralsaro.funindia.videofeed.AsymmetricRecyclerView;
import com.ralsaro.funindia.videofeed.AsymmetricRecyclerViewAdapter;
import com.ralsaro.funindia.videofeed.DemoUtils;
import com.ralsaro.funindia.videofeed.Utils;
import com.ralsaro.funindia.videofeed.VideofeedAsymmetricAdapter;
import com.ralsaro.funindia.videofeed.onTAGClick;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoFeedViewFragment extends Fragment implements onTAGClick{
    /**
     * Static, so newInstance and the fallbacks in onAttach, onCreateView and callTrendingPostApi
     * all write one shared context. Only newInstance overwrites a value that is already non-null.
     */
    static Context appContext ; // set in newInstance() and onAttach()
    /**
     * Public and static, so it points at the grid of the most recently created view, and every
     * response binds into that grid.
     */
    public static AsymmetricRecyclerView recyclerViewAsymmetric ;
    /**
     * Data list from the last status-"1" response; it also becomes the shared cache when it is
     * non-empty.
     */
    List<DataBucket> postList;
    VideofeedAsymmetricAdapter asymmetricAdapter ;// set in onResume()
    SwipeRefreshLayout swipeRefreshLayout ;// set in oncreateview()
    APIInterface apiInterface;// set in callTrendingPostApi()
    PreferenceHelper preferenceHelper ;
    /**
     * The tag this instance shows, copied from VideoFeedFragment.TAG_ID in onResume.
     * Pull-to-refresh uses it, and onDestroyView saves it into VideoFeedFragment.previous.
     */
    String currentTagId ;

    private final DemoUtils demoUtils = new DemoUtils();

    public static VideoFeedViewFragment newInstance(Context mContext) {

        final VideoFeedViewFragment videoFeedViewFragment = new VideoFeedViewFragment();

        // Written through the instance, but the field is static, so this sets the context for
        // every instance.
        videoFeedViewFragment.appContext = mContext;
        Log.e("VideoFeedViewFragment" , videoFeedViewFragment.appContext == null ?  "mContext null" : "mContext not null");

        // Resets MainActivity.postArrayList, not the postViewArrayList cache that onResume checks.
        MainActivity.postArrayList = null ;

        return videoFeedViewFragment;
    }


    /**
     * Starts the refresh spinner and queues the trending-posts request; both the response and the
     * failure handler stop the spinner. swipeRefreshLayout must already have been set by
     * onCreateView.
     */
    public void callTrendingPostApi(String tagId , Context mContext){
        swipeRefreshLayout.setRefreshing(true);

        // A passed-in context is used only when none is stored; a stored non-null context is kept
        // even if mContext differs.
        if(appContext == null){
            Log.e("VideofeedFragment "," mContext NULL");
            if(mContext == null){
                Log.e("VideofeedFragment "," Context NULL");
            }
            appContext = mContext ;
        }else {
            Log.e("VideofeedFragment "," mContext NOT NULL");

        }
         apiInterface = APIClient.getClient().create(APIInterface.class);

        // Until onCreateView sets preferenceHelper, the request is sent with "3"; after that, the
        // stored user id is sent.
        String pos = "3" ; // default user id

        if(preferenceHelper != null){
            pos = preferenceHelper.getUserId() ;
        }


        Call<ResponseBucketTrending> call = apiInterface.callBucketTrendMethod(pos , tagId);
        call.enqueue(new Callback<ResponseBucketTrending>() {
            @Override
            public void onResponse(Call<ResponseBucketTrending> call, Response<ResponseBucketTrending> response) {

                Log.e("Response AllPosts : ", new Gson().toJson(response.body()));

                swipeRefreshLayout.setRefreshing(false);

                // The shared cache is replaced by an empty list on every response, even one with a
                // non-"1" status (the grid keeps the list it shows). A later onResume on the same
                // tag then rebinds that empty list instead of refetching.
                MainActivity.postViewArrayList = new ArrayList<>();

                ResponseBucketTrending responseBody = response.body();
                if (responseBody == null) {
                    return;
                }
                String sts = responseBody.getStatus();
                String msg = responseBody.getMsg();
                // Only status "1" with a non-empty data list rebinds the grid. Status "1" with no
                // posts toasts "Nothing To Show!!", and any other status toasts the server's msg;
                // in both cases the grid keeps its current adapter.
                if (sts.equals("1")) {

                  postList  = responseBody.getData();

                    if (postList .size() > 0) {
                        Log.e("In ", "arrayList.size() > 0");
                        Log.e("arrayList.size " , "arrayList.size() " + postList.size());

                        MainActivity.postViewArrayList = postList ;

                        Log.e("postViewArrayList size " , "" + MainActivity.postViewArrayList.size());

                        if(recyclerViewAsymmetric != null){
                            Log.e("VideofeedFragment "  , " recyclerViewAsymmetric NOT NULL");
                                Log.e("VideofeedFragment "  , " adapter  NULL");
                                // moarItems is passed the post count (12 posts pass 12), and its
                                // result goes with the posts into the inner adapter, which
                                // AsymmetricRecyclerViewAdapter wraps for the grid.
                                asymmetricAdapter = new VideofeedAsymmetricAdapter(MainActivity.postViewArrayList, appContext
                                        , demoUtils.moarItems(MainActivity.postViewArrayList.size()));
                                final AsymmetricRecyclerViewAdapter<?> asymmetricAdapter1 = new AsymmetricRecyclerViewAdapter<>(appContext,
                                        recyclerViewAsymmetric, asymmetricAdapter);
                                recyclerViewAsymmetric.setAdapter(asymmetricAdapter1);

                        }else {
                            Log.e("VideofeedFragment "  , " recyclerViewAsymmetric NULL");
                        }


                    } else {
                        Toast.makeText(appContext, "Nothing To Show!!", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(appContext, "" + msg, Toast.LENGTH_SHORT).show();

                }

            }

            @Override
            public void onFailure(Call<ResponseBucketTrending> call, Throwable t) {
                Log.e("Response AllPosts: ", String.valueOf(t.getMessage()));
                // On failure the cache stays as the caller left it. After onResume's call that is
                // an empty list, so a later resume on the same tag rebinds it.
                swipeRefreshLayout.setRefreshing(false);
            }
        });

    }


    // invoked when fragment is added to the activity
    @Override
    public void onAttach(Context mContext) {
        super.onAttach(mContext);
        Log.e("On ", "onAttach" );
        // Only an empty shared context is filled here, so the one set by newInstance is kept.
        if( appContext == null ){
            appContext = mContext ;
        }

    }

    // called when a child fragment is attached to this fragment
    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
    }
    @Override
    public void onClickTag(String tagId , Context mContext) {
        // Fetches the tapped tag without changing currentTagId, so a later pull-to-refresh still
        // reloads the tag chosen in onResume.
        callTrendingPostApi(tagId  , mContext);
    }
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keep this fragment instance across configuration changes
        setRetainInstance(true);

    }

    // returns the Layout file containing the UI to be shown for the fragment!!
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_videofeed_view, container, false);

        // fall back to the parent fragment's context if none was set yet
        if(appContext == null){
            Log.e("VideoFeedViewFragment" , "onCreateView mContext null");
            // Falls back to the parent's static context when neither newInstance nor onAttach has
            // set one.
            appContext = VideoFeedFragment.activityContext ;
        }else {
            Log.e("VideoFeedViewFragment" , "onCreateView mContext not null");
        }


        recyclerViewAsymmetric = view.findViewById(R.id.recyclerViewAsymmetric);
        // Three columns with 3 dp of horizontal spacing converted to pixels, plus a
        // SpacesItemDecoration built with 3.
        recyclerViewAsymmetric.setRequestedColumnCount(3);
        recyclerViewAsymmetric.setDebugging(false);
        recyclerViewAsymmetric.setRequestedHorizontalSpacing(Utils.dpToPx(appContext, 3f));
        SpacesItemDecoration decoration = new SpacesItemDecoration(3);
        recyclerViewAsymmetric .addItemDecoration(decoration);


        swipeRefreshLayout = view.findViewById(R.id.swRecyclerView) ;

        preferenceHelper = preferenceHelper.getInstance(getContext());

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh refetches the tag chosen in onResume; before onResume has set one, no
                // request is made.
                if(currentTagId != null){
                    callTrendingPostApi(currentTagId , getContext());
                }
            }
        });


        return view;
    }

    // called right after onCreateView()
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
    }

    // called when the fragment's view is destroyed
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e("On ", "onDestroyView" );

        // Saving the tag here lets the next instance's onResume see that the same tag is coming
        // back and rebind the cached posts instead of fetching.
        VideoFeedFragment.previous = currentTagId ;
    }
//    when the fragment is detached
    @Override
    public void onDetach() {
        super.onDetach();
        Log.e("On ", "onDetach" );
    }

//    everytime when fragment is visible
    @Override
    public void onResume() {
        super.onResume();

        // TAG_ID is read on every resume, so a tag chosen in VideoFeedFragment while this view was
        // away is picked up here.
        currentTagId  = VideoFeedFragment.TAG_ID ;
        Log.e("TAGID " , "88 " + currentTagId );

        Log.e("PREVIOUs TAGID " , "88 " + VideoFeedFragment.previous );

        // With no tag yet, nothing is fetched or bound.
        if(currentTagId != null){

            // A null cache is replaced by an empty list and the tag is fetched.
            if ( MainActivity.postViewArrayList == null ){
                MainActivity.postViewArrayList = new ArrayList<>();
                callTrendingPostApi(currentTagId , getContext());

            } else if(VideoFeedFragment.previous != null && VideoFeedFragment.TAG_ID.equals(VideoFeedFragment.previous) ){
                // Reached when the tag matches the one the last destroyed view showed; previous
                // "5" with TAG_ID "5" rebinds the cached list with no request. previous "5" with
                // TAG_ID "8" falls to the refetch below.
                asymmetricAdapter = new VideofeedAsymmetricAdapter(MainActivity.postViewArrayList, appContext
                        , demoUtils.moarItems(MainActivity.postViewArrayList.size()));
                final AsymmetricRecyclerViewAdapter<?> asymmetricAdapter1 = new AsymmetricRecyclerViewAdapter<>(appContext,
                        recyclerViewAsymmetric, asymmetricAdapter);
                recyclerViewAsymmetric.setAdapter(asymmetricAdapter1);
            } else {

                // Dropping the old tag's posts first means a failed fetch leaves an empty cache
                // rather than another tag's posts.
                MainActivity.postViewArrayList = new ArrayList<>();
                callTrendingPostApi(currentTagId , getContext());

            }
        }
    }

}
