/*
 * Tests ViewProfileActivity against the AppTest server. The screen is opened either with a VIEW_ID
 * extra, as a post row does, or from a profile share link. Most tests log in as asha and open
 * bob's profile through open(), which waits until the username and at least one post row show.
 * They then act through cards, the toolbar menu or the post rows, confirm dialogs with confirm(),
 * and check both the screen and the server's follow, block and like status. Paging is driven by
 * scrolling the nested scroll view, and a pause/resume shows the reload back to page one.
 */
package com.ralsaro.funindia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.ralsaro.funindia.R;
import com.ralsaro.funindia.adapters.PostRowOptionsTest;
import com.ralsaro.funindia.testsupport.AppTest;
import com.ralsaro.funindia.utils.Permissions;
import com.ralsaro.funindia.widget.ScrollViewExt;
import com.sackcentury.shinebuttonlib.ShineButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** E2 and T5: another user's profile as a post or a share link opens it; follow, unfollow, block (shown when opened again), unblock. */
public class ViewProfileActivityTest extends AppTest {

    /** Opens the profile of userId the way a post row does (VIEW_ID) and waits for its details and posts. */
    static <T extends android.app.Activity> T open(Class<T> screen, String userId) {
        // VIEW_ID holds the profile owner's user id.
        Intent intent = new Intent().putExtra("VIEW_ID", userId);
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        RecyclerView posts = activity.findViewById(R.id.recyclerView);
        TextView username = activity.findViewById(R.id.tv_username);
        // Both conditions must hold, so a user with no posts never satisfies the wait; callers
        // create a post first.
        idleUntil("the details and posts", () -> username.length() > 0 && posts.getAdapter() != null && posts.getAdapter().getItemCount() > 0);
        return activity;
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Clicks yes on the latest dialog, so the tap that raises the dialog must come first, or
        // there is no dialog to click.
        dialog.findViewById(R.id.btn_yes).performClick();
    }

    @Test
    public void showsTheUserFollowsUnfollowsAndSuggests() {
        String me = loginAsNew("asha");
        String bob = newUser("bob");
        newPost(bob, "text", "one");
        newPost(bob, "text", "two");
        // cara follows bob, so bob starts with one follower: following makes it 2 and unfollowing
        // takes it back to 1. cara is also expected in the suggestion strip.
        server.follow(newUser("cara"), bob);
        ViewProfileActivity profile = open(ViewProfileActivity.class, bob);
        assertEquals("@bob ", text(profile, R.id.tv_username));
        assertEquals("2", text(profile, R.id.tv_total_post));
        assertEquals(2, ((RecyclerView) profile.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        RecyclerView strip = profile.findViewById(R.id.recyclerViewHorizontal);
        idleUntil("the suggestion strip", () -> strip.getAdapter() != null && strip.getChildCount() > 0);
        assertEquals(View.VISIBLE, profile.findViewById(R.id.ll_suggestion).getVisibility());
        assertEquals("cara", ((TextView) strip.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());

        // cv_follow sends the follow; once the reply is handled, the cv_following card replaces
        // it.
        profile.findViewById(R.id.cv_follow).performClick();
        idleUntil("following", () -> profile.findViewById(R.id.cv_following).getVisibility() == View.VISIBLE);
        assertEquals("2", text(profile, R.id.tv_total_followers));
        assertEquals("1", server.user(bob, me).get("follow_status"));

        // Unfollowing asks for confirmation first, which confirm() accepts.
        profile.findViewById(R.id.cv_following).performClick();
        confirm();
        idleUntil("not following", () -> profile.findViewById(R.id.cv_follow).getVisibility() == View.VISIBLE);
        assertEquals("1", text(profile, R.id.tv_total_followers));
        assertEquals("0", server.user(bob, me).get("follow_status"));
    }

    @Test
    public void copyLinkOnEachRowCopiesThatPostsLink() {
        loginAsNew("asha");
        String bob = newUser("bob");
        String first = newPost(bob, "text", "one"), second = newPost(bob, "text", "two"), third = newPost(bob, "image", "three");
        ViewProfileActivity profile = open(ViewProfileActivity.class, bob);
        // Rows come newest first, so the expected order is third, second, first.
        PostRowOptionsTest.eachRowCopiesItsOwnLink(server, profile.findViewById(R.id.recyclerView), "https://www.funindia.co/fun/posts?data=", third, second, first);
    }

    @Test
    public void blocksFromTheMenuAndUnblocks() {
        String me = loginAsNew("asha");
        String bob = newUser("bob");
        newPost(bob, "text", "one");
        ViewProfileActivity profile = open(ViewProfileActivity.class, bob);

        assertEquals("Block", profile.<Toolbar>findViewById(R.id.toolbar).getMenu().findItem(R.id.action_block).getTitle().toString());
        shadowOf(profile).clickMenuItem(R.id.action_block);
        confirm();
        idleUntil("blocked", () -> profile.findViewById(R.id.cv_unBlock).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, profile.findViewById(R.id.ll_block).getVisibility());
        // Once blocked, the counters show "---" instead of numbers.
        assertEquals("---", text(profile, R.id.tv_total_post));
        assertEquals("1", server.user(bob, me).get("block_status"));
        // A new screen reads the block status from the server, so it opens straight into the
        // blocked layout.
        ViewProfileActivity again = Robolectric.buildActivity(ViewProfileActivity.class, new Intent().putExtra("VIEW_ID", bob)).setup().get();
        idleUntil("the Unblock card when opened again", () -> again.findViewById(R.id.cv_unBlock).getVisibility() == View.VISIBLE);
        assertEquals("---", text(again, R.id.tv_total_followers));

        profile.findViewById(R.id.cv_unBlock).performClick();
        confirm();
        idleUntil("unblocked", () -> profile.findViewById(R.id.cv_follow).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, profile.findViewById(R.id.ll_block).getVisibility());
        // Unblocking brings back the real post count and reloads the posts.
        assertEquals("1", text(profile, R.id.tv_total_post));
        assertEquals("0", server.user(bob, me).get("block_status"));
        idleUntil("the posts again", () -> ((RecyclerView) profile.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 1);
    }

    @Test
    public void likeOnAProfileRowStaysLiked() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permissions.PERMISSIONS);
        String me = loginAsNew("asha");
        String bob = newUser("bob");
        String post = newPost(bob, "text", "one");
        RecyclerView posts = open(ViewProfileActivity.class, bob).findViewById(R.id.recyclerView);
        posts.getChildAt(0).findViewById(R.id.layout_like).performClick();
        // Waits on the server's like_status, not the button, since the button's state is rebound
        // from the reply.
        idleUntil("the like", () -> "1".equals(server.post(post, me).get("like_status")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the reply's rebind is laid out
        assertTrue(((ShineButton) posts.getChildAt(0).findViewById(R.id.sLike)).isChecked());
    }

    @Test
    public void onReturnAfterTheLastPageShowsPageOneAndPagesAgain() {
        loginAsNew("asha");
        String bob = newUser("bob");
        // 12 posts page as 10 and then 2; a third fetch returns nothing and shows the "Nothing To
        // Show!!" toast.
        for (int i = 0; i < 12; i++) {
            newPost(bob, "text", "post " + i);
        }
        ActivityController<ViewProfileActivity> screen = Robolectric.buildActivity(ViewProfileActivity.class, new Intent().putExtra("VIEW_ID", bob)).setup();
        RecyclerView posts = screen.get().findViewById(R.id.recyclerView);
        ScrollViewExt scroll = screen.get().findViewById(R.id.nestedScrollview);
        idleUntil("the first page", () -> posts.getAdapter() != null && posts.getAdapter().getItemCount() == 10);
        scrollToBottom(scroll);
        idleUntil("the second page", () -> posts.getAdapter().getItemCount() == 12 && posts.getAdapter().getItemViewType(11) == 0);
        scrollToBottom(scroll);
        idleUntil("the empty third page", () -> "Nothing To Show!!".equals(ShadowToast.getTextOfLatestToast()));

        RecyclerView.Adapter<?> before = posts.getAdapter();
        // Pause and resume reload the profile with a new adapter, restarting at page one (10 rows)
        // and paging again from there.
        screen.pause().resume();
        idleUntil("the reload", () -> posts.getAdapter() != before);
        assertEquals(10, posts.getAdapter().getItemCount());
        scrollToBottom(scroll);
        idleUntil("the second page again", () -> posts.getAdapter().getItemCount() == 12);
    }

    private static void scrollToBottom(ScrollViewExt scroll) {
        // Scrolling to the top first guarantees a real change each time, even when the view is
        // already at the bottom.
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
    }

    @Test
    public void aProfileLinkWithoutAUserOpensTheScreen() {
        loginAsNew("asha");
        ViewProfileActivity profile = Robolectric.buildActivity(ViewProfileActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.app.example/profile"))).setup().get();
        idleUntilAllReplied();
        assertFalse(profile.isFinishing());
        assertTrue(ShadowToast.shownToastCount() > 0);
    }

    @Test
    public void opensFromAProfileShareLink() {
        loginAsNew("asha");
        String bob = newUser("bob");
        server.follow(newUser("cara"), bob);
        // encrypt.php returns JSON whose "id" field is the token that goes into the link's user
        // parameter.
        String token = new JsonParser().parse(server.call("encrypt.php", "id", bob)).getAsJsonObject().get("id").getAsString();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.app.example/profile?user=" + token));
        // The manifest must route the profile link to ViewProfileActivity.
        assertEquals(ViewProfileActivity.class.getName(), link.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()).getClassName());
        ViewProfileActivity profile = Robolectric.buildActivity(ViewProfileActivity.class, link).setup().get();
        idleUntil("bob's details", () -> "@bob ".equals(text(profile, R.id.tv_username)));
        // The followers entry on the linked profile opens the list with cara, the only follower.
        PostUserFollowListActivity followers = FollowListActivityTest.tapToOpen(profile, R.id.llfollowers, PostUserFollowListActivity.class);
        assertEquals("cara", FollowListActivityTest.username(FollowListActivityTest.list(followers, 1), 0));
    }
}
