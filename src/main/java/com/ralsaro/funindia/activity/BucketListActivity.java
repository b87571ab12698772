/*
 * Shows every bucket as a swipeable page with a matching tab, opened at the bucket whose id, name
 * and position arrive as intent extras. The list comes from MainActivity.bucketDetailList; unless
 * the user's non-veg preference is set, entries named "Adult" are removed before the pager adapter
 * is built. Tabs and pages are kept in sync in both directions, and highlightTab restyles the tabs
 * after each change. An interstitial ad is requested at the end of onCreate and shown as soon as
 * it loads. The pager, list and bucket id, name and flag are static so other classes can read
 * them.
 */
package com.ralsaro.funindia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.ralsaro.funindia.R;
import com.ralsaro.funindia.adapters.BucketPagerAdapter;
import com.ralsaro.funindia.modelclasses.BucketDetail;
import com.ralsaro.funindia.utils.PreferenceHelper;

import java.util.List;

public class BucketListActivity extends AppCompatActivity {

    public static ViewPager viewPager;
    /**
     * Set to true in every onCreate; nothing here sets it back to false.
     */
    public static boolean ISFIRST = false;
    public static List<BucketDetail> bucketDetailsList;
    /**
     * Both the id and the name come from intent extras and are null when the extra is absent.
     */
    public static String bucket_id = "";
    public static String bucket_name = "";
    ImageView backImage;
    TabLayout tabLayout;
    BucketPagerAdapter pagerAdapter;
    Button searchButton;
    PreferenceHelper preferenceHelper;
    InterstitialAd interstitialAd;
    /**
     * Index of the page to open first; 0 when no POSITION extra is given.
     */
    public int bucket_position = 0;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag_layout);
        preferenceHelper = PreferenceHelper.getInstance(this);
        tabLayout = findViewById(R.id.tabLayout);
        backImage = findViewById(R.id.iv_back);
        searchButton = findViewById(R.id.btn_search);

        MobileAds.initialize(this,
                getString(R.string.app_id));

        // Assigning the field shares the same list object, so the removals below also change
        // MainActivity's list.
        bucketDetailsList = MainActivity.bucketDetailList;

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(BucketListActivity.this, SearchActivity.class));
            }
        });
        viewPager = findViewById(R.id.viewPager);

        // Matching is exact and case-sensitive on the bucket name "Adult".
        if (!preferenceHelper.getIsNonVeg()) {
            for (int i = 0; i < bucketDetailsList.size(); i++) {
                if (bucketDetailsList.get(i).getBucketName().equals("Adult")) {
                    bucketDetailsList.remove(i);
                }
            }
        }
        // The page count is taken after filtering, so pages, tabs and list indices all line up.
        pagerAdapter = new BucketPagerAdapter(getSupportFragmentManager(), bucketDetailsList.size(), bucketDetailsList, this);


        bucket_id = getIntent().getStringExtra("BUCKET_ID");
        Log.e("Bucket id : ", bucket_id);
        bucket_name = getIntent().getStringExtra("BUCKET_NAME");
        // Used as an index into the filtered list.
        bucket_position = getIntent().getIntExtra("POSITION", 0);
        Log.e("bucket_position  : ", "" + bucket_position);
        ISFIRST = true;

        Log.e("bucketDetailsList ", "size : " + bucketDetailsList.size());
        for (int i = 0; i < bucketDetailsList.size(); i++) {
            Log.e("" + bucketDetailsList.get(i).getBucketName(), ":::" + bucketDetailsList.get(i).getId());
        }
        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager creates one tab per adapter page, which is what makes getTabAt(i)
        // valid for each list index below.
        tabLayout.setupWithViewPager(viewPager);

        if (bucketDetailsList != null && bucketDetailsList.size() > 0) {
            for (int i = 0; i < bucketDetailsList.size(); i++) {
                Log.e("loop  ", "" + bucketDetailsList.get(i).getBucketName());
                // Custom tab views are required, because highlightTab styles getCustomView() and
                // would fail on a tab without one.
                tabLayout.getTabAt(i).setCustomView(pagerAdapter.getTabView(i));
            }
            Log.e("loop Position ", "" + bucket_position);
            // The starting tab has to be highlighted by hand, because the page change listener is
            // only registered further down.
            viewPager.setCurrentItem(bucket_position);
            if (pagerAdapter.getCount() > 1) {
                pagerAdapter.getCount();
            }
            viewPager.setOffscreenPageLimit(0);
            highlightTab(bucket_position);
        }


        // The super call already moves the pager to the tapped tab; the explicit setCurrentItem
        // repeats it.
        tabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                super.onTabSelected(tab);
                viewPager.setCurrentItem(tab.getPosition());
                Log.e("OnTabSelect ", tab.getPosition() + "");
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                super.onTabUnselected(tab);
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Selecting the tab on a swipe keeps the tab strip in step with the page before
                // restyling it.
                tabLayout.getTabAt(position).select();
                Log.e("onPageSelected ", "Selected " + position);
                highlightTab(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        loadInterstialAdd();
    }

    /**
     * For example, with four tabs and position 2, tab 2 gets alpha 1.0 and scale 1.5, while tabs
     * 0, 1 and 3 get alpha 0.5 and scale 1.0.
     */
    void highlightTab(int position) {
        // the selected tab gets full opacity and a larger scale, the others are dimmed
        for (int i = 0; i < bucketDetailsList.size(); i++) {
            View selectedTab = tabLayout.getTabAt(i).getCustomView();

            if (position == i) {
                selectedTab.setAlpha(1.0f);
                tabLayout.getTabAt(i).getCustomView().setScaleX(1.5f);
                tabLayout.getTabAt(i).getCustomView().setScaleY(1.5f);
            } else {
                selectedTab.setAlpha(0.5f);
                tabLayout.getTabAt(i).getCustomView().setScaleX(1.0f);
                tabLayout.getTabAt(i).getCustomView().setScaleY(1.0f);
            }

        }
    }



    /**
     * Creates a new interstitial for each onCreate and shows it as soon as it finishes loading, so
     * it can appear at any moment while the user browses.
     */
    public void loadInterstialAdd(){
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interestial_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener(){
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Showing is checked against isLoaded so that show is only called on a ready ad.
                if (interstitialAd.isLoaded())
                    interstitialAd.show();
            }
        });
    }


}
