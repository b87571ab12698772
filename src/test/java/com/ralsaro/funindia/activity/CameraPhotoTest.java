/*
 * Robolectric tests of the camera tab on the share screen. Each test logs in a new user and
 * reaches ShareActivity. It switches to the camera tab, taps the launch button and inspects the
 * intent that the screen started for a result. Every test except the permission-denied one first
 * registers an app that answers ACTION_IMAGE_CAPTURE. The posting test plays the camera app: it
 * writes a JPEG to the file behind the output Uri, hands back RESULT_OK, picks a tag in
 * NextActivity and reads the post back from the stub backend. The other tests cover the first-run
 * permission prompt, a cancelled capture, and a denied camera permission, which restarts the
 * screen in a cleared task.
 */
package com.ralsaro.funindia.activity;

import static com.ralsaro.funindia.activity.CreatePostSteps.openShareFromMain;
import static com.ralsaro.funindia.activity.CreatePostSteps.pickTag;
import static com.ralsaro.funindia.activity.CreatePostSteps.postsOf;
import static com.ralsaro.funindia.activity.CreatePostSteps.started;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.ralsaro.funindia.R;
import com.ralsaro.funindia.testsupport.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/** H3, H4: the camera tab takes a photo (Robolectric's camera result), which is posted with a tag. */
public class CameraPhotoTest extends AppTest {
    /**
     * Clicks child index 1 of the tab strip, which is the view at index 0 inside the TabLayout. It
     * then waits until the screen reports tab number 2, so here child index 1 maps to tab number
     * 2.
     */
    private ShareActivity cameraTab(ShareActivity share) {
        ViewGroup tabs = (ViewGroup) ((ViewGroup) share.findViewById(R.id.tabLayout)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        idleUntil(() -> share.getCurrentTabNumber() == 2);
        return share;
    }

    /** A camera app that answers ACTION_IMAGE_CAPTURE. */
    private static void installCamera() {
        // Registers an activity for a plain ACTION_IMAGE_CAPTURE intent with the shadow package
        // manager, so resolving that action returns this entry instead of nothing. The package and
        // class names only label the entry.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }

    @Test
    public void freshInstallAsksForTheCameraThenTakesThePhoto() {
        loginAsNew("meena");
        installCamera();
        // Goes through MainActivity's share item by hand. Unlike openShareFromMain, this path does
        // not call freshAppWithPermissions, so the screen's own permission request is what gets
        // answered below.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.navigation_share).performClick();
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, started(main, ShareActivity.class)).setup().get();
        PermissionsRequest asked = shadowOf(share).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        int[] granted = new int[asked.requestedPermissions.length]; // all PERMISSION_GRANTED (0)
        // Calling the callback by hand delivers the answer to the activity. Granting on the shadow
        // application only changes what later permission checks see.
        share.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        cameraTab(share).findViewById(R.id.btnLaunchCamera).performClick();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(share).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void cameraPhotoIsPostedWithTheChosenTag() throws Exception {
        String me = loginAsNew("meena");
        installCamera();
        ShareActivity share = cameraTab(openShareFromMain());
        share.findViewById(R.id.btnLaunchCamera).performClick();

        Intent capture = shadowOf(share).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The capture must ask the camera to write to a content Uri for
        // Pictures/CameraIntent/photo.jpg under the app's external files directory. The next lines
        // build the same file, so the photo lands where the screen expects it.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content://com.ralsaro.funindia.provider/external_files/Pictures/CameraIntent/photo.jpg", output.toString());
        File photo = new File(share.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "CameraIntent/photo.jpg");
        try (OutputStream out = new FileOutputStream(photo)) { // what the camera app writes to the Uri
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The data intent is empty, so any photo the screen posts can only come from the file it
        // named in the capture request.
        shadowOf(share).receiveResult(capture, Activity.RESULT_OK, new Intent());
        // The OK result must lead ShareActivity to start NextActivity; that screen is built from
        // the intent it started.
        NextActivity next = Robolectric.buildActivity(NextActivity.class, started(share, NextActivity.class)).setup().get();
        pickTag(next, "Love", "Romantic");
        next.findViewById(R.id.tvShare).performClick();
        // NextActivity finishing is taken as the sign that the upload went through before the
        // backend is queried.
        idleUntil("the photo to be posted", next::isFinishing);

        // postsOf lists newest first, and this user has no other post, so index 0 is the photo.
        JsonObject post = postsOf(server, me).get(0).getAsJsonObject();
        assertEquals("image", post.get("file_type").getAsString());
        assertEquals("Romantic", post.get("tag_name").getAsString());
        // Only the suffix of the stored path is checked.
        assertEquals(true, post.get("file_path").getAsString().endsWith(".jpg"));
    }

    @Test
    public void aCancelledCameraOpensNothing() {
        loginAsNew("meena");
        installCamera();
        ShareActivity share = cameraTab(openShareFromMain());
        share.findViewById(R.id.btnLaunchCamera).performClick();
        Intent capture = shadowOf(share).getNextStartedActivityForResult().intent;
        // Hands back RESULT_CANCELED with a null data intent, the case in which the screen must
        // not go on to NextActivity.
        shadowOf(share).receiveResult(capture, Activity.RESULT_CANCELED, null);
        idleUntil(() -> true);
        // the camera is still the last screen started
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(share).getNextStartedActivity().getAction());
    }

    @Test
    public void withoutCameraPermissionTheScreenStartsAgain() {
        loginAsNew("meena");
        ShareActivity share = cameraTab(openShareFromMain());
        // openShareFromMain granted the camera first, so the denial is seen only by the tap, not
        // by the screen's start.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        share.findViewById(R.id.btnLaunchCamera).performClick();
        Intent again = started(share, ShareActivity.class);
        // The restart intent must carry exactly NEW_TASK and CLEAR_TASK; any other flag fails the
        // equality.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, again.getFlags());
    }
}
