package com.ralsaro.funindia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.content.Intent;

import com.ralsaro.funindia.activity.MainActivity;
import com.ralsaro.funindia.testsupport.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MainActivityTest extends AppTest {
    @Test
    public void appStartsOnMainActivityWithFiveItemBottomNavigation() {
        Context ctx = RuntimeEnvironment.getApplication();
        Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        assertSame(activity.findViewById(R.id.bottom_navigation), MainActivity.bottomNavigationView);
        assertEquals(5, MainActivity.bottomNavigationView.getMenu().size());
        MainActivity.bottomNavigationView.setIconSizeAt(0, 32f, 32f);
    }
}
