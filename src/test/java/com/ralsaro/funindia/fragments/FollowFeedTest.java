/*
 * Tests the home tab's two pages and the follow feed shown on page 1. Tab switches are made by a
 * click or by setting the pager, then checked against MainActivity.CURRENT and the tabs' scale and
 * alpha. The follow feed test fills it with a followed user's posts, loads a second page by
 * scrolling, then pulls to refresh and expects a new first-page list. pageView finds a page's
 * fragment by the tag FragmentPagerAdapter gives it.
 */
package com.ralsaro.funindia.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralsaro.funindia.R;
import com.ralsaro.funindia.activity.MainActivity;
import com.ralsaro.funindia.adapters.FollowFeedAdapter;
import com.ralsaro.funindia.modelclasses.AllUserContent;

import org.junit.Test;

import java.util.List;

/** B2 and B3: the home tab's two pages, and the follow feed (page 1) with paging and refresh. */
public class FollowFeedTest extends FeedTest {

    @Test
    public void tabsSwitchPagesAndHighlightTheSelectedTab() {
        loginAsNew("alice");
        MainActivity app = startApp();
        TabLayout tabs = app.findViewById(R.id.tabLayout);
        ViewPager pager = app.findViewById(R.id.viewPager);
        tap(tabs, 1);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(1, MainActivity.CURRENT);
        // The selected tab's view is scaled to 1.2 and the other is dimmed to alpha 0.5; the
        // assertions allow no tolerance.
        assertEquals(1.2f, tabs.getTabAt(1).getCustomView().getScaleX(), 0f);
        assertEquals(0.5f, tabs.getTabAt(0).getCustomView().getAlpha(), 0f);

        pager.setCurrentItem(0); // as a swipe back ends
        assertTrue(tabs.getTabAt(0).isSelected());
        assertEquals(0, MainActivity.CURRENT);
        // Once the tab is selected again, its alpha goes back to 1.0.
        assertEquals(1.0f, tabs.getTabAt(0).getCustomView().getAlpha(), 0f);
    }

    @Test
    public void followedUsersPostsPageByPageThenRefreshFromTheTop() {
        String me = loginAsNew("alice");
        String bob = newUser("bob");
        server.follow(me, bob);
        newPosts(bob, 4); // 12 posts: pages of 10 and 2
        newPosts(newUser("carol"), 1); // not followed
        MainActivity app = startApp();
        tap((TabLayout) app.findViewById(R.id.tabLayout), 1);
        // Page 1 has 11 entries: bob's ten newest posts and one type-2 entry, since only bob's
        // posts and that type are allowed below.
        idleUntil("page 1", () -> MainActivity.postArrayListFollowFeed != null
                && MainActivity.postArrayListFollowFeed.size() == 11);
        List<AllUserContent> posts = MainActivity.postArrayListFollowFeed;
        RecyclerView list = (RecyclerView) pageView(app, 1).findViewById(R.id.recyclerView);
        assertEquals(FollowFeedAdapter.class, list.getAdapter().getClass());
        for (AllUserContent post : posts) {
            assertTrue(post.getType() == 2 || bob.equals(post.getUserId()));
        }

        list.scrollToPosition(10);
        // 13 means the first 11 plus bob's last 2 posts; the check that index 12 is not null waits
        // for a real post to fill that place.
        idleUntil("page 2", () -> posts.size() == 13 && posts.get(12) != null);
        // Lets any replies still pending finish, so none of them arrive after the refresh and
        // change the new list.
        idleUntilAllReplied();

        SwipeRefreshLayout swipe = pageView(app, 1).findViewById(R.id.swRecyclerView);
        TrendingFeedTest.pullToRefresh(swipe);
        // The refresh replaces the list object, so identity is compared; its size returns to the
        // first page's 11.
        idleUntil("the refreshed list", () -> MainActivity.postArrayListFollowFeed != posts
                && MainActivity.postArrayListFollowFeed.size() == 11);
        assertFalse(swipe.isRefreshing());
    }

    /**
     * The click goes to the parent of the custom view, the tab's own view, which is what selects
     * the tab.
     */
    static void tap(TabLayout tabs, int index) {
        ((View) tabs.getTabAt(index).getCustomView().getParent()).performClick();
        idleUntil(() -> true);
    }

    /**
     * Pages live in the child fragment manager of the fragment in main_container, under the tag
     * "android:switcher:<pager id>:<page>".
     */
    static View pageView(MainActivity app, int page) {
        return app.getSupportFragmentManager().findFragmentById(R.id.main_container).getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + page).getView();
    }
}
