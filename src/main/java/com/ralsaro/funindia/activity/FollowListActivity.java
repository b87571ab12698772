/*
 * Shows a paged list of either the stored user's followers or the users they follow, chosen by the
 * boolean "FOLLOWERS" intent extra. onCreate wires the views and then calls callApi, which sets
 * the title and requests the first page. That page's callback builds the adapter over
 * detailArrayList, with ad placeholders mixed in, and registers a load-more listener. The listener
 * raises currentPage and calls the matching Next method, which appends a null row, fetches the
 * page, removes the null and then appends the results or turns paging off. The callbacks share
 * detailArrayList, currentPage, adapter and progressDialog.
 */
package com.ralsaro.funindia.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;
import com.ralsaro.funindia.R;
import com.ralsaro.funindia.adapters.FollowListAdapterLoadmore;
import com.ralsaro.funindia.modelclasses.ResponseFollowFollowingList;
import com.ralsaro.funindia.modelclasses.UserList;
import com.ralsaro.funindia.retrofit.APIClient;
import com.ralsaro.funindia.retrofit.APIInterface;
import com.ralsaro.funindia.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FollowListActivity extends AppCompatActivity {
    Toolbar profileToolbar;
    TextView titleLabel;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Backs the adapter. It is replaced when a first page arrives, and later pages are added to
     * that same object, so the adapter sees them without being rebuilt.
     */
    List<UserList> detailArrayList = new ArrayList<>();
    /**
     * Holds only the most recent next page, after its ad placeholders have been inserted; its rows
     * are copied into detailArrayList.
     */
    private List<UserList> arrayList = new ArrayList<>();
    RecyclerView recyclerView;
    private AdView mAdView;
    /**
     * Static, so every instance of this activity shares it; it is replaced each time a first page
     * loads successfully.
     */
    static FollowListAdapterLoadmore adapter;
    /**
     * Only the first-page calls create it. The next-page failure handlers also read it, which
     * works because those calls can only start from a listener registered after a first page
     * succeeded.
     */
    ProgressDialog progressDialog;
    APIInterface apiInterface;
    PreferenceHelper preferenceHelper;
    /**
     * Read from the intent in callApi and passed to each adapter built here.
     */
    boolean isFollowers;
    /**
     * Paging starts at 1 and rises with each further page; a failed page request steps it back.
     */
    int currentPage=1;

    private void callApi() {
        // A missing extra gives false, so the screen falls back to the following list.
        isFollowers = getIntent().getBooleanExtra("FOLLOWERS", false);
        if(isFollowers){
            titleLabel.setText(getResources().getString(R.string.followers));
            callFollowerListApi(preferenceHelper.getUserId());
        }else {
            titleLabel.setText(getResources().getString(R.string.following));
            // The stored user id is passed both as the user whose list is fetched and as the
            // viewer.
            callFollowingListApi(preferenceHelper.getUserId(),preferenceHelper.getUserId());
        }
    }

    private void callFollowerListApi(String userId) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Followers Loading..");
        progressDialog.setCancelable(false);
        progressDialog.show();

        Log.e("In Call", "Method");
        Log.e("currentPage " ,""+currentPage);
        apiInterface = APIClient.getClient().create(APIInterface.class);
        // The page number is sent as a string; userId is the list owner and the stored id is the
        // viewer.
        Call<ResponseFollowFollowingList> listCall = apiInterface.callFollowersListMethod(userId, preferenceHelper.getUserId(), currentPage + "");
        listCall.enqueue(new Callback<ResponseFollowFollowingList>() {
            @Override
            public void onFailure(Call<ResponseFollowFollowingList> call, Throwable t) {
                Log.e("ApiCall Failure: ", t.getMessage());
                if (progressDialog.isShowing())
                {progressDialog.dismiss();}
            }

            @Override
            public void onResponse(Call<ResponseFollowFollowingList> call, Response<ResponseFollowFollowingList> response) {
                Log.e("ResponseFollowersList: ", new Gson().toJson(response.body()));
                if (progressDialog.isShowing())
                {progressDialog.dismiss();}
                ResponseFollowFollowingList followListResponse = response.body();
                // Retrofit gives a null body for unsuccessful HTTP responses; the dialog is
                // already dismissed, so the screen just stays empty.
                if (followListResponse == null) { return; }
                String status = followListResponse.getStatus();
                Log.d("status ", status);
                // The old list is emptied before the field is pointed at the new page.
                detailArrayList.clear();
                if (status.equals("1")) {
                    detailArrayList = followListResponse.getUserList();
                    if (detailArrayList != null && detailArrayList.size()>0) {
                        // insertAdPlaceholders returns a fresh ArrayList, so the adapter ends up
                        // holding a growable list that later pages can add to.
                        detailArrayList = insertAdPlaceholders(detailArrayList);
                        adapter = new FollowListAdapterLoadmore(detailArrayList,FollowListActivity.this,isFollowers);
                        recyclerView.setHasFixedSize(true);
                        recyclerView.setAdapter(adapter);

                        adapter.setLoadMoreListener(new FollowListAdapterLoadmore.OnLoadMoreListener() {
                            @Override
                            public void onLoadMore() {
                                // Posting defers the change to a later turn of the main thread,
                                // because RecyclerView does not allow adapter changes while it is
                                // laying out or scrolling.
                                recyclerView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        int index = detailArrayList.size() ;
                                        // Raised before the request goes out; the failure handler
                                        // lowers it again so the same page is asked for next time.
                                        currentPage++;
                                        callFollowerListNextApi(userId);
                                    }
                                });
                            }
                        });
                    } else {
                        // An empty or null first page only shows a toast; no adapter or load-more
                        // listener is set, so no further page is ever requested.
                        Toast.makeText(FollowListActivity.this, "" + getResources().getString(R.string.no_comments), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Any status other than "1" shows the server's message.
                    Toast.makeText(FollowListActivity.this, "" + followListResponse.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    final void callFollowerListNextApi(String userId) {
        // A null row is added at the end while the page loads. Both callbacks remove the last
        // element, which assumes nothing else was appended in the meantime.
        detailArrayList.add(null);
        adapter.notifyItemInserted(detailArrayList.size()-1);
        apiInterface = APIClient.getClient().create(APIInterface.class);
        Log.e("currentPage " ,""+currentPage);
        Call<ResponseFollowFollowingList> listCall = apiInterface.callFollowersListMethod(userId, preferenceHelper.getUserId(), currentPage + "");
        listCall.enqueue(new Callback<ResponseFollowFollowingList>() {
            @Override
            public void onFailure(Call<ResponseFollowFollowingList> call, Throwable t) {
                Log.e("ApiCall Failure: ", t.getMessage());
                // Worked example: a failed request for page 3 removes the null row and steps back
                // to page 2, so the next load-more asks for page 3 again.
                detailArrayList.remove(detailArrayList.size() - 1);
                currentPage--;
                // This handler does not turn paging off, so a later scroll can retry.
                adapter.notifyDataSetChanged();
                if (progressDialog.isShowing())
                { progressDialog.dismiss(); }
            }

            @Override
            public void onResponse(Call<ResponseFollowFollowingList> call, Response<ResponseFollowFollowingList> response) {
                Log.e("ResponseFollowersList: ", new Gson().toJson(response.body()));
                ResponseFollowFollowingList followListResponse = response.body();
                // Unlike the first page, a null body does not return early, because the trailing
                // null row must still be removed.
                String status = followListResponse != null ? followListResponse.getStatus() : null;
                detailArrayList.remove(detailArrayList.size() - 1);
                // Written as "1".equals so a null status simply ends paging instead of throwing.
                if ("1".equals(status)) {
                    arrayList = followListResponse.getUserList();
                    if (arrayList != null && arrayList.size()>0) {
                        // Placeholder positions count from the start of this page, not of the
                        // whole list; each page of up to nine users gets no placeholder.
                        arrayList = insertAdPlaceholders(arrayList);
                        detailArrayList.addAll(arrayList);
                    } else {
                        // An empty page or a non-"1" status stops further load-more calls through
                        // setMoreDataAvailable(false).
                        adapter.setMoreDataAvailable(false);
                    }
                } else {
                    adapter.setMoreDataAvailable(false);
                }
                // Runs on every response path, after the null row has been removed and any new
                // rows added.
                adapter.notifyDataChanged();
            }
        });
    }

    /**
     * Works like callFollowerListApi, but takes the viewer id explicitly and passes both ids on to
     * the load-more call.
     */
    private void callFollowingListApi(String userId, String viewerId) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Following Loading..");
        progressDialog.setCancelable(false);
        progressDialog.show();
        Log.e("In Call", "Method");
        apiInterface = APIClient.getClient().create(APIInterface.class);
        Log.e("currentPage " ,""+currentPage);
        // The page number is sent as a string, as in the followers request.
        Call<ResponseFollowFollowingList> listCall = apiInterface.callFollowingListMethod(userId, viewerId, currentPage+"");
        listCall.enqueue(new Callback<ResponseFollowFollowingList>() {
            @Override
            public void onFailure(Call<ResponseFollowFollowingList> call, Throwable t) {
                Log.e("ApiCall Failure: ", t.getMessage());
                if (progressDialog.isShowing())
                {progressDialog.dismiss(); }
            }

            @Override
            public void onResponse(Call<ResponseFollowFollowingList> call, Response<ResponseFollowFollowingList> response) {
                Log.e("ResponseFollowingList: ", new Gson().toJson(response.body()));
                if (progressDialog.isShowing())
                {progressDialog.dismiss(); }
                ResponseFollowFollowingList followListResponse = response.body();
                // A null body leaves the list untouched and shows nothing beyond dismissing the
                // dialog.
                if (followListResponse == null) { return; }
                String status = followListResponse.getStatus();
                Log.d("status ", status);
                detailArrayList.clear();
                if (status.equals("1")) {
                    detailArrayList = followListResponse.getUserList();
                    // The list may be null or empty; both cases lead to the toast below.
                    if (detailArrayList != null&& detailArrayList.size()>0) {
                        // Wrapping it in a new ArrayList keeps later addAll calls possible,
                        // whatever list type the response holds.
                        detailArrayList = insertAdPlaceholders(detailArrayList);
                        adapter = new FollowListAdapterLoadmore(detailArrayList,FollowListActivity.this,isFollowers);
                        recyclerView.setHasFixedSize(true);
                        recyclerView.setAdapter(adapter);

                        adapter.setLoadMoreListener(new FollowListAdapterLoadmore.OnLoadMoreListener() {
                            @Override
                            public void onLoadMore() {
                                recyclerView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        int index = detailArrayList.size() ;
                                        // Raised here and lowered in callFollowingListNextApi's
                                        // failure handler.
                                        currentPage++;
                                        callFollowingListNextApi(userId, viewerId);
                                    }
                                });
                            }
                        });
                    } else {
                        Toast.makeText(FollowListActivity.this, "" + getResources().getString(R.string.no_comments), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(FollowListActivity.this, "" + followListResponse.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Works like callFollowerListNextApi, but queries the following endpoint with both ids.
     */
    final void callFollowingListNextApi(String userId, String viewerId) {
        // The null row is removed as the last element in both callbacks.
        detailArrayList.add(null);
        adapter.notifyItemInserted(detailArrayList.size()-1);
        apiInterface = APIClient.getClient().create(APIInterface.class);
        Log.e("currentPage " ,""+currentPage);
        Call<ResponseFollowFollowingList> listCall = apiInterface.callFollowingListMethod(userId, viewerId, currentPage+"");
        listCall.enqueue(new Callback<ResponseFollowFollowingList>() {
            @Override
            public void onFailure(Call<ResponseFollowFollowingList> call, Throwable t) {
                Log.e("ApiCall Failure: ", t.getMessage());
                detailArrayList.remove(detailArrayList.size() - 1);
                // Steps back so a retry asks for the same page again.
                currentPage--;
                adapter.notifyDataSetChanged();
                if (progressDialog.isShowing())
                { progressDialog.dismiss(); }
            }

            @Override
            public void onResponse(Call<ResponseFollowFollowingList> call, Response<ResponseFollowFollowingList> response) {
                Log.e("ResponseFollowersList: ", new Gson().toJson(response.body()));
                ResponseFollowFollowingList followListResponse = response.body();
                // A null body gives a null status, which falls through to ending paging after the
                // null row is removed.
                String status = followListResponse != null ? followListResponse.getStatus() : null;

                detailArrayList.remove(detailArrayList.size() - 1);
                if ("1".equals(status)) {
                    arrayList = followListResponse.getUserList();
                    if (arrayList != null && arrayList.size()>0) {
                        // Placeholder positions restart at zero for each page.
                        arrayList = insertAdPlaceholders(arrayList);
                        detailArrayList.addAll(arrayList);
                    } else {
                        adapter.setMoreDataAvailable(false);
                    }
                } else {
                    // Any status other than "1" ends paging.
                    adapter.setMoreDataAvailable(false);
                }
                adapter.notifyDataChanged();
            }

        });
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Must follow super.onBackPressed so the slide-down animation applies to the activity as
        // it closes.
        overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_list);

        // Must be set before callApi, which reads the user id from it.
        preferenceHelper = PreferenceHelper.getInstance(this);
        profileToolbar = findViewById(R.id.profileToolBar);
        titleLabel = profileToolbar.findViewById(R.id.tvBackLabel);
        recyclerView = findViewById(R.id.recyclerView);
        // Sets the layout manager before any adapter is attached by the first-page callbacks.
        setupAdapter();

        //============= Ad View=======

        MobileAds.initialize(this, getString(R.string.app_id));
        mAdView = findViewById(R.id.adView);
        // Starts hidden; only the onAdLoaded handler in loadBanner makes it visible.
        mAdView.setVisibility(View.GONE);

        //============= back press=======
        ImageView backButton = profileToolbar.findViewById(R.id.backArrow);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Runs last, because it needs titleLabel, recyclerView and preferenceHelper already
        // assigned.
        callApi();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void loadBanner() {
        // The request is built with no extra targeting.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // The listener shows the view when an ad loads and hides it again on failure.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                mAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                mAdView.setVisibility(View.GONE);
                // The numeric error code is logged as given.
                Log.e("Failed ","To load"+errorCode);
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when when the user is about to return
                // to the app after tapping on an ad.
            }
        });
    }

    private void setupAdapter() {
        // The adapters set later call setHasFixedSize again with the same value.
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
    }


    // Marks users as type 0 and inserts an ad placeholder (type 2) before every ninth user
    ArrayList<UserList> insertAdPlaceholders(List<UserList> loadedusers) {
        // Worked example: for 20 users, placeholders go in before indices 9 and 18, so the output
        // has 22 rows: users 0 to 8, a placeholder, users 9 to 17, a placeholder, then users 18
        // and 19. Index 0 is skipped, so the list never starts with a placeholder, and an empty
        // input gives an empty list. The input's own objects are retyped and reused, not copied.
        final ArrayList<UserList> unfied_loadedusers = new ArrayList<>();

        for (int i = 0; i < loadedusers.size(); i++) {
            // A new object is built on every pass but is kept only when a placeholder is inserted.
            UserList detailList = new UserList();
            if (i % 9 == 0 && i != 0) {
                detailList.setType(2);
                unfied_loadedusers.add(detailList);
            }
            loadedusers.get(i).setType(0);
            unfied_loadedusers.add(loadedusers.get(i));
        }
        return unfied_loadedusers;
    }


}
