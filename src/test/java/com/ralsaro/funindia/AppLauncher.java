package com.ralsaro.funindia;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * "Starts the app" under Robolectric: resolves the MAIN/LAUNCHER activity from the manifest
 * the way the Android launcher does, creates/starts/resumes it, prints its view tree and saves a screenshot.
 * Not a *Test class, so a plain `mvn test` skips it; run with `mvn test -Dtest=AppLauncher`
 * (optionally -Dlaunch.activity=.activity.SignInActivity to start another activity).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {
    @Test
    public void launch() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        String only = System.getProperty("launch.activity");   // mvn test -Dtest=AppLauncher -Dlaunch.activity=.x.FooActivity
        Intent launch = only == null
                ? ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName())
                : new Intent(Intent.ACTION_MAIN).setClassName(ctx,
                        only.startsWith(".") ? ctx.getPackageName() + only : only);
        assertNotNull("no MAIN/LAUNCHER activity in the manifest", launch);
        System.out.println("Launching " + launch.getComponent().flattenToShortString());
        Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        stubs.backend.BackendServer.get();   // the backend stand-in, on 127.0.0.1:80 in this JVM
        Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        dump(activity.getWindow().getDecorView(), "");
        Bitmap bmp = Screenshots.capture(activity);
        File png = Screenshots.writePng(bmp, "launch-" + cls.getSimpleName());
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    private static void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = v.getId() != View.NO_ID ? " #" + safeName(v) : "";
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getName() + id + text
                + " [" + v.getLeft() + "," + v.getTop() + " " + v.getWidth() + "x" + v.getHeight() + "]");
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }

    private static String safeName(View v) {
        try { return v.getResources().getResourceEntryName(v.getId()); } catch (Exception e) { return Integer.toHexString(v.getId()); }
    }
}
