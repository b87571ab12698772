/*
 * Drives the tag screen (TagMainActivity) under Robolectric against the AppTest server. Each test
 * creates users and posts, opens the screen with a tag id and name, and moves its ViewPager
 * between the trending (0), fresh (1) and top-profile (2) pages. It then checks rows, paging,
 * follows, sharing and related tags. The post lists on TagMainActivity and TagListAdapter are
 * static, so they outlive any one screen; signIn clears them before every test, and one test
 * depends on them carrying over from a first screen to a second. Most waits go through list(),
 * which polls the fragment manager until the chosen page's list has enough rows.
 */
package com.ralsaro.funindia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralsaro.funindia.R;
import com.ralsaro.funindia.adapters.TagListAdapter;
import com.ralsaro.funindia.fragments.BucketTabTest;
import com.ralsaro.funindia.fragments.FreshTagFragment;
import com.ralsaro.funindia.fragments.TopProfileTagFragment;
import com.ralsaro.funindia.fragments.TrendingTagFragment;
import com.ralsaro.funindia.testsupport.AppTest;
import com.ralsaro.funindia.utils.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** G3: a tag's screen with its trending, fresh and top-profile pages on posts made in that tag. */
public class TagScreenTest extends AppTest {
    /**
     * Id of the user logged in for the current test. Tests post as this user, or check follow
     * status as seen by this user.
     */
    private String me;

    @Before
    public void signIn() {
        me = loginAsNew("tara");
        // These lists are static, so without this reset a test would start from entries fetched by
        // the previous test; within one test they are left to carry over between screens.
        TagMainActivity.postArrayList = null;
        TagMainActivity.postArrayListFresh = null;
        TagListAdapter.arrayList = null;
    }

    /** The tag screen as the tag list starts it. */
    private ActivityController<TagMainActivity> tagScreen(String name) {
        // The same two extras the tag list passes: the server's id for the named tag, and the name
        // that the title shows with a leading '#'.
        Intent intent = new Intent().putExtra("TAG_ID", server.tagId(name)).putExtra("TAG_NAME", name);
        // setup() runs create, start and resume, so the pager's first fragments are attached on
        // return. The controller is returned so that one test can tear the screen down later.
        return Robolectric.buildActivity(TagMainActivity.class, intent).setup();
    }

    private TagMainActivity openTag(String name) {
        return tagScreen(name).get();
    }

    /** The list of the page fragment of this class, once it shows at least min rows. */
    static RecyclerView list(TagMainActivity activity, Class<? extends Fragment> page, int min) {
        // A one-element array lets the lambda store its result, since a local captured by a lambda
        // must stay effectively final.
        RecyclerView[] found = new RecyclerView[1];
        idleUntil(page.getSimpleName() + " rows", () -> {
            // The scan repeats on every poll because the pager attaches page fragments lazily. A
            // fragment of the class that has no view yet is skipped, and if several match, the
            // last one scanned wins.
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (page.isInstance(f) && f.getView() != null) {
                    found[0] = f.getView().findViewById(R.id.recyclerView);
                }
            }
            // Waits for an adapter with enough items, not just the view, because rows only appear
            // after the server's reply; a min of 1 means any row at all.
            return found[0] != null && found[0].getAdapter() != null && found[0].getAdapter().getItemCount() >= min;
        });
        return found[0];
    }

    @Test
    public void trendingShowsTheTagsPostsAndFreshPagesOn() {
        // Even-numbered posts are the logged-in user's and odd-numbered ones omar's, so the tag's
        // pages mix authors.
        String other = newUser("omar");
        for (int i = 1; i <= 12; i++) {
            newPost(i % 2 == 0 ? me : other, "text", "joke " + i);
        }
        TagMainActivity activity = openTag("Jokes");
        assertEquals("#Jokes", ((TextView) activity.findViewById(R.id.tv_tag_title_main)).getText().toString());
        // Waiting for a single row and then asserting the exact count pins what the first reply
        // alone produced.
        RecyclerView trending = list(activity, TrendingTagFragment.class, 1);
        assertEquals(10, trending.getAdapter().getItemCount()); // 9 of the 12 posts and an ad slot, 10 more on scrolling

        // Index 1 is the fresh page. Selecting it attaches its fragment, whose first page is
        // waited for at 11 entries.
        activity.<ViewPager>findViewById(R.id.viewPager).setCurrentItem(1);
        RecyclerView fresh = list(activity, FreshTagFragment.class, 11);
        assertEquals(11, fresh.getAdapter().getItemCount()); // page 1: 10 newest posts and an ad slot
        // Position 10 is the last entry of page 1, so showing it asks for page 2.
        fresh.scrollToPosition(10);
        // 13 entries come from 11 on page 1 plus the 2 oldest posts; the last of them, at index
        // 12, is the first post made, "joke 1".
        idleUntil("page 2", () -> TagMainActivity.postArrayListFresh.size() == 13);
        assertEquals("joke 1", TagMainActivity.postArrayListFresh.get(12).getFileDetails());
    }

    /** A second screen of the same tag (a post's tag tapped) goes on from the pages already fetched. */
    @Test
    public void freshOnASecondScreenOfTheTagFetchesTheNextPage() {
        // 22 posts page as 10 plus an ad slot (11 entries), another 10 plus an ad slot (22), then
        // the last 2 (24 in all).
        for (int i = 1; i <= 22; i++) {
            newPost(me, "text", "joke " + i);
        }
        TagMainActivity first = openTag("Jokes");
        first.<ViewPager>findViewById(R.id.viewPager).setCurrentItem(1);
        list(first, FreshTagFragment.class, 11).scrollToPosition(10);
        idleUntil("page 2", () -> TagMainActivity.postArrayListFresh.size() == 22); // with its ad slot

        // This screen starts from the static list already holding 22 entries, so it shows them all
        // at once, and reaching its last row asks for page 3 rather than page 1 again.
        TagMainActivity second = openTag("Jokes");
        second.<ViewPager>findViewById(R.id.viewPager).setCurrentItem(1);
        list(second, FreshTagFragment.class, 22).scrollToPosition(21);
        idleUntil("page 3", () -> TagMainActivity.postArrayListFresh.size() > 22);
        // Waiting for every reply makes the 24 final: a duplicate or late fetch would change the
        // size after the first growth.
        idleUntilAllReplied();
        assertEquals(24, TagMainActivity.postArrayListFresh.size());
        assertEquals("joke 1", TagMainActivity.postArrayListFresh.get(23).getFileDetails());
    }

    /** 18 posts are 20 entries with their ad slots: the scroll shows entries 11 to 20. */
    @Test
    public void trendingShowsAllTwentyEntriesAfterTheScroll() {
        for (int i = 1; i <= 18; i++) {
            newPost(me, "text", "joke " + i);
        }
        TagMainActivity activity = openTag("Jokes");
        RecyclerView trending = list(activity, TrendingTagFragment.class, 10);
        // A scroll far larger than the content reaches the list's end whatever the row heights.
        // The idle lets the load that follows and its reply land.
        trending.scrollBy(0, 100_000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(20, trending.getAdapter().getItemCount());
    }

    /** Once all entries show, the next scroll appends the new reply's posts, not the first entries again. */
    @Test
    public void trendingNextFetchAppendsTheFetchedPosts() {
        for (int i = 1; i <= 12; i++) {
            newPost(me, "text", "joke " + i);
        }
        TagMainActivity activity = openTag("Jokes");
        RecyclerView trending = list(activity, TrendingTagFragment.class, 10);
        trending.scrollBy(0, 100_000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // 12 posts show as 10 entries (9 posts and an ad slot) and then 3 more on the scroll,
        // giving 13.
        assertEquals(13, trending.getAdapter().getItemCount());

        newPost(me, "text", "fresh"); // first in the next reply
        trending.scrollBy(0, 100_000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // 23 is the 13 entries already shown plus 10 from the next reply; that reply's first post
        // sits at index 13.
        idleUntil("the next posts", () -> TagMainActivity.postArrayList.size() == 23);
        assertEquals("fresh", TagMainActivity.postArrayList.get(13).getFileDetails());
    }

    @Test
    public void topProfileIsFollowedFromItsRow() {
        String omar = newUser("omar");
        // omar posts twice and uma once, and the top-profile page is expected to list omar's row
        // first.
        newPost(omar, "text", "a");
        newPost(omar, "text", "b");
        newPost(newUser("uma"), "text", "c");
        TagMainActivity activity = openTag("Jokes");
        activity.<ViewPager>findViewById(R.id.viewPager).setCurrentItem(2);
        RecyclerView top = list(activity, TopProfileTagFragment.class, 2);
        // The create-post button is hidden on the top-profile page.
        assertEquals(View.GONE, activity.findViewById(R.id.fab1).getVisibility());
        View row = top.getChildAt(0);
        assertEquals("omar", ((TextView) row.findViewById(R.id.username)).getText().toString());
        assertEquals("uma", ((TextView) top.getChildAt(1).findViewById(R.id.username)).getText().toString());

        // Tapping ll_unfollow sends the follow. Once the reply is handled, the same row shows
        // ll_follow, and the server records follow_status 1 for omar as seen by the logged-in
        // user.
        row.findViewById(R.id.ll_unfollow).performClick();
        idleUntil("the follow", () -> top.getChildAt(0).findViewById(R.id.ll_follow).getVisibility() == View.VISIBLE);
        assertEquals("1", server.user(omar, me).get("follow_status"));
    }

    @Test
    public void sharedLinkOpensTheTag() {
        // A post in the tag gives the link-opened screen a row to wait for later.
        newPost(me, "text", "x");
        ActivityController<TagMainActivity> first = tagScreen("Jokes");
        TagMainActivity activity = first.get();
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        // The package is installed before the share tap; the text of the intent that the tap
        // starts is then searched for the link.
        shadowOf(activity.getPackageManager()).installPackage(whatsApp);
        // Waits for encryptedId, which arrives from the server after launch; the link built by the
        // share tap carries that id.
        idleUntil("the share id", () -> activity.encryptedId != null);
        activity.findViewById(R.id.btn_share).performClick();
        String text = shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT);
        // Takes the first https URL in the shared text, up to the next whitespace.
        Matcher link = Pattern.compile("https://\\S+").matcher(text);
        assertTrue(link.find());
        first.pause().stop().destroy();

        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link.group()));
        // The manifest's intent filter must route the shared link back to the tag screen.
        assertEquals(TagMainActivity.class.getName(),
                activity.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        TagMainActivity opened = Robolectric.buildActivity(TagMainActivity.class, view).setup().get();
        TextView title = opened.findViewById(R.id.tv_tag_title_main);
        // The title is filled only after the link's id has been resolved through the server, so
        // the test waits for it.
        idleUntil("the tag's name", () -> title.getText().toString().equals("#Jokes"));
        assertEquals(server.tagId("Jokes"), TagMainActivity.TAG_ID);
        list(opened, TrendingTagFragment.class, 1); // the pages ask for the decrypted id's posts

        PreferenceHelper.getInstance(opened).putIsLogin(false); // a guest is sent to choose a language
        TagMainActivity guest = Robolectric.buildActivity(TagMainActivity.class, view).setup().get();
        // A guest opening the link is redirected at once: the screen finishes and LanguageActivity
        // is started.
        assertTrue(guest.isFinishing());
        assertEquals(LanguageActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());
    }

    /** From a bucket's tag list: the other tags of the bucket in the strip, a related tag, the create-post button. */
    @Test
    public void relatedTagsAndCreatePostFromTheTagList() {
        // Goes through the real path: bucket 0 is opened, the first tag under "Funny" is tapped,
        // and the tag screen is built from the intent that the bucket screen started.
        BucketListActivity bucket = Robolectric.buildActivity(BucketListActivity.class, BucketTabTest.openBucket(0)).setup().get();
        BucketTagsTest.tagsOf(bucket.findViewById(R.id.viewPager), "Funny").getChildAt(0).performClick();
        TagMainActivity activity = Robolectric.buildActivity(TagMainActivity.class,
                shadowOf(bucket).getNextStartedActivity()).setup().get();
        RecyclerView strip = activity.findViewById(R.id.recyclerViewHorizontal);
        // The strip holds the bucket's other tags; two are expected, #Memes first and Comedy
        // second.
        idleUntil("the strip", () -> strip.getChildCount() == 2);
        assertEquals("#Memes", ((TextView) strip.getChildAt(0).findViewById(R.id.tvTag)).getText().toString());

        activity.findViewById(R.id.fab1).performClick();
        Intent post = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), post.getComponent().getClassName());
        // The create-post intent carries this tag's id and the FROMTAG flag, so the new post is
        // tied to the tag.
        assertEquals(server.tagId("Jokes"), post.getStringExtra("TAG_ID"));
        assertTrue(post.getBooleanExtra("FROMTAG", false));

        strip.getChildAt(1).findViewById(R.id.tvTag).performClick();
        Intent related = shadowOf(activity).getNextStartedActivity();
        assertEquals("Comedy", related.getStringExtra("TAG_NAME"));
        // Opening a related tag finishes the current tag screen instead of stacking a second one
        // on it.
        assertTrue(activity.isFinishing());
    }
}
