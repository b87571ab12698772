package com.ralsaro.funindia.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.ralsaro.funindia.R;
import com.ralsaro.funindia.activity.BucketListActivity;
import com.ralsaro.funindia.activity.MainActivity;
import com.ralsaro.funindia.testsupport.AppTest;
import com.ralsaro.funindia.utils.PreferenceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** G1: the bucket tab (MainActivity tab 1) shows the catalogue's buckets; a bucket opens its tag pages. */
public class BucketTabTest extends AppTest {

    private static GridView openBucketTab(ActivityController<MainActivity> main) {
        main.setup();
        idleUntilAllReplied(); // the home feed's reply, before its fragment is replaced
        main.get().findViewById(R.id.navigation_bucket).performClick();
        idleUntil("the bucket grid", () -> {
            GridView grid = main.get().findViewById(R.id.gridView);
            return grid != null && grid.getAdapter() != null && grid.getChildCount() > 0;
        });
        return main.get().findViewById(R.id.gridView);
    }

    /** From the app's start (logged in): the bucket tab, then a tap on the bucket at position; the intent it starts. */
    public static Intent openBucket(int position) {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class);
        openBucketTab(main).getChildAt(position).performClick();
        return shadowOf(main.get()).getNextStartedActivity();
    }

    private static String name(GridView grid, int i) {
        return ((TextView) grid.getChildAt(i).findViewById(R.id.tvBucketName)).getText().toString();
    }

    @Test
    public void bucketTabListsBucketsAndABucketOpensItsTags() {
        loginAsNew("bina");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class);
        GridView grid = openBucketTab(main);
        assertEquals(5, grid.getAdapter().getCount()); // "Adult" left out
        assertEquals("Funny", name(grid, 0));
        assertEquals("Festival", name(grid, 4));

        grid.getChildAt(1).performClick();
        Intent open = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(BucketListActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("2", open.getStringExtra("BUCKET_ID"));
        assertEquals("Love", open.getStringExtra("BUCKET_NAME"));
        assertEquals(1, open.getIntExtra("POSITION", -1));
    }

    /** The settings switch turns the non-veg preference on and marks the list stale: the tab fetches it again, "Adult" included. */
    @Test
    public void adultBucketShownOnceNonVegIsAllowed() {
        loginAsNew("bina");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class);
        GridView grid = openBucketTab(main);
        PreferenceHelper prefs = PreferenceHelper.getInstance(main.get());
        prefs.putIsNonVeg(true);
        prefs.putHaveToChange(true);
        main.pause().resume();
        idleUntil("the list fetched again", () -> grid.getAdapter().getCount() == 6);
        assertEquals("Adult", name(grid, 5));
    }
}
