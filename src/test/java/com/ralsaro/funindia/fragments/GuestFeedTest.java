/*
 * Tests the logged-out home feed by reading MainActivity's static postArrayList, the list the
 * guest adapter shows. Each test seeds posts by one user, starts the app with FeedTest's startApp
 * and waits for the first ten. It then drives the RecyclerView: a scroll to the end triggers the
 * next fetch, and Robolectric's shadow of the main looper moves time on so the delayed append
 * runs. Other tests cover a like the server refuses and the copy-link option on each row.
 */
package com.ralsaro.funindia.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.ralsaro.funindia.R;
import com.ralsaro.funindia.activity.MainActivity;
import com.ralsaro.funindia.adapters.PostsAdapterWithoutLoginNew;
import com.ralsaro.funindia.adapters.PostRowOptionsTest;

import org.junit.Test;

import java.time.Duration;

/** B4: the guest feed (home tab when logged out): 10 posts, 10 more after the last row, refresh. */
public class GuestFeedTest extends FeedTest {

    @Test
    public void tenPostsThenTheRestThenRefresh() {
        String bob = newUser("bob");
        newPosts(bob, 4); // 12 posts
        MainActivity app = startApp();
        // Waits for exactly ten because the first page stops at ten even though more posts exist.
        idleUntil("the first posts", () -> MainActivity.postArrayList != null && MainActivity.postArrayList.size() == 10);
        RecyclerView list = app.findViewById(R.id.recyclerView);
        // The guest adapter is checked here, because the logged-in feed uses a different adapter
        // class.
        assertEquals(PostsAdapterWithoutLoginNew.class, list.getAdapter().getClass());

        list.scrollBy(0, 100_000); // down to the last row: a loading row, then the rest 2 s later
        // idle() runs only the tasks due now. The loading row, a null entry, is therefore
        // appended, but the delayed append that replaces it has not run yet.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(11, MainActivity.postArrayList.size());
        assertNull(MainActivity.postArrayList.get(10));
        // idleFor moves the looper clock on 2 s, which runs the delayed append: 10 shown plus the
        // remaining 2 gives 12, and the null row is gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(12, MainActivity.postArrayList.size());
        // Matching counts show that the adapter reads the same static list.
        assertEquals(12, list.getAdapter().getItemCount());

        SwipeRefreshLayout swipe = app.findViewById(R.id.swRecyclerView);
        // A real drag cannot be performed here, so the shared helper calls the refresh listener
        // directly.
        TrendingFeedTest.pullToRefresh(swipe);
        idleUntil("the refreshed list", () -> !swipe.isRefreshing());
        // A refresh starts again at the first page, so 12 rows drop back to 10.
        assertEquals(10, list.getAdapter().getItemCount());
    }

    /** Twenty cached posts: the scroll shows posts 11 to 20. */
    @Test
    public void twentyPostsAllShowAfterTheScroll() {
        String bob = newUser("bob");
        newPosts(bob, 6); // 18 posts
        newPost(bob, "text", "19");
        newPost(bob, "text", "20");
        MainActivity app = startApp();
        idleUntil("the first posts", () -> MainActivity.postArrayList != null && MainActivity.postArrayList.size() == 10);
        RecyclerView list = app.findViewById(R.id.recyclerView);
        list.scrollBy(0, 100_000);
        // One idleFor, with no idle() before it, runs both the loading row and the append: 10 + 10
        // = 20.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(20, MainActivity.postArrayList.size());
    }

    /** Once all cached posts show, the next scroll appends the new reply's posts, not the first ten again. */
    @Test
    public void theNextFetchAppendsTheFetchedPosts() {
        String bob = newUser("bob");
        newPosts(bob, 4); // 12 posts
        MainActivity app = startApp();
        idleUntil("the first posts", () -> MainActivity.postArrayList != null && MainActivity.postArrayList.size() == 10);
        RecyclerView list = app.findViewById(R.id.recyclerView);
        list.scrollBy(0, 100_000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(12, MainActivity.postArrayList.size());

        newPost(bob, "text", "fresh"); // first in the next reply
        list.scrollBy(0, 100_000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The second scroll's reply comes over the network after the timer, so this keeps idling.
        // 12 + 10 = 22 means a full page was appended after the twelve.
        idleUntil("the next posts", () -> MainActivity.postArrayList.size() == 22);
        // Index 12 is the first appended row, so "fresh" there shows the reply followed the list
        // instead of repeating the first ten.
        assertEquals("fresh", MainActivity.postArrayList.get(12).getFileDetails());
    }

    /** A like the server refuses ("0": the post was deleted meanwhile) leaves likes on other rows working. */
    @Test
    public void aRefusedLikeLeavesLaterLikesWorking() {
        String bob = newUser("bob");
        String gone = newPost(bob, "text", "gone");
        String kept = newPost(bob, "text", "kept");
        MainActivity app = startApp();
        idleUntil("the posts", () -> MainActivity.postArrayList != null && MainActivity.postArrayList.size() == 2);
        // Lets the feed's own calls finish first, so the delete below happens after the row is
        // already shown.
        idleUntilAllReplied();
        // The app still holds the row, but the server now answers its like with a refusal.
        server.call("delete_post.php", "post_id", gone, "user_id", bob);
        RecyclerView list = app.findViewById(R.id.recyclerView);
        likeRow(list, gone);
        // The refused reply is handled before the second like, so that like runs after the app has
        // processed the refusal.
        idleUntilAllReplied();
        likeRow(list, kept);
        // The server's count for the kept post rising to "1" proves the later like went through.
        idleUntil("the like", () -> "1".equals(server.post(kept, null).get("total_like")));
    }

    /**
     * Takes the last index whose id matches, since the loop does not stop at a match. If the id is
     * absent, position stays -1, no view holder is found, and the click throws.
     */
    private static void likeRow(RecyclerView list, String postId) {
        int position = -1;
        for (int i = 0; i < MainActivity.postArrayList.size(); i++) {
            if (postId.equals(MainActivity.postArrayList.get(i).getId())) {
                position = i;
            }
        }
        list.scrollToPosition(position);
        // Runs the layout after the scroll so the row is bound before its view holder is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.layout_like).performClick();
    }

    @Test
    public void copyLinkOnEachRowCopiesThatPostsLink() {
        String bob = newUser("bob");
        String first = newPost(bob, "text", "one"), second = newPost(bob, "text", "two"), third = newPost(bob, "image", "three");
        MainActivity app = startApp();
        // The ids are passed newest first, the order the rows show in.
        PostRowOptionsTest.eachRowCopiesItsOwnLink(server, app.findViewById(R.id.recyclerView), "https://www.app.example/posts?data=", third, second, first);
    }
}
