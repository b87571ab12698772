/*
 * Drives the profile tab of MainActivity and checks what it shows and how it pages. openProfileTab
 * waits for the home feed's calls, clicks the profile navigation item and waits for the profile
 * scroll view. scrollToBottom moves that ScrollViewExt to its end, which is what makes the
 * fragment ask for the next page. The tests cover details and counts, link copying, a video share
 * while another row rebinds, and paging that stops after an empty page until the activity resumes.
 */
package com.ralsaro.funindia.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ralsaro.funindia.R;
import com.ralsaro.funindia.activity.MainActivity;
import com.ralsaro.funindia.adapters.PostRowOptionsTest;
import com.ralsaro.funindia.adapters.PostRowShareTest;
import com.ralsaro.funindia.testsupport.AppTest;
import com.ralsaro.funindia.widget.ScrollViewExt;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** E1: my profile tab shows my details, counts and posts, and loads the next page at the bottom. */
public class ProfileFragmentNewTest extends AppTest {

    /** Starts the app and opens my profile tab (MainActivity's tab 4). */
    public static MainActivity openProfileTab() {
        // setupActivity creates, starts and resumes the activity before the tab is opened.
        return openProfileTab(Robolectric.setupActivity(MainActivity.class));
    }

    private static MainActivity openProfileTab(MainActivity main) {
        idleUntilAllReplied(); // the home feed's reply, before its fragment is replaced
        main.findViewById(R.id.navigation_profile).performClick();
        // The profile scroll view exists only once the profile fragment's view is in place.
        idleUntil("the profile tab", () -> main.findViewById(R.id.scrollViewProfile) != null);
        return main;
    }

    private void scrollToBottom(MainActivity main) {
        ScrollViewExt scroll = main.findViewById(R.id.scrollViewProfile);
        // View.scrollTo reports a scroll only when the position changes, so going to the top first
        // makes every call produce a real scroll to the bottom.
        scroll.scrollTo(0, 0);
        // Uses the content's full height as the target; ScrollView clamps it to the furthest
        // reachable position.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
    }

    @Test
    public void showsDetailsCountsAndPagesPosts() {
        String me = loginAsNew("asha");
        for (int i = 0; i < 12; i++) {
            newPost(me, "text", "post " + i);
        }
        server.follow(newUser("bob"), me);
        server.follow(newUser("cara"), me);
        MainActivity main = openProfileTab();
        RecyclerView posts = main.findViewById(R.id.recyclerView);
        TextView username = main.findViewById(R.id.tv_username);
        // The username may load before the posts, so the wait needs both the text and the first
        // page of 10 of the 12 posts.
        idleUntil("my details and first page", () -> username.length() > 0 && posts.getAdapter() != null && posts.getAdapter().getItemCount() == 10);
        // The text shown has an "@" prefix and a trailing space.
        assertEquals("@asha ", ((TextView) main.findViewById(R.id.tv_username)).getText().toString());
        // The total counts all 12 posts, although only 10 are listed yet.
        assertEquals("12", ((TextView) main.findViewById(R.id.tv_total_post)).getText().toString());
        // Two followers come from bob and cara; following stays 0 because asha followed no one.
        assertEquals("2", ((TextView) main.findViewById(R.id.tv_total_followers)).getText().toString());
        assertEquals("0", ((TextView) main.findViewById(R.id.tv_totalfollowing)).getText().toString());

        scrollToBottom(main);
        // The second page adds the 2 remaining posts.
        idleUntil("the second page", () -> posts.getAdapter().getItemCount() == 12);
    }

    @Test
    public void copyLinkOnEachRowCopiesThatPostsLink() {
        String me = loginAsNew("asha");
        String first = newPost(me, "text", "one"), second = newPost(me, "text", "two"), third = newPost(me, "image", "three");
        MainActivity main = openProfileTab();
        RecyclerView posts = main.findViewById(R.id.recyclerView);
        idleUntil("my posts", () -> posts.getAdapter() != null && posts.getAdapter().getItemCount() == 3);
        // The ids are passed newest first, the order the rows show in.
        PostRowOptionsTest.eachRowCopiesItsOwnLink(server, posts, "https://www.share.example/p/posts?data=", third, second, first);
    }

    /** A video row binds, and its share goes out as the video while another row is bound again. */
    @Test
    public void videoShareKeepsItsTypeWhileAnImageRowRebinds() {
        // Storage access and a share target are set up so the share click can go through.
        PostRowShareTest.grantStorageAndInstallWhatsApp();
        String me = loginAsNew("asha");
        newPost(me, "image", "a picture");
        newPost(me, "video", "a video");
        MainActivity main = openProfileTab();
        RecyclerView posts = main.findViewById(R.id.recyclerView);
        idleUntil("my posts", () -> posts.getAdapter() != null && posts.getAdapter().getItemCount() == 2);
        // Row 0 is the video, the newest post. Rebinding row 1, the image, straight after the
        // click checks that the pending share keeps the video's type.
        posts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_whatsapp).performClick();
        ((RecyclerView.Adapter) posts.getAdapter()).bindViewHolder(posts.findViewHolderForAdapterPosition(1), 1);
        // The share starts later than the click, so this waits; peek leaves the intent for the
        // read below.
        idleUntil("the share", () -> shadowOf(main).peekNextStartedActivity() != null);
        Uri shared = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_STREAM);
        // The Uri is the failure message, so a wrong file shows in the report.
        assertTrue(shared.toString(), shared.getLastPathSegment().endsWith(".mp4"));
    }

    @Test
    public void afterTheLastPageTheBottomAsksNoMoreUntilTheTabReturns() {
        String me = loginAsNew("asha");
        for (int i = 0; i < 11; i++) {
            newPost(me, "text", "post " + i);
        }
        // Built through a controller so the test can pause and resume the activity later.
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = openProfileTab(app.get());
        RecyclerView posts = main.findViewById(R.id.recyclerView);
        // 11 posts give a first page of 10.
        idleUntil("the first page", () -> posts.getAdapter() != null && posts.getAdapter().getItemCount() == 10);
        scrollToBottom(main);
        // 11 rows with the last one a post, not the loading row.
        idleUntil("the second page", () -> posts.getAdapter().getItemCount() == 11 && posts.getAdapter().getItemViewType(10) == 0);
        // The third page is empty, and the app shows a toast for it.
        scrollToBottom(main);
        idleUntil("the empty third page", () -> "Nothing To Show!!".equals(ShadowToast.getTextOfLatestToast()));

        // Another page request would first add its loading row.
        scrollToBottom(main);
        // Checked straight after the scroll with no idling, so any loading row would already be
        // counted.
        assertEquals(11, posts.getAdapter().getItemCount());

        // On return the list starts again at page one and pages again.
        RecyclerView.Adapter<?> before = posts.getAdapter();
        // Pausing and resuming stands for leaving the tab and returning; the fragment then reloads
        // page one into a new adapter.
        app.pause().resume();
        idleUntil("the reload", () -> posts.getAdapter() != before && posts.getAdapter().getItemCount() == 10);
        scrollToBottom(main);
        // Paging works again after the reload: the eleventh post comes back.
        idleUntil("the second page again", () -> posts.getAdapter().getItemCount() == 11);
    }
}
