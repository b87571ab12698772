package com.ralsaro.funindia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.ralsaro.funindia.R;
import com.ralsaro.funindia.testsupport.AppTest;
import com.ralsaro.funindia.utils.PreferenceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * T1: settings, reached from the profile tab, turns on adult content (the bucket tab fetches its
 * list again, "Adult" included), deactivates the account or logs out; then the app goes on as a guest.
 */
public class SettingsTest extends AppTest {
    /** Opens the profile tab, waits for my details, and taps its settings icon. */
    private static SettingActivity openSettings(MainActivity main) {
        main.findViewById(R.id.navigation_profile).performClick();
        idleUntil("my profile", () -> main.findViewById(R.id.tv_username) != null
                && ((TextView) main.findViewById(R.id.tv_username)).length() > 0);
        main.findViewById(R.id.ivProfilSetting).performClick();
        return Robolectric.buildActivity(SettingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    @Test
    public void adultContentShowsTheAdultBucket() {
        loginAsNew("ravi");
        MainActivity.bucketDetailList = null;
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.navigation_bucket).performClick();
        idleUntil("the bucket grid without Adult", () -> buckets(main.get()) == 5);

        SettingActivity settings = openSettings(main.get());
        settings.findViewById(R.id.sw_adult).performClick();
        assertTrue(PreferenceHelper.getInstance(settings).getIsNonVeg());
        settings.findViewById(R.id.backArrow).performClick();
        main.get().findViewById(R.id.navigation_bucket).performClick();
        idleUntil("the list fetched again with Adult", () -> buckets(main.get()) == 6);
    }

    private static int buckets(MainActivity main) {
        GridView grid = main.findViewById(R.id.gridView);
        return grid == null || grid.getAdapter() == null ? -1 : grid.getAdapter().getCount();
    }

    @Test
    public void deactivateThenGuest() {
        String me = loginAsNew("ravi");
        SettingActivity settings = openSettings(Robolectric.setupActivity(MainActivity.class));
        settings.findViewById(R.id.tv_deactivate).performClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil("the account to be deactivated", settings::isFinishing);
        assertEquals("0", server.user(me, null).get("active"));
        assertGuestOnMain(settings);
    }

    @Test
    public void logOutThenGuest() {
        loginAsNew("ravi");
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        settings.findViewById(R.id.tv_logout).performClick();
        assertTrue(settings.isFinishing());
        assertGuestOnMain(settings);
    }

    private static void assertGuestOnMain(SettingActivity settings) {
        assertFalse(PreferenceHelper.getInstance(settings).getIsLogin());
        Intent main = shadowOf(settings).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }
}
