package com.ralsaro.funindia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.ralsaro.funindia.R;
import com.ralsaro.funindia.testsupport.AppTest;
import com.ralsaro.funindia.utils.PreferenceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** T1: settings deactivates the account or logs out; either way the app goes on as a guest. */
public class SettingsTest extends AppTest {
    @Test
    public void deactivateThenGuest() {
        String me = loginAsNew("ravi");
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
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
