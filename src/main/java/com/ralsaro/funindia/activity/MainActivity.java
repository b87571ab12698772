package com.ralsaro.funindia.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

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
import com.ralsaro.funindia.utils.LocaleHelper;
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
                // create a post (ShareActivity); a guest gets the login prompt
                if (PreferenceHelper.getInstance(this).getIsLogin()) {
                    startActivity(new Intent(this, ShareActivity.class));
                } else {
                    showLoginDialog();
                }
                return false;
            case 3:
                // video feed: the bucket strip, with the grid of the chosen bucket below it
                fragment = new VideoFeedFragment();
                break;
            case 4:
                // my profile; a guest gets the login prompt and the item is not selected
                if (PreferenceHelper.getInstance(this).getIsLogin()) {
                    fragment = new ProfileFragmentNew();
                } else {
                    showLoginDialog();
                    return false;
                }
                break;
        }
        navIndexPos = index;
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.main_container, fragment).commit();
        }
        return true;
    }

    /** The shown fragments ask for permissions through this activity, so they get the result from here. */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /** Login prompt for guests, as the bucket tab shows it: its button opens sign-in. */
    public void showLoginDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.custom_dialog_login);
        ImageView image = dialog.findViewById(R.id.imageView1);
        if (LocaleHelper.getLanguage(this).equals("en")) {
            Glide.with(this).load(getResources().getDrawable(R.drawable.english_pic)).into(image);
        } else if (LocaleHelper.getLanguage(this).equals("hi")) {
            Glide.with(this).load(getResources().getDrawable(R.drawable.hindi_pic)).into(image);
        } else if (LocaleHelper.getLanguage(this).equals("gu")) {
            Glide.with(this).load(getResources().getDrawable(R.drawable.gujarati_pic)).into(image);
        } else if (LocaleHelper.getLanguage(this).equals("bh")) {
            Glide.with(this).load(getResources().getDrawable(R.drawable.bhojpuri)).into(image);
        } else if (LocaleHelper.getLanguage(this).equals("mr")) {
            Glide.with(this).load(getResources().getDrawable(R.drawable.marathi_pic)).into(image);
        }
        TextView loginBtn = dialog.findViewById(R.id.txt_yes);
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                startActivity(new Intent(MainActivity.this, SignInActivity.class));
            }
        });
        dialog.show();
    }
}
