package com.ralsaro.funindia.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.ralsaro.funindia.R;
import com.ralsaro.funindia.adapters.SectionsPagerAdapter;
import com.ralsaro.funindia.fragments.PhotoFragment;
import com.ralsaro.funindia.fragments.TextShareFragment;
import com.ralsaro.funindia.fragments.VideoFragment;
import com.ralsaro.funindia.utils.Permissions;

/**
 * The create-post screen: tabs for a text post, a camera photo and a video. Opened from the
 * centre item of MainActivity, or from a tag page with the extras FROMTAG, TAG_ID and TAG_NAME,
 * which the tabs forward to the next screen. The camera is asked for along with storage; the
 * pages are set up only once the permissions of Permissions.PERMISSIONS are granted.
 */
public class ShareActivity extends AppCompatActivity {

    private static final String TAG = "ShareActivity";
    private static final int VERIFY_PERMISSIONS_REQUEST = 1;
    /**
     * The tab number of each page, as SectionsPagerAdapter.getTabView numbers them: 0 text,
     * 2 camera, 3 video. Tab 1 (gallery) has no fragment, so it has no page.
     */
    private static final int[] TAB_NUMBERS = {0, 2, 3};

    /**
     * Static, so the tabs read them without a reference to this screen. Set again on each start.
     */
    public static boolean FROMTAG = false;
    public static String TAG_ID = "";
    public static String TAG_NAME = "";

    ViewPager mViewPager;
    TabLayout tabLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        mViewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.tabLayout);

        FROMTAG = getIntent().getBooleanExtra("FROMTAG", false);
        TAG_ID = getIntent().getStringExtra("TAG_ID");
        TAG_NAME = getIntent().getStringExtra("TAG_NAME");

        if (checkPermissionsArray(Permissions.SHARE_PERMISSIONS)) {
            setupViewPager();
        } else {
            verifyPermissions(Permissions.SHARE_PERMISSIONS);
        }
    }

    private void setupViewPager() {
        SectionsPagerAdapter adapter = new SectionsPagerAdapter(getSupportFragmentManager(), this);
        adapter.addFragment(new TextShareFragment());
        adapter.addFragment(new PhotoFragment());
        adapter.addFragment(new VideoFragment());
        mViewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(mViewPager);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tabLayout.getTabAt(i).setCustomView(adapter.getTabView(TAB_NUMBERS[i]));
        }
    }

    /**
     * The number of screens stacked over the tabs; 0 for a new post made from a tab.
     */
    public int getTask() {
        return getSupportFragmentManager().getBackStackEntryCount();
    }

    /**
     * The tab number of the page shown, as in TAB_NUMBERS.
     */
    public int getCurrentTabNumber() {
        return TAB_NUMBERS[mViewPager.getCurrentItem()];
    }

    public boolean checkPermissions(String permission) {
        Log.d(TAG, "checkPermissions: checking permission: " + permission);
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean checkPermissionsArray(String[] permissions) {
        for (String permission : permissions) {
            if (!checkPermissions(permission)) {
                return false;
            }
        }
        return true;
    }

    public void verifyPermissions(String[] permissions) {
        ActivityCompat.requestPermissions(this, permissions, VERIFY_PERMISSIONS_REQUEST);
    }

    /**
     * Sets up the pages once the storage permissions are granted (with or without the camera);
     * otherwise the screen closes.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == VERIFY_PERMISSIONS_REQUEST) {
            if (checkPermissionsArray(Permissions.PERMISSIONS)) {
                setupViewPager();
            } else {
                finish();
            }
        }
    }
}
