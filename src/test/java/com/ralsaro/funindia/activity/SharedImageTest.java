/*
 * Simulates a gallery sharing a JPEG into the app. A test ContentProvider registered under
 * MediaStore's authority answers every query with the path of a real JPEG written to the Pictures
 * directory. The manifest's ACTION_SEND filters are checked to route images to NextActivity and
 * videos to NextVideoActivity. The tests then run NextActivity on that intent, pick a tag, post,
 * and read the newest post back from the backend.
 */
package com.ralsaro.funindia.activity;

import static com.ralsaro.funindia.activity.CreatePostSteps.pickTag;
import static com.ralsaro.funindia.activity.CreatePostSteps.postsOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.google.gson.JsonObject;
import com.ralsaro.funindia.R;
import com.ralsaro.funindia.testsupport.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/** H4: another app shares a picture (ACTION_SEND image/*); NextActivity takes it and posts it with a tag. */
public class SharedImageTest extends AppTest {
    /** The device's MediaStore: one picture, its file in Pictures. */
    public static class Media extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself; shareFromGallery sets
         * it before any query can run.
         */
        static File picture;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // uri, projection and selection are ignored: every query gets one row with one DATA
            // column holding the picture's path, so any media Uri resolves to the same file.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            cursor.addRow(new Object[]{picture.getPath()});
            return cursor;
        }

        /**
         * onCreate returns true so the provider counts as loaded; insert, delete and update change
         * nothing.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** What a gallery app sends: ACTION_SEND image/jpeg with a MediaStore Uri, resolved to NextActivity. */
    private Intent shareFromGallery() throws Exception {
        // The default file name has no space; the other test passes one with a space.
        return shareFromGallery("sunrise.jpg");
    }

    /** As {@link #shareFromGallery()}, the picture's file named name. */
    private Intent shareFromGallery(String name) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The result of mkdirs is ignored, since the directory may already exist.
        dir.mkdirs();
        Media.picture = new File(dir, name);
        try (OutputStream out = new FileOutputStream(Media.picture)) {
            // A real 30 by 20 bitmap saved as a JPEG at quality 90, so code that decodes the file
            // gets a valid picture.
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        // The item number at the end of the Uri is never read by Media.query.
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/jpeg")
                .putExtra(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/42"));
        // resolveActivity goes through the app's manifest filters, so the assertion checks the
        // filter itself rather than a class the test chose.
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(send, 0);
        assertEquals(NextActivity.class.getName(), target.activityInfo.name);
        // The same routing check for a video type, which must reach NextVideoActivity instead.
        assertEquals(NextVideoActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(new Intent(Intent.ACTION_SEND).setType("video/mp4"), 0).activityInfo.name);
        // setClassName makes the intent explicit for the resolved activity, so buildActivity
        // starts that class with the share extras intact.
        return send.setClassName(target.activityInfo.packageName, target.activityInfo.name);
    }

    @Test
    public void sharedPictureIsPostedWithTheChosenTag() throws Exception {
        String me = loginAsNew("sita");
        CreatePostSteps.freshAppWithPermissions();
        // freshAppWithPermissions runs before the activity is built, so its permission checks see
        // the grants.
        NextActivity next = Robolectric.buildActivity(NextActivity.class, shareFromGallery()).setup().get();
        pickTag(next, "Motivation", "Quotes");
        next.findViewById(R.id.tvShare).performClick();
        // NextActivity finishes only once the upload reply has arrived.
        idleUntil("the picture to be posted", next::isFinishing);

        // The first entry of postsOf is read as the post just made.
        JsonObject post = postsOf(server, me).get(0).getAsJsonObject();
        assertEquals("image", post.get("file_type").getAsString());
        assertEquals("Quotes", post.get("tag_name").getAsString());
        // The uploaded file keeps the .jpg extension of the shared picture.
        assertTrue(post.get("file_path").getAsString().endsWith(".jpg"));
    }

    @Test
    public void aPictureWhoseNameHasASpaceIsPosted() throws Exception {
        String me = loginAsNew("sita");
        CreatePostSteps.freshAppWithPermissions();
        // The space in the file name must not stop the upload; only the type and the tag are
        // checked.
        NextActivity next = Robolectric.buildActivity(NextActivity.class, shareFromGallery("my sunrise.jpg")).setup().get();
        pickTag(next, "Motivation", "Quotes");
        next.findViewById(R.id.tvShare).performClick();
        idleUntil("the picture to be posted", next::isFinishing);

        JsonObject post = postsOf(server, me).get(0).getAsJsonObject();
        assertEquals("image", post.get("file_type").getAsString());
        assertEquals("Quotes", post.get("tag_name").getAsString());
    }

    @Test
    public void aGuestGetsTheLoginDialog() throws Exception {
        // No one is logged in, so setup shows the login dialog; its yes button must start
        // SignInActivity.
        NextActivity next = Robolectric.buildActivity(NextActivity.class, shareFromGallery()).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_yes).performClick();
        assertEquals(SignInActivity.class.getName(), shadowOf(next).getNextStartedActivity().getComponent().getClassName());
    }
}
