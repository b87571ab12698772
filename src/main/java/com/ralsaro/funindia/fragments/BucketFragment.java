/*
 * Shows the grid of content buckets and caches the list in MainActivity.bucketDetailList, so
 * returning to the tab does not refetch unless the preference flag haveToChange is set. Each
 * onResume marks tab 1 in the bottom navigation, scrolls to the top, hides the action bar, loads a
 * banner and either reuses the cached list or calls bucketListApi; onStop shows the action bar
 * again. Search, the back label and the DP status card work only for logged-in users, and others
 * get a login dialog that leads to sign-in.
 */
package com.ralsaro.funindia.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;
import com.ralsaro.funindia.R;
import com.ralsaro.funindia.activity.DPStatusActivity;
import com.ralsaro.funindia.activity.MainActivity;
import com.ralsaro.funindia.activity.SearchActivity;
import com.ralsaro.funindia.activity.SignInActivity;
import com.ralsaro.funindia.adapters.BucketAdapter;
import com.ralsaro.funindia.modelclasses.ResponseBucketList;
import com.ralsaro.funindia.retrofit.APIClient;
import com.ralsaro.funindia.retrofit.APIInterface;
import com.ralsaro.funindia.utils.Constant;
import com.ralsaro.funindia.utils.ExpandableHeightGridView;
import com.ralsaro.funindia.utils.LocaleHelper;
import com.ralsaro.funindia.utils.PreferenceHelper;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BucketFragment extends Fragment {

    ExpandableHeightGridView gridView;
    BucketAdapter bucketAdapter;
    ProgressBar progressBar;
    APIInterface apiInterface;
    ImageView backArrow,searchIcon;
    TextView backLabel;
    CardView dpStatusCard;
    ScrollView scrollView;
    InterstitialAd interstitialAd;
    PreferenceHelper preferenceHelper;
    private AdView mAdView;

    /**
     * Replaces the shared list with an empty one before the request, so any reader of
     * bucketDetailList sees no buckets until a successful response arrives; on failure or a status
     * other than "1" it stays empty and haveToChange keeps its old value.
     */
    private void bucketListApi() {
        MainActivity.bucketDetailList = new ArrayList<>();
        if (!progressBar.isShown()) {
            progressBar.setVisibility(View.VISIBLE);
        }
        Log.e("In Call", "Method");
        apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<ResponseBucketList> call = apiInterface.callBucketListMethod();
        call.enqueue(new Callback<ResponseBucketList>() {
            @Override
            public void onResponse(Call<ResponseBucketList> call, Response<ResponseBucketList> response) {
                Log.e("Response UserProfile : ", new Gson().toJson(response.body()));
                ResponseBucketList responseBucketList = response.body();
                // Only status "1" counts as success, and haveToChange is cleared only when at
                // least one bucket is left after filtering; so after an empty result the next
                // onResume refetches if the flag is still set and shows the toast if it is clear.
                if (responseBucketList != null && responseBucketList.getStatus().equals("1")) {
                    MainActivity.bucketDetailList.clear();
                    MainActivity.bucketDetailList =  responseBucketList.getBucketDetails();
                    // Users without the non-veg preference do not get buckets named Adult; the
                    // list is filtered in place, so the shared cache holds the filtered list as
                    // well.
                    if(!preferenceHelper.getIsNonVeg()){
                        for(int i = 0 ; i< MainActivity.bucketDetailList.size() ; i++)
                        {
                            if(MainActivity.bucketDetailList.get(i).getBucketName().equals("Adult")){
                                MainActivity.bucketDetailList.remove(i);
                            }
                        }
                    }
                    if (MainActivity.bucketDetailList.size() > 0) {
                        bucketAdapter = new BucketAdapter(MainActivity.bucketDetailList, getActivity());
                        gridView.setAdapter(bucketAdapter);
                        bucketAdapter.notifyDataSetChanged();
                        preferenceHelper.putHaveToChange(false);
                    } else {
                        Toast.makeText(getActivity(), "Nothing To Show!!", Toast.LENGTH_SHORT).show();
                    }
                }
                // Hidden after every response, whether or not it succeeded.
                if (progressBar.isShown()) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<ResponseBucketList> call, Throwable t) {
                Log.e("user detail Failure: ", t.getMessage());
                if (progressBar.isShown()) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are looked up here, but the list is loaded in onResume, so the grid is redrawn or
        // refetched each time the fragment returns.
        View view = inflater.inflate(R.layout.fragment_search, container, false);

        preferenceHelper = PreferenceHelper.getInstance(getContext());
        gridView = view.findViewById(R.id.gridView);
        gridView.setExpanded(true);
        progressBar = view.findViewById(R.id.bucketProgressBar);

        backArrow = view.findViewById(R.id.backArrow);
        searchIcon = view.findViewById(R.id.search);
        backLabel = view.findViewById(R.id.tvBackLabel);
        scrollView = view.findViewById(R.id.scrollView);

        // The ads SDK is initialised whenever the view is created; the banner request itself is
        // made by loadBanner from onResume.
        MobileAds.initialize(getActivity(),
                getString(R.string.app_id));
        mAdView = view.findViewById(R.id.adView);

        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
        // The search icon and the back label share one action: open search when logged in,
        // otherwise ask the user to log in.
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(preferenceHelper.getIsLogin()) {
                    startActivity(new Intent(getContext(), SearchActivity.class));
                }else{
                    showLoginDialog();
                }
            }
        });
        backLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(preferenceHelper.getIsLogin()) {
                    startActivity(new Intent(getContext(), SearchActivity.class));
                }else{
                    showLoginDialog();
                }
            }
        });

        dpStatusCard = view.findViewById(R.id.cv_dp_status);
        // The DP status screen is gated the same way, behind login.
        dpStatusCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(preferenceHelper.getIsLogin()) {
                    Intent intent = new Intent(getActivity(), DPStatusActivity.class);
                    startActivity(intent);
                } else{
                    showLoginDialog();
                }
            }
        });


        return view;
    }

    public static void hideKeyboard(Context ctx) {
        InputMethodManager inputManager = (InputMethodManager)
                ctx.getSystemService(Context.INPUT_METHOD_SERVICE);

        if (inputManager != null && inputManager.isActive()) {
            inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }

    }

    private void loadBanner() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // The banner becomes visible only in onAdLoaded and is set to GONE when loading fails, so
        // a failed request leaves no empty space.
        mAdView.setAdListener(new AdListener(){
            @Override
            public void onAdClicked() {
            // Code to be executed when the user clicks on an ad.
            }

            @Override
            public void onAdClosed() {
            // Code to be executed when the user is about to return
            // to the app after tapping on an ad.
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            // Code to be executed when an ad request fails.
                mAdView.setVisibility(View.GONE);
                Log.e("Failed ","To load"+errorCode);
            }

            @Override
            public void onAdLeftApplication() {
            // Code to be executed when the user has left the app.
            }

            @Override
            public void onAdLoaded() {
            // Code to be executed when an ad finishes loading.
                mAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdOpened() {
            // Code to be executed when an ad opens an overlay that
            // covers the screen.
            }
        });

    }

    /**
     * Loads an interstitial and shows it as soon as loading finishes, with no other trigger.
     */
    public void loadInterstialAdd() {
        interstitialAd = new InterstitialAd(getContext());
        interstitialAd.setAdUnitId(getResources().getString(R.string.interestial_id));

        AdRequest adRequest = new AdRequest.Builder().build();

        interstitialAd.loadAd(adRequest);

        interstitialAd.setAdListener(new AdListener() {
            public void onAdLoaded() {
                super.onAdLoaded();
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }
            }

            public void onAdClosed() {
                Log.e("Ad ", "Closed!!");
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        // navIndexPos records this tab, so the login dialog's dismiss listener can restore the
        // bottom navigation selection to it.
        MainActivity.navIndexPos = 1;

        Constant.hideKeyboard(getActivity());
        Log.e("Bucket fragment  ", "OnResume()");

        MainActivity.bottomNavigationView.getMenu().getItem(1).setChecked(true);

        // Enlarges this tab's icon to 32 and sets the other icons to 25; index 2 is not touched
        // and keeps its current size.
        MainActivity.bottomNavigationView.setIconSizeAt(0, 25, 25);
        MainActivity.bottomNavigationView.setIconSizeAt(1, 32, 32);
        MainActivity.bottomNavigationView.setIconSizeAt(3, 25, 25);
        MainActivity.bottomNavigationView.setIconSizeAt(4, 25, 25);

        // The scroll position is reset to the top on every return to the tab.
        if(scrollView!=null) {
            scrollView.fullScroll(ScrollView.FOCUS_UP);
            scrollView.smoothScrollTo(0,0);
            scrollView.requestFocus();
        }else{
            Log.e("scrollView ","null ");
        }
        // Hides a progress bar left over from an earlier request; bucketListApi shows it again if
        // a fetch starts.
        if(progressBar.isShown())
        {
            progressBar.setVisibility(View.GONE);
        }
       // A null list means fetch. A non-empty list with haveToChange false is reused with a new
       // adapter. With haveToChange true the list is fetched, and an empty list with the flag
       // false only shows the toast. Example: after a fetch that left 5 buckets and cleared the
       // flag, returning to the tab redraws those 5 without a network call.
       if(MainActivity.bucketDetailList!=null){
        if(MainActivity.bucketDetailList.size()>0 && !preferenceHelper.getHaveToChange()) {
            bucketAdapter = new BucketAdapter(MainActivity.bucketDetailList, getActivity());
            gridView.setAdapter(bucketAdapter);
            bucketAdapter.notifyDataSetChanged();
        }else {
            if(!preferenceHelper.getHaveToChange()) {
                Toast.makeText(getActivity(), "Nothing To Show!!", Toast.LENGTH_SHORT).show();
            }else {
                bucketListApi();
            }
        }
       }else{
           bucketListApi();
       }
        ((AppCompatActivity) getActivity()).getSupportActionBar().hide();

       // Runs on every resume, so each return to the tab requests a fresh banner.
       loadBanner();
    }

    @Override
    public void onStop() {
        // Undoes the hide done in onResume, so other screens get their action bar back.
        super.onStop();

        ((AppCompatActivity) getActivity()).getSupportActionBar().show();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Hides the keyboard when the tab becomes visible; the try block covers a null view or a
        // null current focus, which happens when the hint arrives before the view exists or when
        // nothing has focus.
        if (isVisibleToUser) {
            try {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
            } catch (Exception e) {
                Log.e("BucketFragment", "setUserVisibleHint: ",e);
            }
        }
    }

    /**
     * Builds an untitled dialog whose picture matches the app language; for languages other than
     * en, hi, gu, bh and mr, Glide loads no picture.
     */
    public void showLoginDialog() {

        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        // ColorDrawable(0) is fully transparent, so only the custom layout's own background is
        // drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setContentView(R.layout.custom_dialog_login);

        ImageView imageView1 = dialog.findViewById(R.id.imageView1);
        if(LocaleHelper.getLanguage(getActivity()).equals("en")){
            Glide.with(getActivity()).load(getResources().getDrawable(R.drawable.english_pic)).into(imageView1);
        }else if(LocaleHelper.getLanguage(getActivity()).equals("hi")){
            Glide.with(getActivity()).load(getResources().getDrawable(R.drawable.hindi_pic)).into(imageView1);

        }else if(LocaleHelper.getLanguage(getActivity()).equals("gu")){
            Glide.with(getActivity()).load(getResources().getDrawable(R.drawable.gujarati_pic)).into(imageView1);

        }else if(LocaleHelper.getLanguage(getActivity()).equals("bh")){
            Glide.with(getActivity()).load(getResources().getDrawable(R.drawable.bhojpuri)).into(imageView1);

        }else if(LocaleHelper.getLanguage(getActivity()).equals("mr")){
            Glide.with(getActivity()).load(getResources().getDrawable(R.drawable.marathi_pic)).into(imageView1);

        }


        TextView loginBtn = dialog.findViewById(R.id.txt_yes);
        // login button closes the dialog and opens sign-in
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close dialog
                dialog.dismiss();
                // Dismissing also fires the dismiss listener below, so the bottom navigation
                // selection is restored on the way to sign-in.
                startActivity(new Intent(getActivity(), SignInActivity.class));

            }
        });

        // Runs for every dismissal, whether by the login button or by cancelling, and re-checks
        // the tab recorded in navIndexPos so the bottom navigation highlight returns to the
        // current tab.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Log.e("Dialog ", "Dismissed!!!");
                MainActivity.bottomNavigationView.getMenu().getItem(MainActivity.navIndexPos).setChecked(true);

            }
        });


        dialog.show();


    }

}
