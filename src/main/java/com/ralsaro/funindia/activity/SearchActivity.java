/*
 * Searches as the user types. Each change that leaves the field non-empty starts a SearchingTask,
 * which sends the signed-in user's id and the typed text to the search endpoint. When the response
 * carries status "1" and results, a new SearchListAdapter replaces whatever the list showed;
 * status "1" with no results shows a short toast. onCreate wires the views, the watcher and the
 * list layout, and onResume raises the keyboard and requests a banner ad.
 */
package com.ralsaro.funindia.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;
import com.ralsaro.funindia.R;
import com.ralsaro.funindia.adapters.SearchListAdapter;
import com.ralsaro.funindia.modelclasses.PDetail;
import com.ralsaro.funindia.modelclasses.ResponseSearch;
import com.ralsaro.funindia.retrofit.APIClient;
import com.ralsaro.funindia.retrofit.APIInterface;
import com.ralsaro.funindia.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchActivity extends AppCompatActivity {
    EditText searchInput;
    RecyclerView resultList;
    APIInterface apiInterface;
    PreferenceHelper preferenceHelper;
    /**
     * Reassigned to the server's list on every successful response, so it holds whichever response
     * arrived last, not the one for the latest keystroke.
     */
    List<PDetail> tagDetails;
    private static RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private AdView mAdView;

    private void initViews(){
        resultList = findViewById(R.id.recyclerView);
        searchInput = findViewById(R.id.search_input);
        // Focus goes to the search box, so the keyboard forced open in onResume types into it.
        searchInput.requestFocus();
        preferenceHelper =  PreferenceHelper.getInstance(SearchActivity.this);
        tagDetails = new ArrayList<>();
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Log.e("SearchActivity", "In onTextChanged");
                String key = charSequence.toString();
                // Each non-empty change sends its own request, so typing "abc" letter by letter
                // sends "a", "ab" and "abc". Clearing the field starts no search, and the last
                // results stay on screen.
                if(!TextUtils.isEmpty(key))
                new SearchingTask(SearchActivity.this).execute(key);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        MobileAds.initialize(this,getString(R.string.app_id));
        mAdView = findViewById(R.id.adView);


    }

    /**
     * Requests a banner; the view is hidden when loading fails and shown once an ad arrives.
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


        resultList.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        resultList.setLayoutManager(layoutManager);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initViews();
        setupAdapter();


    }

    @Override
    protected void onResume() {
        super.onResume();
        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        // Forces the soft keyboard open each time the screen resumes, then requests a banner.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
        loadBanner();
    }

    /**
     * Wraps one search request. Retrofit's enqueue returns at once and delivers its callback later
     * on the main thread. doInBackground therefore returns status as it stands when queuing
     * finishes, and onPostExecute does nothing with the result.
     */
    private class SearchingTask extends AsyncTask<String,Integer,String>{

        String status;
        private Context context;
        public SearchingTask(Context context){
            this.context = context;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String tagName = params[0];
            apiInterface = APIClient.getClient().create(APIInterface.class);
            Log.e("param ", ""+tagName);

            Call<ResponseSearch> call = apiInterface.callSearchMethod(preferenceHelper.getUserId(),tagName);
            call.enqueue(new Callback<ResponseSearch>() {
                @Override
                public void onFailure(Call<ResponseSearch> call, Throwable t) {
                    Log.e("ApiCall Failure: ", t.getMessage());
                }

                @Override
                public void onResponse(Call<ResponseSearch> call, Response<ResponseSearch> response) {
                   // A missing body, such as on an HTTP error status, is logged with the response
                   // code and leaves the list as it was.
                   if (response.body() == null) {
                       Log.e("ApiCall Error: ", "" + response.code());
                       return;
                   }
                   Log.e("ResponseTagList: ", new Gson().toJson(response.body().toString()).toString());


                    ResponseSearch searchResponse = response.body();

                    String status = searchResponse.getStatus();
                    SearchingTask.this.status = status;
                    Log.d("status ", status);
                    tagDetails.clear();
                    // Only status "1" can change the screen; each result set gets a newly built
                    // adapter rather than an update to the old one.
                    if (status.equals("1")) {
                        tagDetails = searchResponse.getTagDetails();
                        if (tagDetails != null && tagDetails.size() > 0) {
                            adapter = null;
                            adapter = new SearchListAdapter(tagDetails, SearchActivity.this);
                            resultList.setAdapter(adapter);
                        } else {

                            Toast.makeText(SearchActivity.this, ""+SearchActivity.this.getResources().getString(R.string.nothing_to_show), Toast.LENGTH_SHORT).show();

                        }
                    }

                }
            });


            return status;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }
    }
}
