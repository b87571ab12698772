/*
 * Lists the current user's blocked accounts in a vertical RecyclerView, with a banner ad below.
 * onCreate sets up the toolbar, list layout, back arrow and ads SDK, and reuses the follow-list
 * layout with its title replaced. onResume fetches the list again and reloads the banner each time
 * the screen comes to the front, so changes made elsewhere appear on return. The request is keyed
 * by the user id from PreferenceHelper. Each successful response builds a new BlockListAdapter
 * around the returned list.
 */
package com.ralsaro.funindia.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;
import com.ralsaro.funindia.R;
import com.ralsaro.funindia.adapters.BlockListAdapter;
import com.ralsaro.funindia.modelclasses.BlockUserDetail;
import com.ralsaro.funindia.modelclasses.ResponseBlockUserList;
import com.ralsaro.funindia.retrofit.APIClient;
import com.ralsaro.funindia.retrofit.APIInterface;
import com.ralsaro.funindia.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BlockListActivity extends AppCompatActivity {

    /**
     * Static, and replaced by a new adapter on every successful load.
     */
    private static RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    RecyclerView recyclerView;
    Toolbar toolbar;
    TextView titleLabel;
    ProgressDialog progressDialog;
    APIInterface apiInterface;
    PreferenceHelper preferenceHelper;
    private AdView mAdView;
    /**
     * Starts empty; on status "1" the reference is replaced by the server's list rather than
     * refilled.
     */
    private List<BlockUserDetail> detailArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shares the follow-list layout; only the toolbar title differs.
        setContentView(R.layout.activity_follow_list);
        preferenceHelper = PreferenceHelper.getInstance(this);
        toolbar = findViewById(R.id.profileToolBar);
        titleLabel = toolbar.findViewById(R.id.tvBackLabel);
        titleLabel.setText(getResources().getString(R.string.block));
        recyclerView = findViewById(R.id.recyclerView);
        // The layout manager is attached before any data arrives, so the adapter can be set later
        // from the callback.
        setupAdapter();
        ImageView backImage = toolbar.findViewById(R.id.backArrow);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Ads SDK initialization happens here; the first ad request comes later, from onResume.
        MobileAds.initialize(this,
                getString(R.string.app_id));

        mAdView = findViewById(R.id.adView);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs after onCreate and on every return, so each visit sends a new request and
        // opens a new dialog.
        callBlockListApi(preferenceHelper.getUserId());
        loadBanner();

    }


    private void callBlockListApi(String userID) {
        // A new non-cancelable dialog per call blocks input until one of the two callbacks
        // dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Block List Loading..");
        progressDialog.setCancelable(false);
        progressDialog.show();
        Log.e("In Call", "Method");
        apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<ResponseBlockUserList> resultCall = apiInterface.callBlockUserListMethod(userID);
        resultCall.enqueue(new Callback<ResponseBlockUserList>() {
            @Override
            public void onResponse(Call<ResponseBlockUserList> call, Response<ResponseBlockUserList> response) {
                Log.e("ResponseFollowersList: ", new Gson().toJson(response.body()));
                // Dismissing before any checks means the dialog also closes on the early return
                // for a null body.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                ResponseBlockUserList responseBlockList = response.body();
                // A missing body, for example from an error status code, ends the update silently.
                if (responseBlockList == null) {
                    return;
                }
                String status = responseBlockList.getStatus();
                Log.d("status ", status);
                // Clearing happens before the status check, so the held list is emptied even when
                // the server reports an error.
                detailArrayList.clear();
                if (status.equals("1")) {
                    detailArrayList = responseBlockList.getUserDetails();
                    // A null or empty list shows the no_comments string as a toast instead of an
                    // adapter.
                    if (detailArrayList != null && detailArrayList.size() > 0) {
                        for (int i = 0; i < detailArrayList.size(); i++) {
                            Log.e(" position " + i, " : " + detailArrayList.get(i).getUsername());
                        }
                        adapter = new BlockListAdapter(detailArrayList, BlockListActivity.this);
                        recyclerView.setAdapter(adapter);
                    } else {
                        Toast.makeText(BlockListActivity.this, "" + getResources().getString(R.string.no_comments), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Any status other than "1" shows the server's own message.
                    Toast.makeText(BlockListActivity.this, "" + responseBlockList.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBlockUserList> call, Throwable t) {
                // On failure the dialog is closed and the list is left as it was.
                Log.e("ApiCall Failure: ", t.getMessage());
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }


    private void setupAdapter() {
        // Tells RecyclerView that item changes do not alter its own size.
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Builds a default ad request and loads it into the banner; the listener then shows the view
     * on success and hides it on failure.
     */
    private void loadBanner() {

        final AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        mAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.

                mAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when the ad is displayed.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Hiding the view on failure frees the space the empty banner would take; the
                // error code is only logged.
                mAdView.setVisibility(View.GONE);
                Log.e("Failed ", "To load" + errorCode);
            }

        });

    }
}
