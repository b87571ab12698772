/*
 * Covers the options dialog on trending rows: copying a post's share link, deleting one's own
 * post, and reporting someone else's. Each test opens the dialog through options(), taps one
 * entry, and checks the clipboard, the backend stub's post record or the toast shown. The expected
 * link is built by asking the stub's encrypt.php for the post's token, so the test does not rely
 * on how tokens are made. eachRowCopiesItsOwnLink is a shared helper that walks a given list row
 * by row, decrypting each copied link to prove it names that row's own post.
 */
package com.ralsaro.funindia.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralsaro.funindia.R;
import com.ralsaro.funindia.activity.MainActivity;
import com.ralsaro.funindia.fragments.FeedTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendServer;

/** C4 on trending rows (PostsAdapterNew): the options dialog's copy link, delete and report. */
public class PostRowOptionsTest extends FeedTest {

    @Test
    public void copyLinkCopiesThisPostsShareLink() {
        loginAsNew("alice");
        String bob = newUser("bob");
        newPost(bob, "text", "oldest");
        newPost(bob, "text", "older");
        String post = newPost(bob, "image", "newest");
        MainActivity app = startTrending();
        // Copy link uses a row's encrypted id, which arrives in a later reply; the test waits
        // until the first two rows have theirs before tapping.
        idleUntil("both rows' links", () -> MainActivity.postArrayListTrending.get(0).getEncryptedId() != null
                && MainActivity.postArrayListTrending.get(1).getEncryptedId() != null);
        options(app, post).findViewById(R.id.tv_copylink).performClick();
        // Asks the stub's encrypt.php for the post's token, the same value the app must have put
        // in the link.
        String token = new JsonParser().parse(server.call("encrypt.php", "id", post)).getAsJsonObject().get("id").getAsString();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://share.postfeed.example/posts?data=" + token, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void deleteOwnPostThenBackToTheStart() {
        String me = loginAsNew("alice");
        newPost(newUser("bob"), "text", "oldest");
        String mine = newPost(me, "image", "mine");
        MainActivity app = startTrending();
        options(app, mine).findViewById(R.id.tv_delete).performClick();
        // The stub marks the post deleted ("1") once the request arrives.
        idleUntil("the delete", () -> "1".equals(server.post(mine, me).get("deleted")));
        // After the delete, the app starts an activity, and the test checks it is MainActivity
        // again.
        idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void reportWithAReasonButNotWithABlankOne() {
        String me = loginAsNew("alice");
        String bob = newUser("bob");
        newPost(bob, "text", "oldest");
        String post = newPost(bob, "video", "a video");
        MainActivity app = startTrending();
        Dialog options = options(app, post);
        assertEquals(View.GONE, options.findViewById(R.id.tv_delete).getVisibility()); // not mine
        options.findViewById(R.id.tv_report).performClick();
        Dialog report = ShadowDialog.getLatestDialog();
        EditText reason = report.findViewById(R.id.edt_comment);

        // A reason made only of spaces counts as blank: the error toast appears and the dialog
        // stays open.
        reason.setText("   ");
        report.findViewById(R.id.tv_submit).performClick();
        assertEquals(app.getString(R.string.error_report), ShadowToast.getTextOfLatestToast());
        assertTrue(report.isShowing());

        reason.setText("it's rude");
        report.findViewById(R.id.tv_submit).performClick();
        // total_report goes to "1" and reported_by is the current user once a real reason is sent.
        idleUntil("the report", () -> "1".equals(server.post(post, me).get("total_report")));
        assertEquals(me, server.post(post, me).get("reported_by"));
        idleUntil(() -> "Thanks, the post has been reported".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * On each row of list in turn: options, then "Copy link". The link copied must be linkStart and a
     * token that decrypt.php turns into that row's post (postsInRowOrder).
     */
    public static void eachRowCopiesItsOwnLink(BackendServer server, RecyclerView list, String linkStart, String... postsInRowOrder) {
        // The clipboard is taken from the list's own context, so the helper works on any screen
        // that holds a RecyclerView.
        ClipboardManager clipboard = (ClipboardManager) list.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        idleUntilAllReplied(); // the list's rows
        for (int i = 0; i < postsInRowOrder.length; i++) {
            // Scrolling first makes the row at position i exist; findViewHolderForAdapterPosition
            // returns null for rows that are not laid out.
            list.scrollToPosition(i);
            idleUntilAllReplied(); // the row is bound and its post's token has arrived
            list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.iv_options).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_copylink).performClick();
            String link = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
            assertTrue(link, link.startsWith(linkStart));
            // Strips linkStart and asks decrypt.php for the post the token names; for example,
            // with linkStart "…?data=" and a link "…?data=T", T is sent.
            JsonObject decrypted = new JsonParser().parse(server.call("decrypt.php", "id", link.substring(linkStart.length()))).getAsJsonObject();
            // A reply with no id gives null, so a bad token fails the assertion, with the link as
            // its message, instead of throwing.
            assertEquals(link, postsInRowOrder[i], decrypted.has("id") ? decrypted.get("id").getAsString() : null);
        }
    }

    /**
     * Opens the options dialog of the post's row and returns it as the most recent dialog shown.
     */
    static Dialog options(MainActivity app, String post) {
        row(app, post).findViewById(R.id.iv_options).performClick();
        return ShadowDialog.getLatestDialog();
    }
}
