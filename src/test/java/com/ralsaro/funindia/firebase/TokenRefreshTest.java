package com.ralsaro.funindia.firebase;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import com.ralsaro.funindia.testsupport.AppTest;
import com.ralsaro.funindia.utils.PreferenceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * N4: the instance-ID service the manifest declares for the token event replaces the stored push
 * token with the current one (the stand-in has none yet, so the stale one is gone).
 */
public class TokenRefreshTest extends AppTest {
    @Test
    public void refreshReplacesTheStoredToken() {
        Context app = RuntimeEnvironment.getApplication();
        Intent event = new Intent("com.google.firebase.INSTANCE_ID_EVENT").setPackage(app.getPackageName());
        assertEquals(MyFirebaseInstanceIdService.class.getName(),
                app.getPackageManager().resolveService(event, 0).serviceInfo.name);
        PreferenceHelper prefs = PreferenceHelper.getInstance(app);
        prefs.putDeviceToken("stale-token");

        Robolectric.setupService(MyFirebaseInstanceIdService.class).onTokenRefresh();
        assertEquals("", prefs.getDeviceToken());
    }
}
