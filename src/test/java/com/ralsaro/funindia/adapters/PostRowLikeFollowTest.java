/*
 * Exercises a post row's like and follow controls in the trending feed, as a fresh user looking at
 * another user's posts. Each step taps a view on a row fetched through row(), then waits until the
 * backend stub's record and the re-bound row both show the change. Row views are fetched again
 * after each wait rather than kept, because row() scrolls to the post and idles before handing
 * back the current holder's view. The follow test checks that following or unfollowing from one of
 * the author's rows updates his other row as well.
 */
package com.ralsaro.funindia.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ralsaro.funindia.R;
import com.ralsaro.funindia.activity.MainActivity;
import com.ralsaro.funindia.fragments.FeedTest;
import com.sackcentury.shinebuttonlib.ShineButton;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** D1 and C5 on trending rows (PostsAdapterNew): like / unlike, follow / unfollow the author. */
public class PostRowLikeFollowTest extends FeedTest {

    @Test
    public void tapLikesAndUnlikesDoubleTapLikes() {
        String me = loginAsNew("alice");
        String bob = newUser("bob");
        // An older post by the same author is made first, so the tested post is not the only row
        // in the feed.
        newPost(bob, "text", "oldest");
        String post = newPost(bob, "image", "a picture");
        MainActivity app = startTrending();
        row(app, post).findViewById(R.id.layout_like).performClick();
        // The server's like_status becomes "1" before the row's count is checked, so the count
        // wait below only measures the rebind.
        idleUntil("the like", () -> "1".equals(server.post(post, me).get("like_status")));
        idleUntil("the new count", () -> "1".equals(count(app, post)));
        assertTrue(((ShineButton) row(app, post).findViewById(R.id.sLike)).isChecked());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // likes open again 1 s after a reply
        row(app, post).findViewById(R.id.layout_like).performClick();
        idleUntil("the unlike", () -> "0".equals(server.post(post, me).get("total_like")));
        idleUntil("the new count", () -> "0".equals(count(app, post)));
        assertFalse(((ShineButton) row(app, post).findViewById(R.id.sLike)).isChecked());

        // The same one-second pause as before the unlike, so the double tap does not fall inside
        // the window that follows the unlike reply.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View picture = row(app, post).findViewById(R.id.ivPost);
        // Two clicks in a row on the picture count as a double tap, which likes the post and
        // starts no activity.
        picture.performClick();
        picture.performClick();
        idleUntil("the double-tap like", () -> "1".equals(server.post(post, me).get("like_status")));
        assertEquals(null, shadowOf(app).getNextStartedActivity()); // a double tap opens nothing
    }

    /**
     * Reads the like total shown on the post's row, looking the row up again so the text is from
     * its latest binding.
     */
    static String count(MainActivity app, String post) {
        return ((TextView) row(app, post).findViewById(R.id.tv_total_like)).getText().toString();
    }

    @Test
    public void followThenUnfollowTheAuthorOnAllHisRows() {
        String me = loginAsNew("alice");
        String bob = newUser("bob");
        newPost(newUser("carol"), "text", "oldest");
        newPosts(bob, 3); // enough for an ad slot in the page
        String first = newPost(bob, "text", "one");
        String second = newPost(bob, "image", "two");
        MainActivity app = startTrending();
        // The page holds a type-2 entry at index 7, the slot newPosts was called to fill, so the
        // posts are checked in a list that mixes rows and that entry.
        assertEquals(2, MainActivity.postArrayListTrending.get(7).getType());

        // ll_unfollow is the button shown while the author is not yet followed; tapping it follows
        // him.
        row(app, first).findViewById(R.id.ll_unfollow).performClick();
        idleUntil("the follow", () -> "1".equals(server.user(bob, me).get("follow_status")));
        // The author's other row must switch to ll_follow as well, which shows the state is
        // applied to every row of his, not just the tapped one.
        idleUntil(() -> row(app, second).findViewById(R.id.ll_follow).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, row(app, second).findViewById(R.id.ll_unfollow).getVisibility());

        row(app, second).findViewById(R.id.ll_follow).performClick(); // asks first
        // Confirms the unfollow in the dialog the tap opened; without this no request is sent.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        idleUntil("the unfollow", () -> "0".equals(server.user(bob, me).get("follow_status")));
        // The first row goes back to the not-followed button once the server records follow_status
        // "0".
        idleUntil(() -> row(app, first).findViewById(R.id.ll_unfollow).getVisibility() == View.VISIBLE);
    }
}
