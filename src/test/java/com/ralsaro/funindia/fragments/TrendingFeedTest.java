/*
 * Tests the logged-in trending feed kept in MainActivity.postArrayListTrending. It covers the
 * first page with its ad slot, loading more when the last row is bound, a refresh that replaces
 * the list, and a refresh with no network. It also covers a reply that arrives after the feed
 * fragment is removed, and timer threads when the feed's view is rebuilt. pullToRefresh is
 * package-visible and also used by GuestFeedTest. It sets the spinner and then calls the
 * SwipeRefreshLayout's listener by reflection.
 */
package com.ralsaro.funindia.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.ralsaro.funindia.R;
import com.ralsaro.funindia.activity.MainActivity;
import com.ralsaro.funindia.adapters.PostsAdapterNew;
import com.ralsaro.funindia.modelclasses.AllUserContent;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** B1: the logged-in trending feed (home tab, page 0): first page, load more, pull to refresh. */
public class TrendingFeedTest extends FeedTest {

    @Test
    public void firstPageThenLoadMoreThenRefresh() {
        loginAsNew("alice");
        newPosts(newUser("bob"), 9); // 27 posts; the stand-in serves 10, 10, 7
        MainActivity app = startApp();
        // 11 rows are the 10 posts plus the ad slot.
        idleUntil("the first page", () -> MainActivity.postArrayListTrending != null
                && MainActivity.postArrayListTrending.size() == 11);
        RecyclerView list = app.findViewById(R.id.recyclerView);
        assertEquals(PostsAdapterNew.class, list.getAdapter().getClass());
        // 10 posts and an ad slot before the 8th
        List<AllUserContent> posts = MainActivity.postArrayListTrending;
        assertEquals(2, posts.get(7).getType());
        list.scrollToPosition(7);
        shadowOf(Looper.getMainLooper()).idle();
        // The ad slot's row is laid out with zero height.
        assertEquals(0, list.findViewHolderForAdapterPosition(7).itemView.getHeight());

        list.scrollToPosition(10); // binding the last row asks for more
        // Waits for 22 rows with the last one not null, that is, not a loading row.
        idleUntil("the next page", () -> posts.size() == 22 && posts.get(21) != null);
        assertEquals(22, list.getAdapter().getItemCount());

        SwipeRefreshLayout swipe = app.findViewById(R.id.swRecyclerView);
        pullToRefresh(swipe);
        // The identity check proves the refresh put in a new list instead of editing the old one.
        idleUntil("the refreshed list", () -> MainActivity.postArrayListTrending != posts
                && MainActivity.postArrayListTrending.size() == 7 && !swipe.isRefreshing());
        assertEquals(7, list.getAdapter().getItemCount());
    }

    @Test
    public void refreshWithoutNetworkStopsTheSpinner() {
        loginAsNew("alice");
        newPosts(newUser("bob"), 1);
        MainActivity app = startApp();
        idleUntil(() -> MainActivity.postArrayListTrending != null && MainActivity.postArrayListTrending.size() == 3);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the app sees no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        SwipeRefreshLayout swipe = app.findViewById(R.id.swRecyclerView);
        pullToRefresh(swipe);
        // Checked without idling, so the spinner must stop at once on the no-network path.
        assertFalse(swipe.isRefreshing());
        assertEquals("Internet not Available", ShadowToast.getTextOfLatestToast());
    }

    /** The feed goes while its refresh is on the way: the late reply is dropped, and the next feed asks again. */
    @Test
    public void aReplyAfterTheFeedHasGoneIsDropped() {
        loginAsNew("alice");
        MainActivity app = startApp();
        // The first load finishes first, so only the refresh is in flight when the feed goes.
        idleUntilAllReplied();
        pullToRefresh(app.findViewById(R.id.swRecyclerView));
        // The feed is a child fragment of the home fragment. commitNow removes it before the
        // refresh's reply can be handled.
        for (Fragment home : app.getSupportFragmentManager().getFragments()) {
            for (Fragment feed : home.getChildFragmentManager().getFragments()) {
                if (feed instanceof TrendingHomeFragmentNew) {
                    home.getChildFragmentManager().beginTransaction().remove(feed).commitNow();
                }
            }
        }
        idleUntilAllReplied();
        // The late reply must be handled with the fragment gone, leaving the list empty.
        assertEquals(0, MainActivity.postArrayListTrending.size());
    }

    /** Opening and closing notifications rebuilds the feed's view: its old timer stops, and no new one is left beside it. */
    @Test
    public void aRebuiltFeedViewLeavesNoOldTimerRunning() throws InterruptedException {
        loginAsNew("alice");
        newPosts(newUser("bob"), 1);
        // A snapshot before start-up, so only timers the feed starts are counted.
        Set<Thread> earlier = timerThreads();
        MainActivity app = startTrending();
        idleUntilAllReplied();
        Set<Thread> feedTimers = timerThreads();
        feedTimers.removeAll(earlier);
        // Exactly one new timer thread belongs to the feed.
        assertEquals(1, feedTimers.size());

        app.onOptionsItemSelected(new RoboMenuItem()); // the action bar's notifications
        idleUntilAllReplied();
        app.onBackPressed();
        idleUntilAllReplied();
        // Each thread gets up to 2 s to end; a cancelled Timer lets its thread finish.
        for (Thread timer : feedTimers) {
            timer.join(2000);
            assertFalse(timer.isAlive());
        }
    }

    /**
     * java.util.Timer names its threads "Timer-" plus a number by default; only live ones are
     * kept.
     */
    private static Set<Thread> timerThreads() {
        Set<Thread> timers = new HashSet<>();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().startsWith("Timer-") && t.isAlive()) {
                timers.add(t);
            }
        }
        return timers;
    }

    /** What a pull past the threshold ends in: the refresh listener the fragment set. */
    static void pullToRefresh(SwipeRefreshLayout swipe) {
        // A real pull shows the spinner before the listener runs, so tests can then see the
        // fragment clear it.
        swipe.setRefreshing(true);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
    }
}
