/*
 * Shows a paged list of suggestions fetched through Retrofit by the "VIEW_ID" intent extra and the
 * stored user id, plus a banner ad reloaded on every resume. onCreate fires the first page request
 * behind a non-cancelable progress dialog. A successful first page builds the adapter and hooks
 * its load-more listener, which bumps page and requests the next page. Later pages append to
 * detailArrayList, the list given to the adapter, with a null entry standing as a loading row
 * until the reply arrives. An empty or non-"1" later page turns the adapter's more-data flag off.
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
import com.ralsaro.funindia.adapters.SuggestedListAdapterLoadmore;
import com.ralsaro.funindia.modelclasses.ResponseSuggestion;
import com.ralsaro.funindia.modelclasses.SuggestionList;
import com.ralsaro.funindia.retrofit.APIClient;
import com.ralsaro.funindia.retrofit.APIInterface;
import com.ralsaro.funindia.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SuggestedListActivity extends AppCompatActivity {

    Toolbar toolbar;
    TextView backLabel;
    RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private AdView mAdView;
    ProgressDialog progressDialog;
    APIInterface apiInterface;
    private static SuggestedListAdapterLoadmore adapter;
    /**
     * After the first successful page this field points at the response's data list, so later
     * pages are appended to that same list object.
     */
    private List<SuggestionList> detailArrayList = new ArrayList<>();
    /**
     * Holds only the most recent next-page batch before it is appended to detailArrayList.
     */
    private List<SuggestionList> arrayList = new ArrayList<>();
    String viewId = "";
    /**
     * One-based page number sent with each request; it advances only when the adapter asks for
     * more.
     */
    int page = 1;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The toolbar back arrow also routes here, so both exits use the slide-down transition.
        overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_list);
        PreferenceHelper.getInstance(this);

        toolbar = findViewById(R.id.profileToolBar);
        backLabel = toolbar.findViewById(R.id.tvBackLabel);
        backLabel.setText(getResources().getString(R.string.suggestion));
        backLabel.setTextSize(14);

        recyclerView = findViewById(R.id.recyclerView);
        // Only sets the layout manager; no adapter is attached until the first page arrives.
        setupAdapter();

        MobileAds.initialize(this, getString(R.string.app_id));
        mAdView = findViewById(R.id.adView);

        ImageView backArrowIV = toolbar.findViewById(R.id.backArrow);
        backArrowIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Null if the extra is absent; it is passed to the request unchanged.
        viewId = getIntent().getStringExtra("VIEW_ID");
        callSuggestionListApi();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the screen requests a fresh ad and re-registers
        // the listener.
        loadBanner();
    }

    private void callSuggestionListApi() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading..");
        progressDialog.setCancelable(false);
        progressDialog.show();
        apiInterface = APIClient.getClient().create(APIInterface.class);
        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(this);

        Call<ResponseSuggestion> call = apiInterface.callSuggestionListMethod(viewId, preferenceHelper.getUserId(),
                "" + page);
        call.enqueue(new Callback<ResponseSuggestion>() {
            @Override
            public void onResponse(Call<ResponseSuggestion> call, Response<ResponseSuggestion> response) {
                Log.e("Response AllPosts : ", new Gson().toJson(response.body()));
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // The list is cleared before the null check, so a missing body leaves the old list
                // emptied and the adapter untouched.
                detailArrayList.clear();
                ResponseSuggestion responseSuggestion = response.body();
                if (responseSuggestion == null) {
                    return;
                }
                // Status "1" means success; any other status shows the server's message in a toast
                // instead.
                if (responseSuggestion.getStatus().equals("1")) {
                    detailArrayList = responseSuggestion.getData();
                    if (detailArrayList != null && detailArrayList.size() > 0) {
                        // A new adapter is created per first-page response, replacing any earlier
                        // one.
                        adapter = new SuggestedListAdapterLoadmore(detailArrayList, SuggestedListActivity.this);
                        recyclerView.setHasFixedSize(true);
                        recyclerView.smoothScrollToPosition(0);
                        recyclerView.setAdapter(adapter);
                        adapter.setLoadMoreListener(new SuggestedListAdapterLoadmore.OnLoadMoreListener() {
                            @Override
                            public void onLoadMore() {
                                // Posting defers the change to a later frame, since RecyclerView
                                // rejects adapter changes made during a scroll or layout pass.
                                recyclerView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        int index = detailArrayList.size();
                                        // Incremented before the call; onFailure decrements it so
                                        // the same page is asked for again on the next load-more.
                                        page++;
                                        callSuggestionListNextApi();
                                    }
                                });
                            }
                        });
                    }
                } else {
                    Toast.makeText(SuggestedListActivity.this, "" + responseSuggestion.getMsg(),
                            Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseSuggestion> call, Throwable t) {
                Log.e("Response AllPosts: ", t.getMessage());
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    private void callSuggestionListNextApi() {
        // The null entry is the loading row: with 10 items it lands at index 10 and that position
        // is reported as inserted.
        detailArrayList.add(null);
        adapter.notifyItemInserted(detailArrayList.size() - 1);
        apiInterface = APIClient.getClient().create(APIInterface.class);
        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(this);

        Call<ResponseSuggestion> call = apiInterface.callSuggestionListMethod(viewId,
                preferenceHelper.getUserId(), "" + page);
        call.enqueue(new Callback<ResponseSuggestion>() {
            @Override
            public void onResponse(Call<ResponseSuggestion> call, Response<ResponseSuggestion> response) {
                Log.e("Response AllPosts : ", new Gson().toJson(response.body()));
                ResponseSuggestion responseSuggestion = response.body();
                String responseStr = responseSuggestion != null ? responseSuggestion.getStatus() : null;

                // Drops the last element, which must still be the null loading row added above,
                // before any new items are appended.
                detailArrayList.remove(detailArrayList.size() - 1);
                if ("1".equals(responseStr)) {
                    arrayList = responseSuggestion.getData();
                    if (arrayList != null && arrayList.size() > 0) {
                        // For example, 10 shown items plus a 10-item page give 20 entries once the
                        // placeholder is removed.
                        detailArrayList.addAll(arrayList);
                    } else {
                        // An empty page is the end signal, stopping further load-more calls.
                        adapter.setMoreDataAvailable(false);
                    }
                } else {
                    // A null body or a non-"1" status also ends paging rather than retrying.
                    adapter.setMoreDataAvailable(false);
                }
                adapter.notifyDataChanged();

            }

            @Override
            public void onFailure(Call<ResponseSuggestion> call, Throwable t) {
                Log.e("Response AllPosts: ", t.getMessage());
                detailArrayList.remove(detailArrayList.size() - 1);
                // The more-data flag is left on, so scrolling to the end retries the same page.
                page--;
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void loadBanner() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // The listener is set after loadAd; its callbacks show the banner when an ad loads and
        // hide it on failure.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                mAdView.setVisibility(View.GONE);
                // The integer is the error code passed to onAdFailedToLoad.
                Log.e("Failed ", "To load" + i);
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

            @Override
            public void onAdClicked() {
            }
        });
    }

    private void setupAdapter() {
        // Fixed size lets RecyclerView skip re-measuring itself when items change; the linear
        // manager lays rows out vertically.
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
    }
}
