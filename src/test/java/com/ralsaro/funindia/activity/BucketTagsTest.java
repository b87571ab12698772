/*
 * Opens BucketListActivity at bucket index 1 and checks that its pager has five pages and starts
 * on that index. Each page must list its own bucket's tags: Love shows Romantic and Friendship,
 * and Devotional starts with Bhakti. The second Devotional tag must open TagMainActivity for
 * Temples. The other two tests switch tabs and check that Love's page keeps its two tags both
 * while a neighbouring page loads and after its view is rebuilt. tagsOf finds a page by its title
 * text, not by its position.
 */
package com.ralsaro.funindia.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralsaro.funindia.R;
import com.ralsaro.funindia.fragments.BucketTabTest;
import com.ralsaro.funindia.testsupport.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

/** G2: a bucket opens a tab per bucket with that bucket's tags; another tab shows its own; a tag opens its screen. */
public class BucketTagsTest extends AppTest {

    /** The tag list of the page showing this bucket's name, once it holds its tags. */
    static RecyclerView tagsOf(ViewPager pager, String bucket) {
        // Holds the match, because the lambda can only write into an effectively final array.
        RecyclerView[] found = new RecyclerView[1];
        idleUntil("the tags of " + bucket, () -> {
            // Only pages the ViewPager currently holds as children are searched, so the wanted
            // page must be the current one or a neighbour.
            for (int i = 0; i < pager.getChildCount(); i++) {
                View page = pager.getChildAt(i);
                RecyclerView list = page.findViewById(R.id.recyclerView);
                // A page counts only once its title matches and its list has rows, so a page still
                // loading is skipped until a later poll.
                if (bucket.equals(((TextView) page.findViewById(R.id.tv_bucketTitle)).getText().toString())
                        && list.getChildCount() > 0) {
                    found[0] = list;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private static String tag(RecyclerView list, int i) {
        return ((TextView) list.getChildAt(i).findViewById(R.id.tag_text)).getText().toString();
    }

    @Test
    public void bucketTabsListTagsAndATagOpensItsScreen() {
        loginAsNew("bina");
        Intent open = BucketTabTest.openBucket(1);
        BucketListActivity activity = Robolectric.buildActivity(BucketListActivity.class, open).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        assertEquals(5, pager.getAdapter().getCount());
        // Matches the index passed to openBucket.
        assertEquals(1, pager.getCurrentItem());
        RecyclerView love = tagsOf(pager, "Love");
        assertEquals(2, love.getChildCount());
        assertEquals("#Romantic", tag(love, 0));
        assertEquals("#Friendship", tag(love, 1));

        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        ((View) tabs.getTabAt(2).getCustomView().getParent()).performClick();
        assertEquals(2, pager.getCurrentItem());
        RecyclerView devotional = tagsOf(pager, "Devotional");
        assertEquals("#Bhakti", tag(devotional, 0));

        devotional.getChildAt(1).performClick();
        Intent tag = shadowOf(activity).getNextStartedActivity();
        assertEquals(TagMainActivity.class.getName(), tag.getComponent().getClassName());
        // The extras carry the server's id for the tag and its name without the #.
        assertEquals(server.tagId("Temples"), tag.getStringExtra("TAG_ID"));
        assertEquals("Temples", tag.getStringExtra("TAG_NAME"));
    }

    @Test
    public void aPageBesideAnotherKeepsItsOwnTags() {
        loginAsNew("bina");
        BucketListActivity activity = Robolectric.buildActivity(BucketListActivity.class, BucketTabTest.openBucket(1)).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        RecyclerView love = tagsOf(pager, "Love");
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        ((View) tabs.getTabAt(0).getCustomView().getParent()).performClick();
        tagsOf(pager, "Funny");
        // Love's adapter is read again after Funny's page has loaded, so tags from another bucket
        // leaking into it would change the count.
        assertEquals(2, love.getAdapter().getItemCount());
    }

    @Test
    public void aRebuiltPageKeepsItsOwnBucket() {
        loginAsNew("bina");
        BucketListActivity activity = Robolectric.buildActivity(BucketListActivity.class, BucketTabTest.openBucket(1)).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        tagsOf(pager, "Love");
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        ((View) tabs.getTabAt(2).getCustomView().getParent()).performClick();
        tagsOf(pager, "Devotional");
        ((View) tabs.getTabAt(3).getCustomView().getParent()).performClick(); // Love's page loses its view
        tagsOf(pager, "Motivation");
        ((View) tabs.getTabAt(2).getCustomView().getParent()).performClick(); // and gets a new one
        // tagsOf searches by title again and finds the rebuilt Love page; two items show that it
        // loaded Love's tags and not those of another page.
        assertEquals(2, tagsOf(pager, "Love").getAdapter().getItemCount());
    }
}
