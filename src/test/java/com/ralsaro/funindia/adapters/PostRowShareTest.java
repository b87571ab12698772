/*
 * Tests the WhatsApp share and the download on trending rows, for video, image and text posts.
 * Each test begins with storage permission granted, a Download folder created under external
 * storage, a package named com.whatsapp installed, and a logged-in user looking at another user's
 * posts. Share tests check the started ACTION_SEND intent: its link text, and a stream from the
 * app's FileProvider. Download tests check the file saved under FunIndia in external storage,
 * either through the media-scan broadcast or through the completion toast. The image test runs
 * under native graphics so the bitmap can be decoded and written.
 */
package com.ralsaro.funindia.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.ralsaro.funindia.R;
import com.ralsaro.funindia.activity.MainActivity;
import com.ralsaro.funindia.fragments.FeedTest;
import com.ralsaro.funindia.utils.Permissions;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;

/** C2 and C3 on trending rows (PostsAdapterNew): WhatsApp share and download, with the watermark. */
public class PostRowShareTest extends FeedTest {
    /**
     * me is the logged-in user and bob the author of every post; both are set before each test.
     */
    String me, bob;

    /**
     * Each test also gets one older text post by bob, so the tested post is never the only row.
     */
    @Before
    public void storageAndWhatsApp() {
        grantStorageAndInstallWhatsApp();
        me = loginAsNew("alice");
        bob = newUser("bob");
        newPost(bob, "text", "oldest");
    }

    /** Storage granted, a fresh Download folder under the FileProvider root, and WhatsApp installed. */
    public static void grantStorageAndInstallWhatsApp() {
        // Grants every permission in Permissions.PERMISSIONS, so the share and download paths go
        // ahead without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permissions.PERMISSIONS);
        // as on a device, Download sits in the external storage (the share's FileProvider root)
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // mkdirs creates the Download folder, so the save step has a directory to write into.
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs();
        // A bare PackageInfo named com.whatsapp is enough for the package manager to report the
        // app as installed.
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(whatsApp);
    }

    @Test
    public void whatsAppShareSendsTheMarkedVideoWithTheShareLink() {
        String post = newPost(bob, "video", "a video");
        MainActivity app = startTrending();
        idleUntilAllReplied(); // the list's load-more reply rebinds the row
        row(app, post).findViewById(R.id.ll_whatsapp).performClick();
        idleUntil("the share", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.whatsapp", share.getPackage());
        String token = new JsonParser().parse(server.call("encrypt.php", "id", post)).getAsJsonObject().get("id").getAsString();
        // The share text opens with the post's link and a newline, so the token must end right
        // there and not only be a prefix of a longer one.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("https://share.postfeed.example/posts?data=" + token + "\n"));
        // The video goes out as a content URI under the app's provider authority, not as a file
        // path.
        assertEquals("com.ralsaro.funindia.provider", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
        // The server's total_shared is already "1" when the intent is seen, so no wait is needed;
        // the row's count is then polled.
        assertEquals("1", server.post(post, me).get("total_shared"));
        idleUntil("the new count", () -> "1".equals(((TextView) row(app, post).findViewById(R.id.tv_total_share)).getText().toString()));
    }

    @Test
    public void downloadSavesTheMarkedVideoButNoTextPost() {
        String text = newPost(bob, "text", "just words");
        String video = newPost(bob, "video", "a video");
        MainActivity app = startTrending();
        row(app, text).findViewById(R.id.llDownload).performClick();
        // A text post has no media: the download shows text_cant_downloaded and writes nothing.
        assertEquals(app.getString(R.string.text_cant_downloaded), ShadowToast.getTextOfLatestToast());

        row(app, video).findViewById(R.id.llDownload).performClick();
        String path = server.post(video, me).get("file_path");
        // The file keeps the last segment of the server's file_path; for example, "media/v1.mp4"
        // is saved as FunIndia/v1.mp4.
        File saved = new File(Environment.getExternalStorageDirectory(), "FunIndia/" + path.substring(path.lastIndexOf('/') + 1));
        idleUntil("the media scan", () -> !shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved), scan.getData());
        // The saved file must be as long as the stub's media bytes for that path.
        assertEquals(server.media(path).length, saved.length());
    }

    /** Under native graphics, as in the app's start: the image is decoded, marked and written. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void imageShareAndDownloadWriteTheMarkedImage() throws Exception {
        String post = newPost(bob, "image", "a picture");
        MainActivity app = startTrending();
        idleUntilAllReplied();
        row(app, post).findViewById(R.id.ll_whatsapp).performClick();
        idleUntil("the share", () -> shadowOf(app).peekNextStartedActivity() != null);
        Uri shared = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_STREAM);
        try (InputStream in = app.getContentResolver().openInputStream(shared)) {
            // The shared URI must open through the content resolver and yield bytes, which shows
            // the marked image was written.
            assertTrue(in.available() > 0);
        }

        row(app, post).findViewById(R.id.llDownload).performClick();
        String path = server.post(post, me).get("file_path");
        File saved = new File(Environment.getExternalStorageDirectory(), "FunIndia/" + path.substring(path.lastIndexOf('/') + 1));
        // For images the completion toast is what the test waits on, and the file is checked after
        // it.
        idleUntil("the download", () -> app.getString(R.string.download_complte).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(saved.length() > 0);
    }
}
