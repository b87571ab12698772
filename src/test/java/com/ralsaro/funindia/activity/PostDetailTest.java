/*
 * Drives a post's detail screen against the backend reached through the inherited server helper.
 * The first test reaches the screen by tapping an image row in the trending feed. The second
 * builds the screen's start intent directly with PostIntents.detail. After each UI action,
 * idleUntil polls a view or a backend field until the asynchronous reply lands, and the assertion
 * then reads the server's copy of the post as seen by the logged-in user.
 */
package com.ralsaro.funindia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.pedromassango.doubleclick.DoubleClick;
import com.ralsaro.funindia.R;
import com.ralsaro.funindia.adapters.PostRowShareTest;
import com.ralsaro.funindia.fragments.FeedTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** C10: a post opened from the trending feed: its comments, an inline comment, the comment list, like/unlike, follow, report. */
public class PostDetailTest extends FeedTest {
    @Test
    public void imagePostFromTheFeed() {
        String me = loginAsNew("bob");
        String alice = newUser("alice");
        // A filler post made before the image post, since the feed drops a page's last post (see
        // RepostTest); without it the image post might have no row to tap.
        newPost(alice, "text", "oldest");
        String post = newPost(alice, "image", "Sunset");
        server.call("comment_contents.php", "content_id", post, "user_id", newUser("carol"), "comment", "Lovely");
        MainActivity app = startTrending();
        row(app, post).findViewById(R.id.ivPost).performClick();
        // The image row's tap goes through a DoubleClick listener, which waits one interval to
        // tell a single tap from a double tap; only after idling that long has the detail activity
        // been started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(DoubleClick.INTERVAL));
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(PostDetailActivityNew.class.getName(), open.getComponent().getClassName());
        // setup() runs create, start and resume, so the screen asks for its comments at once.
        PostDetailActivityNew screen = Robolectric.buildActivity(PostDetailActivityNew.class, open).setup().get();

        RecyclerView comments = screen.findViewById(R.id.recyclerView);
        // carol's single comment gives exactly one child once the reply arrives.
        idleUntil("the comment", () -> comments.getChildCount() == 1);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tvTitle).getVisibility());
        ((EditText) screen.findViewById(R.id.etCOmment)).setText("Agreed");
        // Sending the inline comment adds a second row, and the backend's total_comments goes from
        // 1 to 2.
        screen.findViewById(R.id.ivSend).performClick();
        idleUntil("my comment", () -> comments.getChildCount() == 2);
        assertEquals("2", server.post(post, me).get("total_comments"));

        screen.findViewById(R.id.llComment).performClick(); // the full list: CommentListTest
        Intent list = shadowOf(screen).getNextStartedActivity();
        assertEquals(CommentListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(post, list.getStringExtra("CONTENT_ID"));

        TextView likes = screen.findViewById(R.id.tv_total_like);
        // Like toggles: the first tap takes the count and like_status from 0 to 1, the second
        // takes them back to 0.
        screen.findViewById(R.id.layout_like).performClick();
        idleUntil("the like", () -> "1".contentEquals(likes.getText()));
        assertEquals("1", server.post(post, me).get("like_status"));
        screen.findViewById(R.id.layout_like).performClick();
        idleUntil("the unlike", () -> "0".contentEquals(likes.getText()));
        assertEquals("0", server.post(post, me).get("like_status"));

        // Tapping the view shown while not following makes bob follow alice; the two views then
        // swap visibility, and follow_status becomes 1.
        screen.findViewById(R.id.ll_unfollow).performClick();
        idleUntil("the follow", () -> screen.findViewById(R.id.ll_follow).getVisibility() == View.VISIBLE);
        assertEquals("1", server.post(post, me).get("follow_status"));
        screen.findViewById(R.id.ll_follow).performClick();
        // Undoing the follow asks for confirmation in a dialog, which btn_yes accepts before the
        // backend is called.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        idleUntil("the unfollow", () -> screen.findViewById(R.id.ll_unfollow).getVisibility() == View.VISIBLE);
        assertEquals("0", server.post(post, me).get("follow_status"));

        // The post belongs to alice, so for bob the options dialog hides its delete entry.
        screen.findViewById(R.id.iv_options).performClick();
        Dialog options = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, options.findViewById(R.id.tv_delete).getVisibility());
        options.findViewById(R.id.tv_report).performClick();
        // Report opens a second dialog of reasons; choosing spam makes the backend count one
        // report and record bob as reported_by.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_spam).performClick();
        idleUntil("the report", () -> "1".equals(server.post(post, me).get("total_report")));
        assertEquals(me, server.post(post, me).get("reported_by"));
    }

    @Test
    public void videoShareLinkCarriesThePlainShareId() {
        // Reuses PostRowShareTest's setup, so that the WhatsApp share can start an activity.
        PostRowShareTest.grantStorageAndInstallWhatsApp();
        String me = loginAsNew("bob");
        String post = newPost(newUser("alice"), "video", "Dance");
        PostDetailActivityNew screen = Robolectric.buildActivity(PostDetailActivityNew.class,
                PostIntents.detail(server.post(post, me), PostDetailActivityNew.class)).setup().get();
        // The share link needs encryptedId, which arrives with a backend reply; waiting for it
        // keeps the tap after that reply.
        idleUntil("the share id", () -> screen.encryptedId != null);
        screen.findViewById(R.id.llwhatsapp).performClick();
        idleUntil("the share", () -> shadowOf(screen).peekNextStartedActivity() != null);
        // The expected token comes from asking encrypt.php directly for the same post id; the
        // shared text must begin with the link carrying that token, followed by a newline.
        String token = new JsonParser().parse(server.call("encrypt.php", "id", post)).getAsJsonObject().get("id").getAsString();
        String text = shadowOf(screen).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("https://www.share.example/posts?data=" + token + "\n"));
    }
}
