/*
 * Drives VideoFeedDetailActivity under Robolectric against the backend reached through the
 * inherited server field. Each test seeds posts, opens the detail screen the way a user would, by
 * clicking the first cell of the video-feed grid in MainActivity, and then waits with idleUntil
 * before asserting on views and on what the server recorded. The fields me and author are reset
 * before every test, so vijay always views ravi's posts. Tests that need lifecycle steps after
 * opening use openControllerFromGrid; the rest use openFromGrid.
 */
package com.ralsaro.funindia.videofeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralsaro.funindia.R;
import com.ralsaro.funindia.activity.MainActivity;
import com.ralsaro.funindia.adapters.PostRowShareTest;
import com.ralsaro.funindia.adapters.PostRowOptionsTest;
import com.ralsaro.funindia.testsupport.AppTest;
import com.ralsaro.funindia.widget.ScrollViewExt;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.time.Duration;

/** V2: a post opened from the video-feed grid, with the related posts of its tag under it. */
public class VideoFeedDetailTest extends AppTest {

    /**
     * me is the logged-in viewer and author the poster; server.user(author, me) and
     * server.post(post, me) read the author and the post as me sees them, which is where
     * follow_status and like_status come from.
     */
    private String me, author;

    @Before
    public void users() {
        me = loginAsNew("vijay");
        author = newUser("ravi");
    }

    /** From the app's start: the video tab, then the first grid cell (the newest post) of bucket Funny. */
    private VideoFeedDetailActivity openFromGrid(String post) {
        // The controller is dropped here, so a test that must pause or resume the screen calls
        // openControllerFromGrid instead.
        return openControllerFromGrid(post).get();
    }

    private ActivityController<VideoFeedDetailActivity> openControllerFromGrid(String post) {
        MainActivity main = VideoFeedTest.openTab();
        // grid(main) can be null until the video-feed tab's layout exists, and a cell can only be
        // clicked once one is laid out, so both are checked before the click.
        idleUntil("the grid", () -> VideoFeedTest.grid(main) != null && VideoFeedTest.grid(main).getChildCount() > 0);
        VideoFeedTest.grid(main).getChildAt(0).performClick();
        // Robolectric only records the started intent and does not launch it; taking it here
        // consumes it, and the same intent is used to build the activity, so the screen gets
        // exactly the extras the grid sent.
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(post, detail.getStringExtra("POSTID="));
        // The tag passed is the one the related list is drawn from, which is why the tests seed
        // their related posts under Jokes.
        assertEquals(server.tagId("Jokes"), detail.getStringExtra("TAG_ID"));
        // setup() runs the activity through create, start and resume to visible, so its views are
        // attached and laid out before any test reads them.
        return Robolectric.buildActivity(VideoFeedDetailActivity.class, detail).setup();
    }

    @Test
    public void postDetailShowsRelatedPostsPageByPage() {
        // Twenty posts in the same tag, all older than the opened post, so they fill exactly two
        // pages of ten related rows.
        for (int i = 0; i < 20; i++) {
            server.createPost(author, "text", "related " + i, server.tagId("Jokes"));
        }
        String post = newPost(author, "text", "the joke"); // the newest: first in the grid
        VideoFeedDetailActivity detail = openFromGrid(post);
        RecyclerView related = detail.findViewById(R.id.recyclerView);
        // Both the first page of ten and the header text are required before any assert reads
        // either of them.
        idleUntil("the post and its related posts", () -> related.getAdapter().getItemCount() == 10
                && ((TextView) detail.findViewById(R.id.tvpost)).getText().toString().equals("the joke"));
        assertEquals("ravi", ((TextView) detail.findViewById(R.id.tvName)).getText().toString());
        assertEquals(10, related.getChildCount()); // all laid out, none cut off under the header

        ScrollViewExt scroll = detail.findViewById(R.id.scrollViewProfile);
        // Scrolling to the content height minus the viewport height puts the view at its bottom
        // (content 3000 px in an 800 px view scrolls to 2200), which is what starts the next page,
        // seen as one extra loading row.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight() - scroll.getHeight());
        assertEquals(11, related.getAdapter().getItemCount()); // the loading row
        // Advancing the main looper's clock by two seconds runs the work posted meanwhile, so the
        // second page can arrive and replace the loading row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(20, related.getAdapter().getItemCount()); // exactly ten more: all shown
    }

    @Test
    public void fewRelatedPostsAreShownAndFollowingTheAuthorMarksThem() {
        // A single older post in the tag, so the related list has exactly one row, by the same
        // author as the header.
        server.createPost(author, "text", "another", server.tagId("Jokes"));
        String post = newPost(author, "text", "the joke");
        VideoFeedDetailActivity detail = openFromGrid(post);
        RecyclerView related = detail.findViewById(R.id.recyclerView);
        idleUntil("the post and the related post", () -> related.getChildCount() == 1
                && ((TextView) detail.findViewById(R.id.tvpost)).getText().toString().equals("the joke"));
        View rowFollowing = related.getChildAt(0).findViewById(R.id.ll_follow);
        // The row's following marker starts hidden because vijay does not follow ravi yet.
        assertEquals(View.GONE, rowFollowing.getVisibility());

        // While not following, the header shows its unfollow layout, and clicking it sends the
        // follow.
        detail.findViewById(R.id.ll_unfollow).performClick();
        idleUntil("following", () -> detail.findViewById(R.id.ll_follow).getVisibility() == View.VISIBLE);
        assertEquals("1", server.user(author, me).get("follow_status"));
        // The related row is updated as well, without reloading the list.
        assertEquals(View.VISIBLE, related.getChildAt(0).findViewById(R.id.ll_follow).getVisibility());

        // unfollow from the related row (after its confirm dialog): the header hears of it
        related.getChildAt(0).findViewById(R.id.ll_follow).performClick();
        // The row's click only opens a confirm dialog; nothing is sent until its yes button is
        // pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        idleUntil("not following", () -> detail.findViewById(R.id.ll_unfollow).getVisibility() == View.VISIBLE);
        assertEquals("0", server.user(author, me).get("follow_status"));
        assertEquals(View.GONE, detail.findViewById(R.id.ll_follow).getVisibility());
    }

    /** Under native graphics, as in the app's start: the image is decoded, marked and written. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void imageShareReachesWhatsAppAndDownloadWritesTheFile() throws Exception {
        // The share and download steps below rely on what this sets up: storage access and an
        // installed WhatsApp package.
        PostRowShareTest.grantStorageAndInstallWhatsApp();
        String post = newPost(author, "image", "a picture");
        VideoFeedDetailActivity detail = openFromGrid(post);
        // A like count of "0" is the sign that the post's details have been shown; contentEquals
        // compares the CharSequence without needing it to be a String.
        idleUntil("the post", () -> "0".contentEquals(((TextView) detail.findViewById(R.id.tv_total_like)).getText()));
        detail.findViewById(R.id.ll_whatsapp).performClick();
        // peek leaves the intent in place, so the following get can still take it.
        idleUntil("the share", () -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent share = shadowOf(detail).getNextStartedActivity();
        assertEquals("com.whatsapp", share.getPackage());
        Uri shared = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image is shared as a content Uri under the app's provider authority rather than as a
        // plain file path.
        assertEquals("com.example.feedapp.provider", shared.getAuthority());
        // Reading through the content resolver proves that a file with bytes lies behind the Uri.
        try (InputStream in = detail.getContentResolver().openInputStream(shared)) {
            assertTrue(in.available() > 0);
        }

        detail.findViewById(R.id.llDownload).performClick();
        String path = server.post(post, me).get("file_path");
        // The saved name is the last segment of the post's file_path: "uploads/3.png" gives
        // FunIndia/3.png under external storage.
        File saved = new File(Environment.getExternalStorageDirectory(), "FunIndia/" + path.substring(path.lastIndexOf('/') + 1));
        idleUntil("the download", () -> detail.getString(R.string.download_complte).equals(ShadowToast.getTextOfLatestToast()));
        // A missing file has length 0, so this also proves that the file exists.
        assertTrue(saved.length() > 0);
    }

    @Test
    public void copyLinkOnEachRelatedRowCopiesThatPostsLink() {
        String first = newPost(author, "text", "one"), second = newPost(author, "text", "two"), third = newPost(author, "image", "three");
        // The opened post is created last, so it is the grid's first cell, and the other three
        // appear newest first, in the order third, second, first, as passed below.
        VideoFeedDetailActivity detail = openFromGrid(newPost(author, "text", "the joke"));
        PostRowOptionsTest.eachRowCopiesItsOwnLink(server, detail.findViewById(R.id.recyclerView), "https://www.mediafeed.example/share/posts?data=", third, second, first);
    }

    @Test
    public void likeInTheHeaderCountsOnTheServer() {
        String post = newPost(author, "image", "a picture");
        VideoFeedDetailActivity detail = openFromGrid(post);
        TextView likes = detail.findViewById(R.id.tv_total_like);
        idleUntil("the post", () -> likes.getText().toString().equals("0"));
        detail.findViewById(R.id.layout_like).performClick();
        idleUntil("the like", () -> likes.getText().toString().equals("1"));
        // The like is counted on the server for vijay, not only on screen.
        assertEquals("1", server.post(post, me).get("like_status"));
        detail.findViewById(R.id.layout_like).performClick();
        idleUntil("the unlike", () -> likes.getText().toString().equals("0"));
        assertEquals("0", server.post(post, me).get("total_like"));
    }

    @Test
    public void likeRefusedByTheServerLeavesLikingOn() {
        String post = newPost(author, "image", "a picture");
        VideoFeedDetailActivity detail = openFromGrid(post);
        TextView likes = detail.findViewById(R.id.tv_total_like);
        idleUntil("the post", () -> likes.getText().toString().equals("0"));
        // The author blocks vijay, so the like sent next is refused.
        server.call("block_user.php", "userId", author, "blockId", me);
        detail.findViewById(R.id.layout_like).performClick(); // refused: status "0"
        // Waiting for the refusal to be handled before unblocking keeps the like from reaching the
        // server after the unblock.
        idleUntilAllReplied();
        server.call("block_user.php", "userId", author, "blockId", me); // unblocked
        detail.findViewById(R.id.layout_like).performClick(); // the heart unchecks: unlike
        idleUntilAllReplied();
        // This third click is a real like, and it succeeds now that the block is gone.
        detail.findViewById(R.id.layout_like).performClick();
        idleUntil("the like", () -> likes.getText().toString().equals("1"));
        assertEquals("1", server.post(post, me).get("like_status"));
    }

    @Test
    public void captionHiddenByATextRowComesBackForAnImageRow() {
        String picture = newPost(author, "image", "a picture");
        newPost(author, "text", "a joke");
        // The controller is kept so that the screen can be paused and resumed below; the opened
        // post itself does not appear among its related rows, leaving two.
        ActivityController<VideoFeedDetailActivity> controller = openControllerFromGrid(newPost(author, "text", "the joke"));
        RecyclerView related = controller.get().findViewById(R.id.recyclerView);
        idleUntil("the related posts", () -> related.getChildCount() == 2);
        assertEquals("a joke", ((TextView) related.getChildAt(0).findViewById(R.id.tvpost)).getText().toString());
        // A text row hides its caption view.
        assertEquals(View.GONE, related.getChildAt(0).findViewById(R.id.tvDes).getVisibility());

        // One like from the author moves the older picture above the text post, which has none.
        server.call("like_contents.php", "content_id", picture, "user_id", author, "like_status", "1"); // now ranked first
        controller.pause().resume();
        // The caption view is taken from row 0 before the reload binds, so the wait shows that
        // this same view, hidden for the text post, is rebound to the picture and made visible
        // again.
        TextView caption = related.getChildAt(0).findViewById(R.id.tvDes);
        idleUntil("the picture in the text row's view", () -> caption.getText().toString().equals("a picture"));
        assertEquals(View.VISIBLE, caption.getVisibility());
    }
}
