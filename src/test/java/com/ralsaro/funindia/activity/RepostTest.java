/*
 * Reposts a trending-feed image post through NextActivity and then checks the backend copy. The
 * repost keeps the original's file_path and file_type but carries the newly picked tag.
 * CreatePostSteps supplies the permission setup, the tag picking and the lookup of the user's own
 * posts.
 */
package com.ralsaro.funindia.activity;

import static com.ralsaro.funindia.activity.CreatePostSteps.pickTag;
import static com.ralsaro.funindia.activity.CreatePostSteps.postsOf;
import static com.ralsaro.funindia.activity.CreatePostSteps.started;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralsaro.funindia.R;
import com.ralsaro.funindia.fragments.FeedTest;

import org.junit.Test;
import org.robolectric.Robolectric;

/** H4, H6: a post of the trending feed is reposted, moved to a tag picked in AddPostTAGActivity. */
public class RepostTest extends FeedTest {
    @Test
    public void feedPostIsRepostedInThePickedTag() {
        String me = loginAsNew("ravi");
        String asha = newUser("asha");
        newPost(asha, "text", "oldest"); // the feed drops a page's last post
        String post = newPost(asha, "image", "sunset");
        CreatePostSteps.freshAppWithPermissions();
        MainActivity app = startTrending();
        // The repost control on the row starts NextActivity; started fetches that intent so the
        // activity can be built from it.
        row(app, post).findViewById(R.id.llRepost).performClick();
        NextActivity next = Robolectric.buildActivity(NextActivity.class, started(app, NextActivity.class)).setup().get();
        assertEquals("#Jokes", ((TextView) next.findViewById(R.id.tv_tag_name)).getText().toString());

        pickTag(next, "Funny", "Memes");
        next.findViewById(R.id.tvShare).performClick();
        // NextActivity finishes only after the repost reply, so isFinishing marks the backend
        // write as done.
        idleUntil("the repost", next::isFinishing);
        JsonObject mine = postsOf(server, me).get(0).getAsJsonObject();
        assertEquals("image", mine.get("file_type").getAsString());
        assertEquals("Memes", mine.get("tag_name").getAsString());
        // A null viewer reads the original post's own fields, and the repost must point at the
        // same file.
        assertEquals(server.post(post, null).get("file_path"), mine.get("file_path").getAsString());
        // After posting, NextActivity hands control back to MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(next).getNextStartedActivity().getComponent().getClassName());
    }
}
