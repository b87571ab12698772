package com.ralsaro.funindia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.ralsaro.funindia.R;
import com.ralsaro.funindia.fragments.BucketFragment;
import com.ralsaro.funindia.fragments.NotificationFragment;
import com.ralsaro.funindia.fragments.PostHomeFragment;
import com.ralsaro.funindia.fragments.TrendingWithoutLoginFragment;
import com.ralsaro.funindia.fragments.ProfileFragmentNew;
import com.ralsaro.funindia.fragments.VideoFeedFragment;
import com.ralsaro.funindia.modelclasses.AllUserContent;
import com.ralsaro.funindia.modelclasses.BucketDetail;
import com.ralsaro.funindia.modelclasses.DataBucket;
import com.ralsaro.funindia.modelclasses.NotificationDetails;
import com.ralsaro.funindia.utils.PreferenceHelper;

import java.util.List;

/**
 * The app's start: a bottom navigation of five items. Tabs by index: 0 home feed, 1 buckets,
 * 2 create a post (opens ShareActivity), 3 video feed, 4 my profile. The static members are the
 * caches and positions the fragments share.
 */
public class MainActivity extends AppCompatActivity {

    public static BottomNavigationViewEx bottomNavigationView;
    public static int navIndexPos = 0;
    public static int CURRENT = 0;
    public static int TrendingFragPos = 0;
    public static int withoutLoginFragPos = 0;
    public static boolean IsFromHome = false;
    public static boolean IsOtherMenu = false;
    public static List<AllUserContent> postArrayList;
    public static List<AllUserContent> postArrayListTrending;
    public static List<AllUserContent> postArrayListFollowFeed;
    public static List<BucketDetail> bucketDetailList;
    public static List<BucketDetail> tagDetailList;
    public static List<DataBucket> postViewArrayList;
    public static List<NotificationDetails> notificationArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        bottomNavigationView = findViewById(R.id.bottom_navigation);
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationViewEx.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                for (int i = 0; i < bottomNavigationView.getMenu().size(); i++) {
                    if (bottomNavigationView.getMenu().getItem(i) == item) {
                        return openTab(i);
                    }
                }
                return false;
            }
        });
        if (savedInstanceState == null) {
            openTab(0);
        }
    }

    /** Notifications: the action bar's item opens NotificationFragment, whose back arrow comes back. */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(R.string.notification).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        getSupportFragmentManager().beginTransaction().replace(R.id.main_container, new NotificationFragment()).addToBackStack(null).commit();
        return true;
    }

    /** Shows the tab at {@code index}; returns whether the item becomes the selected one. */
    boolean openTab(int index) {
        Fragment fragment = null;
        switch (index) {
            case 0:
                // home feed: trending and follow feed when logged in, the guest feed otherwise
                if (PreferenceHelper.getInstance(this).getIsLogin()) {
                    fragment = new PostHomeFragment();
                } else {
                    fragment = new TrendingWithoutLoginFragment();
                }
                break;
            case 1:
                // buckets
                fragment = new BucketFragment();
                break;
            case 2:
                // create a post (ShareActivity): joined by the create-post issue
                startActivity(new Intent(this, ShareActivity.class));
                return false;
            case 3:
                // video feed: the bucket strip, with the grid of the chosen bucket below it
                fragment = new VideoFeedFragment();
                break;
            case 4:
                // my profile: joined by the profile issue
                fragment = new ProfileFragmentNew();
                break;
        }
        navIndexPos = index;
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.main_container, fragment).commit();
        }
        return true;
    }
}
