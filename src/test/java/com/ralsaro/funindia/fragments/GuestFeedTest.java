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
        idleUntil("the first posts", () -> MainActivity.postArrayList != null && MainActivity.postArrayList.size() == 10);
        RecyclerView list = app.findViewById(R.id.recyclerView);
        assertEquals(PostsAdapterWithoutLoginNew.class, list.getAdapter().getClass());

        list.scrollBy(0, 100_000); // down to the last row: a loading row, then the rest 2 s later
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(11, MainActivity.postArrayList.size());
        assertNull(MainActivity.postArrayList.get(10));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(12, MainActivity.postArrayList.size());
        assertEquals(12, list.getAdapter().getItemCount());

        SwipeRefreshLayout swipe = app.findViewById(R.id.swRecyclerView);
        TrendingFeedTest.pullToRefresh(swipe);
        idleUntil("the refreshed list", () -> !swipe.isRefreshing());
        assertEquals(10, list.getAdapter().getItemCount());
    }

    @Test
    public void copyLinkOnEachRowCopiesThatPostsLink() {
        String bob = newUser("bob");
        String first = newPost(bob, "text", "one"), second = newPost(bob, "text", "two"), third = newPost(bob, "image", "three");
        MainActivity app = startApp();
        PostRowOptionsTest.eachRowCopiesItsOwnLink(server, app.findViewById(R.id.recyclerView), "https://www.app.example/posts?data=", third, second, first);
    }
}
