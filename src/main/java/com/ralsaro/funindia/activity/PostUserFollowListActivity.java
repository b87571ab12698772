/*
 * Shows a paged list of users who follow, or are followed by, the profile whose id arrives in the
 * VIEW_ID extra, with the FOLLOWERS extra choosing which list. onCreate prepares the list view,
 * reads the extras and calls callApi, which sends the first-page request behind a progress dialog
 * that cannot be cancelled. A successful first page builds the adapter and registers a load-more
 * listener. Each later page goes through the matching Next method, which appends a null loading
 * row and then replaces it with the new users. Both paths pass server lists through insertAdSlots
 * and share detailArrayList, page and the adapter.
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

public class PostUserFollowListActivity extends AppCompatActivity {


    Toolbar toolbar;
    /**
     * Backing list handed to the adapter. Each first-page response replaces it, and later pages
     * grow it in place, so they must keep adding to the same instance the adapter was built with.
     */
    List<UserList> detailArrayList = new ArrayList<>();
    RecyclerView recyclerView;
    ProgressDialog progressDialog;
    APIInterface apiInterface;

    /**
     * Holds only the most recent later page, after ad slots are inserted and before it is appended
     * to detailArrayList.
     */
    private List<UserList> arrayList = new ArrayList<>();

    TextView backLabel;
    /**
     * Static, so it is shared by every instance of this activity; the load-more callbacks use it
     * to announce rows added or removed.
     */
    static FollowListAdapterLoadmore adapter;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Set by callApi from the FOLLOWERS extra, which defaults to false when absent, and passed to
     * each new adapter.
     */
    boolean showFollowers;
    PreferenceHelper preferenceHelper;
    /**
     * Profile whose followers or followings are listed, read from the VIEW_ID extra; it is null if
     * the extra is missing.
     */
    String viewId;
    /**
     * Page number sent to the server as a string. It starts at 1 and is raised once per load-more
     * request, before that request is sent, and stepped back when that request fails.
     */
    int page = 1;
    private AdView mAdView;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Slides this screen out downward, whether it is left by the back key or by the toolbar
        // arrow.
        overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_list);

        preferenceHelper =  PreferenceHelper.getInstance(PostUserFollowListActivity.this);

        toolbar = findViewById(R.id.profileToolBar);
        backLabel = toolbar.findViewById(R.id.tvBackLabel);

        recyclerView = findViewById(R.id.recyclerView);

        // The layout manager is attached before callApi, whose response sets the adapter.
        setupAdapter();



        Log.e("In ", "PostUserFollowListActivity ******");
        ImageView backArrow = toolbar.findViewById(R.id.backArrow);
                backArrow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onBackPressed();
                    }
                });
        // Must be read before callApi, which passes it to both request methods.
        viewId = getIntent().getStringExtra("VIEW_ID");
        callApi();

        MobileAds.initialize(this,getString(R.string.app_id));
        mAdView = findViewById(R.id.adView);

        // Hidden until an ad loads; only the listener set in loadBanner makes it visible.
        mAdView.setVisibility(View.GONE);
    }

    /**
     * Chooses the list from the FOLLOWERS extra, labels the toolbar to match and requests the
     * first page, sending the signed-in user's id from preferences along with the viewed id.
     */
    private void callApi() {
        showFollowers = getIntent().getBooleanExtra("FOLLOWERS",false);
        if(showFollowers){
            backLabel.setText(getResources().getString(R.string.followers));
            callFollowerListApi(viewId,preferenceHelper.getUserId());
        }else{
            backLabel.setText(getResources().getString(R.string.following));
            callFollowingListApi(viewId,preferenceHelper.getUserId());
        }
    }


    /**
     * First-page request for followers; the dialog is dismissed in both callbacks. A null body
     * returns quietly. Status "1" with users builds a fresh adapter over that list. Status "1"
     * with no users shows the no_comments text, and any other status shows the server's message.
     * Unlike callFollowingListApi, no page-size check is made here.
     */
    private void callFollowerListApi(final String viewId, final String userId) {
        progressDialog = new ProgressDialog(PostUserFollowListActivity.this);
        progressDialog.setMessage("Followers Loading..");
        progressDialog.setCancelable(false);
        progressDialog.show();
        Log.e("POSTUSERFOLLOWLIST", "MethodView id "+viewId);
        apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<ResponseFollowFollowingList> call = apiInterface.callFollowersListMethod(viewId,userId,page+"");
        call.enqueue(new Callback<ResponseFollowFollowingList>() {
            @Override
            public void onFailure(Call<ResponseFollowFollowingList> call, Throwable t) {
                Log.e("ApiCall Failure: ", t.getMessage());
                if(progressDialog.isShowing()) progressDialog.dismiss();


            }

            @Override
            public void onResponse(Call<ResponseFollowFollowingList> call, Response<ResponseFollowFollowingList> response) {
                Log.e("ResponseFollowersList: ", new Gson().toJson(response.body()));

                if(progressDialog.isShowing()) progressDialog.dismiss();
                ResponseFollowFollowingList responseFollowersList = response.body();

                if (responseFollowersList == null) return;
                String status = responseFollowersList.getStatus();
                Log.d("status ", status);
                detailArrayList.clear();
                Toast toast;
                if (status.equals("1")) {

                    detailArrayList = responseFollowersList.getUserList();
                    if (detailArrayList != null && detailArrayList.size() > 0) {
                        // Ad slots are inserted before the adapter sees the list, so adapter
                        // positions count them.
                        detailArrayList = insertAdSlots(detailArrayList);
                        adapter = new FollowListAdapterLoadmore(detailArrayList, PostUserFollowListActivity.this,showFollowers);

                        recyclerView.setHasFixedSize(true);
                        recyclerView.setAdapter(adapter);

                        adapter.setLoadMoreListener(new FollowListAdapterLoadmore.OnLoadMoreListener() {
                            @Override
                            public void onLoadMore() {
                                // Posting defers the page increment and the placeholder insertion
                                // until the callback that asked for more has returned.
                                recyclerView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        int index = detailArrayList.size();
                                        // page is raised here and lowered again only on network
                                        // failure; its value is read when the request is built.
                                        page++;
                                        callFollowerListNextApi(viewId,userId);
                                    }
                                });
                            }
                        });

                    } else {
                        toast = Toast.makeText(PostUserFollowListActivity.this, "" + getResources().getString(R.string.no_comments), Toast.LENGTH_SHORT);
                        toast.show();

                    }
                } else {
                    toast = Toast.makeText(PostUserFollowListActivity.this, "" + responseFollowersList.getMsg(), Toast.LENGTH_SHORT);
                    toast.show();
                }

            }
        });
    }
    final void callFollowerListNextApi(final String viewId, final String userId) {
        // Appends a null entry as the trailing placeholder row while the page loads. Every
        // callback path removes the last element first, so nothing else may be appended to
        // detailArrayList until the request finishes.
        detailArrayList.add(null);
        adapter.notifyItemInserted(detailArrayList.size() - 1);
        apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<ResponseFollowFollowingList> call = apiInterface.callFollowersListMethod(viewId,userId,page+"");
        call.enqueue(new Callback<ResponseFollowFollowingList>() {
            @Override
            public void onFailure(Call<ResponseFollowFollowingList> call, Throwable t) {
                Log.e("ApiCall Failure: ", t.getMessage());
                // On network failure, dropping the placeholder and stepping page back makes the
                // next load-more ask for the same page again.
                detailArrayList.remove(detailArrayList.size() - 1);
                page--;
                adapter.notifyDataSetChanged();
                if(progressDialog.isShowing()) progressDialog.dismiss();


            }

            @Override
            public void onResponse(Call<ResponseFollowFollowingList> call, Response<ResponseFollowFollowingList> response) {
                Log.e("ResponseFollowersList: ", new Gson().toJson(response.body()));

                ResponseFollowFollowingList responseFollowersList = response.body();

                // An empty body ends paging: the placeholder goes and the adapter is told no more
                // data exists.
                if (responseFollowersList == null) {
                    detailArrayList.remove(detailArrayList.size() - 1);
                    adapter.setMoreDataAvailable(false);
                    adapter.notifyDataChanged();
                    return;
                }
                String status = responseFollowersList.getStatus();
                // The placeholder is removed before the status check, so it never survives a
                // response.
                detailArrayList.remove(detailArrayList.size() - 1);

                if (status.equals("1")) {

                    arrayList = responseFollowersList.getUserList();
                    if (arrayList != null && arrayList.size() > 0) {
                        // Ad slots are counted per page. A page of 20 users gets slots before its
                        // 10th and 19th users, whatever number of rows is already shown.
                        arrayList = insertAdSlots(arrayList);
                        detailArrayList.addAll(arrayList);
                    } else {
                        // result size 0 means there is no more data available at server
                        adapter.setMoreDataAvailable(false);
                    }
                } else {
                    // Any status other than "1" also ends paging.
                    adapter.setMoreDataAvailable(false);
                }
                adapter.notifyDataChanged();

            }
        });
    }

    /**
     * Same flow as callFollowerListApi, but for the viewed user's followings, with one extra step
     * that can switch load-more off after the first page.
     */
    private void callFollowingListApi(final String viewId, final String userId) {
        progressDialog = new ProgressDialog(PostUserFollowListActivity.this);
        progressDialog.setMessage("Following Loading..");
        progressDialog.setCancelable(false);
        progressDialog.show();
        Log.e("In Call", "Method");
        apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<ResponseFollowFollowingList> call = apiInterface.callFollowingListMethod(viewId,userId,page+"");
        call.enqueue(new Callback<ResponseFollowFollowingList>() {
            @Override
            public void onFailure(Call<ResponseFollowFollowingList> call, Throwable t) {
                Log.e("ApiCall Failure: ", t.getMessage());
                if(progressDialog.isShowing()) progressDialog.dismiss();


            }

            @Override
            public void onResponse(Call<ResponseFollowFollowingList> call, Response<ResponseFollowFollowingList> response) {
                Log.e("ResponseFollowersList: ", new Gson().toJson(response.body()));

                if(progressDialog.isShowing()) progressDialog.dismiss();
                ResponseFollowFollowingList responseFollowersList = response.body();

                if (responseFollowersList == null) return;
                String status = responseFollowersList.getStatus();
                Log.d("status ", status);

                detailArrayList.clear();
                Toast toast;
                if (status.equals("1")) {

                    detailArrayList = responseFollowersList.getUserList();
                    if (detailArrayList != null && detailArrayList.size() > 0) {
                        detailArrayList = insertAdSlots(detailArrayList);
                        adapter = new FollowListAdapterLoadmore(detailArrayList, PostUserFollowListActivity.this,showFollowers);

                        recyclerView.setHasFixedSize(true);
                        recyclerView.setAdapter(adapter);

                        // Checked after ad slots are inserted, so the count includes them. 18
                        // users become 19 rows (one slot before the 10th user) and stop paging,
                        // while 19 users become 21 rows and leave load-more on.
                        if(detailArrayList.size() < 20){
                            adapter.setMoreDataAvailable(false);
                        }

                        adapter.setLoadMoreListener(new FollowListAdapterLoadmore.OnLoadMoreListener() {
                            @Override
                            public void onLoadMore() {
                                recyclerView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        int index = detailArrayList.size();
                                        page++;
                                        callFollowingListNextApi(viewId,userId);
                                    }
                                });
                            }
                        });

                    } else {
                        toast = Toast.makeText(PostUserFollowListActivity.this, "" + getResources().getString(R.string.no_comments), Toast.LENGTH_SHORT);
                        toast.show();

                    }
                } else {

                    toast = Toast.makeText(PostUserFollowListActivity.this, "" + responseFollowersList.getMsg(), Toast.LENGTH_SHORT);
                    toast.show();
                }

            }
        });
    }

    /**
     * Later pages of the followings list, with the same placeholder, rollback and end-of-data
     * handling as callFollowerListNextApi.
     */
    final void callFollowingListNextApi(final String viewId, final String userId) {
        detailArrayList.add(null);
        adapter.notifyItemInserted(detailArrayList.size() - 1);

        apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<ResponseFollowFollowingList> call = apiInterface.callFollowingListMethod(viewId,userId,page+"");
        call.enqueue(new Callback<ResponseFollowFollowingList>() {
            @Override
            public void onFailure(Call<ResponseFollowFollowingList> call, Throwable t) {
                Log.e("ApiCall Failure: ", t.getMessage());
                detailArrayList.remove(detailArrayList.size() - 1);
                page--;
                adapter.notifyDataSetChanged();
                if(progressDialog.isShowing()) progressDialog.dismiss();


            }

            @Override
            public void onResponse(Call<ResponseFollowFollowingList> call, Response<ResponseFollowFollowingList> response) {
                Log.e("ResponseFollowersList: ", new Gson().toJson(response.body()));

                ResponseFollowFollowingList responseFollowersList = response.body();

                if (responseFollowersList == null) {
                    detailArrayList.remove(detailArrayList.size() - 1);
                    adapter.setMoreDataAvailable(false);
                    adapter.notifyDataChanged();
                    return;
                }
                String status = responseFollowersList.getStatus();
                detailArrayList.remove(detailArrayList.size() - 1);

                if (status.equals("1")) {

                    arrayList = responseFollowersList.getUserList();
                    if (arrayList != null && arrayList.size() > 0) {
                        arrayList = insertAdSlots(arrayList);
                        detailArrayList.addAll(arrayList);

                    } else {
                        // result size 0 means there is no more data available at server
                        adapter.setMoreDataAvailable(false);
                    }
                } else {

                    adapter.setMoreDataAvailable(false);
                }

                adapter.notifyDataChanged();

            }
        });
    }

    /**
     * Requests a banner and toggles its visibility on the result: hidden when loading fails, shown
     * once an ad arrives.
     */
    private void loadBanner(){
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdFailedToLoad(int i) {
                mAdView.setVisibility(View.GONE);
                Log.e("Failed ", "To load"+i);

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAdOpened() {

            }
        });
    }



    private void setupAdapter() {


        // Fixed size tells RecyclerView that item changes never alter its own dimensions.
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Returns a new list with an empty UserList of type 2 placed before each user whose index is a
     * positive multiple of 9. It also marks every user type 0 in place on the passed objects. For
     * 20 users the result has 22 entries: users 0–8, a slot, users 9–17, a slot, users 18–19.
     * Lists of up to 9 users come back with no slot, and an empty list gives an empty result.
     */
    ArrayList<UserList> insertAdSlots(List<UserList> originalList) {
        ArrayList<UserList> tempList = new ArrayList<>();
        // Number of users in the original list
        int n = originalList.size();
        // m is the remainder that marks a slot position; with 0, slots fall before indices 9, 18,
        // 27 and so on.
        int m = 0;

        for (int i = 0; i < n; i++) {
            // A new object is built on each pass but is only added when a slot is due.
            UserList vObj = new UserList();

            /*
            Insert an ad slot before every ninth user, except at the start of the list
            * */
            if ((i % 9 == m) && (i != 0)) {
                vObj.setType(2);
                tempList.add(vObj);
            }
            originalList.get(i).setType(0);
            tempList.add(originalList.get(i));
        }
        // Return the resulting list containing both ad slots and users
        return tempList;
    }
}
