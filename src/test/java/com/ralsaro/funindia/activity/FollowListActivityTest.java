/*
 * Tests the follower and following lists for the logged-in user (FollowListActivity) and for
 * another user (PostUserFollowListActivity). Users and follow links are seeded on the stub
 * backend, and each list is opened by tapping a counter on a profile screen. Rows are read through
 * view holders after the adapter count settles with no loading row at the end. Counts include ad
 * rows placed among the users, and scrolling to the last row is what loads the next page. Follow
 * and unfollow taps are checked against the backend's follow_status.
 */
package com.ralsaro.funindia.activity;

import static com.ralsaro.funindia.activity.ViewProfileActivityTest.confirm;
import static com.ralsaro.funindia.activity.ViewProfileActivityTest.open;
import static com.ralsaro.funindia.fragments.ProfileFragmentNewTest.openProfileTab;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralsaro.funindia.R;
import com.ralsaro.funindia.testsupport.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/** F1-F3: follower and following lists, mine and another user's: paging, follow, unfollow, open a profile. */
public class FollowListActivityTest extends AppTest {

    /** Taps tapId on the screen and starts the list screen (class listScreen) that the tap starts. */
    static <T extends Activity> T tapToOpen(Activity from, int tapId, Class<T> listScreen) {
        // Consumes the next started intent, checks that it targets listScreen, and builds that
        // screen fully set up.
        from.findViewById(tapId).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(listScreen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(listScreen, next).setup().get();
    }

    /** Waits until the screen's list has that many rows, the last not a loading row (type 1), laid out. */
    static RecyclerView list(Activity screen, int rows) {
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // rows must be at least 1, since position rows - 1 is queried. While a page load is
        // pending, a loading row takes the last position and the wait goes on.
        idleUntil(rows + " rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows
                && list.getAdapter().getItemViewType(rows - 1) != 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a frame: the rows are laid out
        return list;
    }

    static View row(RecyclerView list, int position, int id) {
        // findViewHolderForAdapterPosition returns null for rows not bound on screen, so callers
        // scroll to the position first.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    static String username(RecyclerView list, int position) {
        return ((TextView) row(list, position, R.id.username)).getText().toString();
    }

    @Test
    public void myFollowersPageTwoAndFollowBack() {
        String me = loginAsNew("asha");
        String fan = null;
        // 21 followers, more than one page; the last one followed is expected first in the list.
        for (int i = 0; i < 21; i++) {
            fan = newUser("fan" + i);
            server.follow(fan, me);
        }
        FollowListActivity followers = tapToOpen(openProfileTab(), R.id.llfollowers, FollowListActivity.class);
        // Twenty users and the ad slots before the tenth and the nineteenth; binding the last row asks for page 2.
        RecyclerView list = list(followers, 22);
        assertEquals("fan20", username(list, 0));
        // Worked count: 20 users plus 2 ad slots give 22 rows. Scrolling to position 21 binds the
        // last row and brings the twenty-first user, giving 23 rows. The first follower then sits
        // at position 22.
        list.scrollToPosition(21);
        list = list(followers, 23);
        list.scrollToPosition(22);
        list = list(followers, 23);
        assertEquals("fan0", username(list, 22));

        list.scrollToPosition(0);
        list = list(followers, 23);
        // Tapping this row's ll_unfollow view must make ll_follow visible. The backend's
        // follow_status for that pair must then be 1.
        row(list, 0, R.id.ll_unfollow).performClick();
        RecyclerView shown = list;
        idleUntil("following back", () -> row(shown, 0, R.id.ll_follow).getVisibility() == View.VISIBLE);
        assertEquals("1", server.user(fan, me).get("follow_status"));
    }

    @Test
    public void myFollowingUnfollowAfterConfirm() {
        String me = loginAsNew("asha");
        String bob = newUser("bob");
        server.follow(me, newUser("cara"));
        server.follow(me, bob);
        FollowListActivity following = tapToOpen(openProfileTab(), R.id.llfollowing, FollowListActivity.class);
        RecyclerView list = list(following, 2);
        assertEquals("bob", username(list, 0));

        // Tapping ll_follow on a followed user needs the confirmation dialog. Once confirmed, the
        // row goes and one user is left.
        row(list, 0, R.id.ll_follow).performClick();
        confirm();
        list = list(following, 1);
        assertEquals("cara", username(list, 0));
        assertEquals("0", server.user(bob, me).get("follow_status"));
    }

    @Test
    public void anotherUsersTwelveFollowingAndTwelveFollowersAllShow() {
        loginAsNew("asha");
        String bob = newUser("bob");
        newPost(bob, "text", "one");
        for (int i = 1; i <= 12; i++) {
            // Zero-padded names: pal01 to pal12 and fan01 to fan12.
            server.follow(bob, newUser(String.format("pal%02d", i)));
            server.follow(newUser(String.format("fan%02d", i)), bob);
        }
        ViewProfileActivity profile = open(ViewProfileActivity.class, bob);
        String[][] lists = {{"pal12", "pal01"}, {"fan12", "fan01"}};
        int[] taps = {R.id.llfollowing, R.id.llfollowers};
        for (int l = 0; l < 2; l++) {
            PostUserFollowListActivity screen = tapToOpen(profile, taps[l], PostUserFollowListActivity.class);
            // Twelve users and the ad slot before the tenth.
            RecyclerView list = list(screen, 13);
            assertEquals(lists[l][0], username(list, 0));
            // Position 12 is the last user row. With only twelve users, binding it must add no
            // rows, so the count stays at 13.
            list.scrollToPosition(12);
            idleUntilAllReplied();
            list = list(screen, 13);
            assertEquals(lists[l][1], username(list, 12));
        }
    }

    @Test
    public void anotherUsersFollowersOpenAProfile() {
        loginAsNew("asha");
        String bob = newUser("bob");
        newPost(bob, "text", "one");
        String cara = newUser("cara");
        server.follow(cara, bob);
        ViewProfileActivity profile = open(ViewProfileActivity.class, bob);
        PostUserFollowListActivity followers = tapToOpen(profile, R.id.llfollowers, PostUserFollowListActivity.class);
        RecyclerView list = list(followers, 1);
        assertEquals("cara", username(list, 0));

        // Tapping a row's main view must open ViewProfileActivity with that user's id in the
        // VIEW_ID extra.
        row(list, 0, R.id.ll_main).performClick();
        Intent next = shadowOf(followers).getNextStartedActivity();
        assertEquals(ViewProfileActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(cara, next.getStringExtra("VIEW_ID"));
    }
}
