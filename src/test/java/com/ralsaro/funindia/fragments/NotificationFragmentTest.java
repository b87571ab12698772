/*
 * Seeds notifications for the logged-in user through server calls, opens the notifications item in
 * MainActivity, and checks paging, refresh and taps on rows. The public helpers scrollToEnd and
 * rowText read the list through its layout manager. scrollToEnd also reads the adapter's
 * isMoreDataAvailable flag by reflection. withText searches the view tree depth-first to find the
 * item to click.
 */
package com.ralsaro.funindia.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.ralsaro.funindia.R;
import com.ralsaro.funindia.activity.MainActivity;
import com.ralsaro.funindia.activity.PostDetailLinkActivity;
import com.ralsaro.funindia.activity.ViewProfileActivity;
import com.ralsaro.funindia.retrofit.APIClient;
import com.ralsaro.funindia.testsupport.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import okhttp3.OkHttpClient;

/**
 * N1: MainActivity's notifications item opens the list of what others did (likes, comments, a
 * follow), a page of ten with an ad slot, then the rest; a refresh starts again at page 1; a tap
 * opens the post or the profile and marks the notification read.
 */
public class NotificationFragmentTest extends AppTest {
    @Test
    public void listPagesRefreshesAndOpensWhatATapIsAbout() {
        MainActivity.notificationArrayList = null;
        String me = loginAsNew("ravi");
        String asha = newUser("asha");
        String bob = newUser("bob");
        String firstPost = null;
        for (int i = 0; i < 6; i++) {
            String post = newPost(me, "image", "post " + i);
            // Keeps the first post's id. That post gets a like but no comment until bob's comment
            // later on.
            firstPost = firstPost == null ? post : firstPost;
            server.call("like_contents.php", "user_id", asha, "content_id", post, "like_status", "1");
            // Comments start from the second post, so 6 likes + 5 comments + the follow gives 12
            // notifications.
            if (i > 0) {
                server.call("comment_contents.php", "user_id", asha, "content_id", post, "comment", "nice");
            }
        }
        server.follow(bob, me); // 12 notifications, newest first: a page of 10, then 2

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home tab's calls answer first: their callbacks need the home fragment still attached.
        idleUntil("the home tab's calls", () -> ((OkHttpClient) APIClient.getClient().callFactory()).dispatcher().runningCallsCount() == 0);
        // idleUntil idles before it checks, so a condition that is always true runs the looper
        // exactly once.
        idleUntil(() -> true);
        // Clicks the first view in the whole window whose text equals the notification string.
        withText(main.getWindow().getDecorView(), main.getString(R.string.notification)).performClick();
        idleUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof NotificationFragment);
        View screen = main.getSupportFragmentManager().findFragmentById(R.id.main_container).getView();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // rowText stays null until row 0 is laid out, so this waits for page 1 to be bound.
        idleUntil("page 1", () -> rowText(list, 0) != null);
        // The follow was made last, so it comes first in a newest-first list.
        assertEquals("bob started following you", rowText(list, 0));
        // 13 rows are 10 + the ad slot + the 2 left; the third request brings none.
        scrollToEnd(list, 13); // 10 + an ad slot, 2, none

        // This new comment becomes the newest notification, so after the refresh it should head
        // the list.
        server.call("comment_contents.php", "user_id", bob, "content_id", firstPost, "comment", "ha");
        // The old adapter is kept so the wait below can see a new one replace it, which proves the
        // refresh rebuilt the list.
        RecyclerView.Adapter paged = list.getAdapter();
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(screen.findViewById(R.id.swRecyclerView),
                "mListener")).onRefresh();
        idleUntil("page 1 again", () -> list.getAdapter() != paged && "bob commented on your post".equals(rowText(list, 0)));

        // Row 0 is now bob's comment on firstPost, so the tap should open that post with its id in
        // the extra.
        list.getLayoutManager().findViewByPosition(0).performClick();
        Intent post = shadowOf(main).getNextStartedActivity();
        assertEquals(PostDetailLinkActivity.class.getName(), post.getComponent().getClassName());
        assertEquals(firstPost, post.getStringExtra("POSTID="));
        // The server's list is newest first, so entry 0 is the tapped notification; its
        // read_status turns "1" once the tap's call is handled.
        idleUntil("read on the server", () -> new JsonParser().parse(server.call("view_notification.php", "user_id", me))
                .getAsJsonObject().getAsJsonArray("notifications").get(0).getAsJsonObject()
                .get("read_status").getAsString().equals("1"));

        // The new comment pushed the follow down to row 1, and tapping it opens bob's profile.
        list.getLayoutManager().findViewByPosition(1).performClick();
        Intent profile = shadowOf(main).getNextStartedActivity();
        assertEquals(ViewProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(bob, profile.getStringExtra("VIEW_ID"));
    }

    /** Scrolls to the last row until the list has rows rows and the adapter wants no more pages. */
    public static void scrollToEnd(RecyclerView list, int rows) {
        // Each pass scrolls to the current last row, whose binding asks for the next page. The row
        // count includes the ad slot, and it matches only when no loading row is left; a false
        // flag means paging is over.
        idleUntil(rows + " rows and no more pages", () -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return list.getAdapter().getItemCount() == rows
                    && !(boolean) ReflectionHelpers.getField(list.getAdapter(), "isMoreDataAvailable");
        });
    }

    /**
     * Returns null while the row at position is not laid out, for example before the first bind.
     */
    public static String rowText(RecyclerView list, int position) {
        View row = list.getLayoutManager().findViewByPosition(position);
        return row == null ? null : ((TextView) row.findViewById(R.id.tv_message)).getText().toString();
    }

    /**
     * Depth-first, with the first match in child order winning, or null if none. contentEquals
     * compares the text as a CharSequence, so styled text also matches.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
