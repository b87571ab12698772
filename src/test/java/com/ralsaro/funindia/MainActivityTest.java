/*
 * Checks under Robolectric that the manifest's launcher activity is MainActivity and that it has a
 * five-item bottom navigation. It also checks that when a guest taps the post or profile item, a
 * dialog appears whose yes button starts SignInActivity, while home stays selected. Both tests
 * reach the navigation through the static MainActivity.bottomNavigationView field.
 */
package com.ralsaro.funindia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.ralsaro.funindia.activity.MainActivity;
import com.ralsaro.funindia.activity.SettingsTest;
import com.ralsaro.funindia.activity.SignInActivity;
import com.ralsaro.funindia.testsupport.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class MainActivityTest extends AppTest {
    @Test
    public void appStartsOnMainActivityWithFiveItemBottomNavigation() {
        Context ctx = RuntimeEnvironment.getApplication();
        Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // assertSame ties the static field to this activity's own view, so a field left over from
        // an earlier activity would fail here.
        assertSame(activity.findViewById(R.id.bottom_navigation), MainActivity.bottomNavigationView);
        assertEquals(5, MainActivity.bottomNavigationView.getMenu().size());
        // Only needs to run without throwing; no result is checked.
        MainActivity.bottomNavigationView.setIconSizeAt(0, 32f, 32f);
    }

    @Test
    public void guestTappingPostOrProfileGetsTheLoginPrompt() {
        MainActivity main = SettingsTest.startApp();
        for (int item : new int[]{R.id.navigation_share, R.id.navigation_profile}) {
            main.findViewById(item).performClick();
            Dialog prompt = ShadowDialog.getLatestDialog();
            prompt.findViewById(R.id.txt_yes).performClick();
            assertEquals(SignInActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            // A second poll returns null, which proves each tap started exactly one activity.
            assertNull(shadowOf(main).getNextStartedActivity());
            assertEquals(R.id.navigation_home, MainActivity.bottomNavigationView.getSelectedItemId());
            // Clears the remembered dialog, so the next round of the loop reads its own prompt and
            // not this one.
            ShadowDialog.reset();
        }
    }
}
