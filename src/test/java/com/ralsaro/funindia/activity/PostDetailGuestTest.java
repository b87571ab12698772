/*
 * Runs through the guest detail screen, PostDetailActivitywithoutLogin, reached from the guest
 * feed that FeedTest's startApp opens. The video's row is found by id in
 * MainActivity.postArrayList, and its play button is tapped. Time is then advanced past the
 * DoubleClick interval, and the screen is built from the intent the feed started. On that screen
 * the test checks comments, like, copy link and download, then checks that each gated view asks
 * the guest to log in. A second test checks that a like the server refuses leaves the screen's
 * likeEnabled field true.
 */
package com.ralsaro.funindia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.pedromassango.doubleclick.DoubleClick;
import com.ralsaro.funindia.R;
import com.ralsaro.funindia.fragments.FeedTest;
import com.ralsaro.funindia.utils.Permissions;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.HashMap;

/** C12: a guest opens a video post from the guest feed: comments, like, copy link, download; gated taps ask to log in. */
public class PostDetailGuestTest extends FeedTest {

    @Test
    public void guestOpensAVideoPostFromTheFeed() {
        String alice = newUser("alice");
        // An extra post means the feed holds more than one row, so the video's row is searched for
        // by id below.
        newPost(alice, "text", "oldest");
        String post = newPost(alice, "video", "Dance");
        String path = server.post(post, null).get("file_path");
        // Robolectric's retriever returns metadata only for a registered source. This gives the
        // video's media URL a duration of 3000 ms.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource("http://media.example/" + path, new HashMap<String, String>()),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        server.call("comment_contents.php", "content_id", post, "user_id", newUser("bob"), "comment", "Nice one");
        MainActivity app = startApp();
        // The feed's data is the static postArrayList, so the test waits until it holds posts.
        idleUntil("the guest feed", () -> MainActivity.postArrayList != null && !MainActivity.postArrayList.isEmpty());
        int row = 0;
        // The loop stops at the first row whose id matches. It would run off the list if the post
        // were absent.
        while (!post.equals(MainActivity.postArrayList.get(row).getId())) {
            row++;
        }
        RecyclerView feed = app.findViewById(R.id.recyclerView);
        // The row must already be laid out, or findViewHolderForAdapterPosition returns null.
        feed.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.video_play_img_btn).performClick();
        // DoubleClick tells a single tap from a double one only after its interval. Advancing the
        // main looper by DoubleClick.INTERVAL lets the single-tap action run and start the detail
        // screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(DoubleClick.INTERVAL));
        Intent open = shadowOf(app).getNextStartedActivity();
        PostDetailActivitywithoutLogin screen = Robolectric.buildActivity(PostDetailActivitywithoutLogin.class, open).setup().get();
        RecyclerView comments = screen.findViewById(R.id.recyclerView);
        // One child is bob's comment, posted through comment_contents.php above.
        idleUntil("the comment", () -> comments.getChildCount() == 1);
        assertEquals("Dance", ((TextView) screen.findViewById(R.id.tvDes)).getText().toString());

        screen.findViewById(R.id.layout_like).performClick();
        idleUntil("the like", () -> "1".equals(server.post(post, null).get("total_like")));
        // After the server count reaches "1", the label on the screen must catch up too.
        idleUntil(() -> "1".contentEquals(((TextView) screen.findViewById(R.id.tv_total_like)).getText()));

        idleUntilAllReplied(); // the share id from encrypt.php
        screen.findViewById(R.id.iv_options).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_copylink).performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link is the text of the clip's first item.
        String link = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(link, link.startsWith("https://www.postlinks.example/posts?data="));
        // The token is everything after the first '='. Decrypting it must give JSON containing
        // "id":"<post>" for this post.
        assertTrue(server.call("decrypt.php", "id", link.substring(link.indexOf('=') + 1)).contains("\"id\":\"" + post + "\""));

        // Granting the storage permissions up front lets the download run without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permissions.PERMISSIONS);
        screen.findViewById(R.id.llDownload).performClick();
        File saved = new File(Environment.getExternalStorageDirectory(), "FunIndia/" + path.substring(path.lastIndexOf('/') + 1));
        // The saved file is complete once its size equals the byte length server.media returns for
        // the same path.
        idleUntil("the saved video", () -> saved.length() == server.media(path).length);

        // Each gated view must open a dialog carrying txt_yes. Dismissing it before the next tap
        // makes getLatestDialog return the next view's dialog.
        for (int id : new int[]{R.id.etCOmment, R.id.llComment, R.id.tvTag, R.id.llRepost, R.id.ll_main}) {
            screen.findViewById(id).performClick();
            Dialog login = ShadowDialog.getLatestDialog();
            assertTrue(login.isShowing() && login.findViewById(R.id.txt_yes) != null);
            login.dismiss();
        }
        // The latest dialog is the one from ll_main, already dismissed. Its yes button still runs
        // its listener and starts SignInActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_yes).performClick();
        assertEquals(SignInActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRefusedLikeLeavesTheLikeButtonWorking() {
        String alice = newUser("alice");
        String post = newPost(alice, "image", "Sunset");
        PostDetailActivitywithoutLogin screen = Robolectric.buildActivity(PostDetailActivitywithoutLogin.class,
                PostIntents.detail(server.post(post, null), PostDetailActivitywithoutLogin.class)).setup().get();
        idleUntilAllReplied();
        server.call("delete_post.php", "user_id", alice, "post_id", post); // the like_contents.php reply: status "0"
        screen.findViewById(R.id.layout_like).performClick();
        idleUntilAllReplied();
        // likeEnabled is still true after the refused reply, so the like button is not left
        // locked.
        assertTrue(screen.likeEnabled);
    }
}
