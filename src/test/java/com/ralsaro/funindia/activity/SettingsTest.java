package com.ralsaro.funindia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.GridView;

import com.ralsaro.funindia.R;
import com.ralsaro.funindia.testsupport.AppTest;
import com.ralsaro.funindia.utils.PreferenceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * T1: settings, reached from the profile tab, turns on adult content (the bucket tab fetches its
 * list again, "Adult" included), deactivates the account or logs out; then the app goes on as a guest.
 */
public class SettingsTest extends AppTest {
    /** The app's start: MainActivity once its home feed has answered. */
    public static MainActivity startApp() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        idleUntilAllReplied(); // a reply that comes after another tab replaced the fragment fails
        return main;
    }

    /** Opens the profile tab (once its calls have answered) and taps its settings icon. */
    private static SettingActivity openSettings(MainActivity main) {
        main.findViewById(R.id.navigation_profile).performClick();
        idleUntilAllReplied();
        main.findViewById(R.id.ivProfilSetting).performClick();
        return Robolectric.buildActivity(SettingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    @Test
    public void adultContentShowsTheAdultBucket() {
        loginAsNew("ravi");
        MainActivity main = startApp();
        main.findViewById(R.id.navigation_bucket).performClick();
        idleUntil("the bucket grid without Adult", () -> buckets(main) == 5);

        SettingActivity settings = openSettings(main);
        settings.findViewById(R.id.sw_adult).performClick();
        assertTrue(PreferenceHelper.getInstance(settings).getIsNonVeg());
        settings.findViewById(R.id.backArrow).performClick();
        main.findViewById(R.id.navigation_bucket).performClick();
        idleUntil("the list fetched again with Adult", () -> buckets(main) == 6);
    }

    private static int buckets(MainActivity main) {
        GridView grid = main.findViewById(R.id.gridView);
        return grid == null || grid.getAdapter() == null ? -1 : grid.getAdapter().getCount();
    }

    @Test
    public void deactivateThenGuest() {
        String me = loginAsNew("ravi");
        SettingActivity settings = openSettings(startApp());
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
        SettingActivity settings = openSettings(startApp());
        settings.findViewById(R.id.tv_logout).performClick();
        assertTrue(settings.isFinishing());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, assertGuestOnMain(settings)).setup().get();
        idleUntilAllReplied();
        main.findViewById(R.id.navigation_profile).performClick();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.txt_yes).isShown());
    }

    /** Checks the login flag and the user the sign-in stored are gone; returns the start of MainActivity. */
    private static Intent assertGuestOnMain(SettingActivity settings) {
        PreferenceHelper prefs = PreferenceHelper.getInstance(settings);
        assertFalse(prefs.getIsLogin());
        assertEquals("", prefs.getUserId() + prefs.getUserName() + prefs.getPhone() + prefs.getProfileImage()
                + prefs.getAccType() + prefs.getDOB() + prefs.getEmail() + prefs.getGender());
        Intent main = shadowOf(settings).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        return main;
    }
}
