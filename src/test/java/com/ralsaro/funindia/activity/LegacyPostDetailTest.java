/*
 * Each test builds PostDetailActivity straight from PostIntents.detail with a post map from the
 * test server. The tests cover the owner's WhatsApp share, download and delete, the text of a
 * video's share, and a share and download of a file the server lacks. A last test covers
 * confirming an unfollow on someone else's post. The share and download tests first call
 * grantStorageAndInstallWhatsApp from PostRowShareTest. Share is tapped only once the screen's
 * encryptedId field is set, because the link in the shared text carries that id.
 */
package com.ralsaro.funindia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.google.gson.JsonParser;
import com.ralsaro.funindia.R;
import com.ralsaro.funindia.adapters.PostRowShareTest;
import com.ralsaro.funindia.testsupport.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;

/**
 * C13: the legacy detail screen (no screen of the app opens it, so it is started with the extras
 * the post lists send): the owner shares the post to WhatsApp, downloads it and deletes it.
 */
public class LegacyPostDetailTest extends AppTest {
    @Test
    public void ownerSharesDownloadsAndDeletes() {
        PostRowShareTest.grantStorageAndInstallWhatsApp();
        String me = loginAsNew("alice");
        String post = newPost(me, "image", "Sunset");
        PostDetailActivity screen = Robolectric.buildActivity(PostDetailActivity.class,
                PostIntents.detail(server.post(post, me), PostDetailActivity.class)).setup().get();
        // The screen fills encryptedId after setup, asynchronously, so the test waits for it
        // before tapping share.
        idleUntil("the share id", () -> screen.encryptedId != null);

        screen.findViewById(R.id.llwhatsapp).performClick();
        idleUntil("the share", () -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.whatsapp", share.getPackage());
        // The test asks encrypt.php for the post's token itself. The assertion holds only if the
        // server returns the same token each time for the same id.
        String token = new JsonParser().parse(server.call("encrypt.php", "id", post)).getAsJsonObject().get("id").getAsString();
        // The shared text is passed as the assertion message, so a failure shows what was actually
        // sent.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT), share.getStringExtra(Intent.EXTRA_TEXT).contains("https://www.app.example/posts?data=" + token));
        // The share count is updated on the server after the share intent, so the test waits for
        // total_shared to read "1".
        idleUntil("the share count", () -> "1".equals(server.post(post, me).get("total_shared")));

        screen.findViewById(R.id.llDownload).performClick();
        // The completion toast is the only sign the download has finished, so the file is checked
        // after it appears.
        idleUntil("the download", () -> screen.getString(R.string.download_complte).equals(ShadowToast.getTextOfLatestToast()));
        String path = server.post(post, me).get("file_path");
        // The saved name is the last path segment of file_path. For example, "media/abc.png" is
        // saved as FunIndia/abc.png, and a non-zero length shows content was written.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "FunIndia/" + path.substring(path.lastIndexOf('/') + 1)).length() > 0);

        screen.findViewById(R.id.iv_options).performClick();
        Dialog options = ShadowDialog.getLatestDialog();
        // The owner's options dialog must show the delete entry.
        assertEquals(View.VISIBLE, options.findViewById(R.id.tv_delete).getVisibility());
        options.findViewById(R.id.tv_delete).performClick();
        idleUntil("the screen to close", screen::isFinishing);
        // The server still returns the post after deletion, with its deleted field set to "1".
        assertEquals("1", server.post(post, me).get("deleted"));
    }

    /** A video's WhatsApp share carries the post link as it is, as an image's does. */
    @Test
    public void aVideoShareCarriesThePlainPostLink() {
        PostRowShareTest.grantStorageAndInstallWhatsApp();
        String me = loginAsNew("alice");
        String post = newPost(me, "video", "a video");
        PostDetailActivity screen = Robolectric.buildActivity(PostDetailActivity.class,
                PostIntents.detail(server.post(post, me), PostDetailActivity.class)).setup().get();
        idleUntil("the share id", () -> screen.encryptedId != null);
        screen.findViewById(R.id.llwhatsapp).performClick();
        idleUntil("the share", () -> shadowOf(screen).peekNextStartedActivity() != null);
        String text = shadowOf(screen).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT);
        String token = new JsonParser().parse(server.call("encrypt.php", "id", post)).getAsJsonObject().get("id").getAsString();
        // The token followed directly by a blank line shows the link opens the text with nothing
        // appended to the URL.
        assertTrue(text, text.startsWith("https://www.app.example/posts?data=" + token + "\n\n"));
    }

    /** A file the server no longer has: the share and the download end with nothing sent and no "complete" toast. */
    @Test
    public void aFailedDownloadSharesAndSavesNothing() {
        PostRowShareTest.grantStorageAndInstallWhatsApp();
        String me = loginAsNew("alice");
        Map<String, String> post = server.post(newPost(me, "image", "Sunset"), me);
        // Only the local map is changed before the intent is built. The screen asks for a file the
        // server has none of, while the server's record stays as it was.
        post.put("file_path", "gone.png");
        PostDetailActivity screen = Robolectric.buildActivity(PostDetailActivity.class,
                PostIntents.detail(post, PostDetailActivity.class)).setup().get();
        screen.findViewById(R.id.llwhatsapp).performClick();
        // Right after the click, the latest dialog is the one the share opened. Its closing marks
        // the end of the attempt, whatever the outcome.
        Dialog sharing = ShadowDialog.getLatestDialog();
        idleUntil("the share's end", () -> !sharing.isShowing());
        // No activity was started, so nothing was handed to WhatsApp.
        assertNull(shadowOf(screen).peekNextStartedActivity());

        screen.findViewById(R.id.llDownload).performClick();
        Dialog downloading = ShadowDialog.getLatestDialog();
        idleUntil("the download's end", () -> !downloading.isShowing());
        // The latest toast may be absent or a different message. It only has to differ from the
        // completion text.
        assertNotEquals(screen.getString(R.string.download_complte), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unfollowAfterConfirmShowsTheFollowButton() {
        String me = loginAsNew("alice");
        String bob = newUser("bob");
        // Alice already follows bob on the server before the screen opens, so the screen starts in
        // the followed state.
        server.follow(me, bob);
        PostDetailActivity screen = Robolectric.buildActivity(PostDetailActivity.class,
                PostIntents.detail(server.post(newPost(bob, "text", "hi"), me), PostDetailActivity.class)).setup().get();
        // Tapping the follow area here asks for confirmation first, and btn_yes gives it.
        screen.findViewById(R.id.ll_follow).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        idleUntil("the unfollow", () -> screen.findViewById(R.id.ll_unfollow).getVisibility() == View.VISIBLE);
        // The wait targets the view with id ll_unfollow. The server's follow_status for bob, as
        // seen by alice, must then read "0".
        assertEquals("0", server.user(bob, me).get("follow_status"));
    }
}
