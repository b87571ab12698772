package com.ralsaro.funindia.activity;

import static com.ralsaro.funindia.activity.CreatePostSteps.pickTag;
import static com.ralsaro.funindia.activity.CreatePostSteps.postsOf;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralsaro.funindia.R;
import com.ralsaro.funindia.testsupport.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/**
 * H4, H6: a feed post is reposted, moved to a tag picked in AddPostTAGActivity. NextActivity gets the
 * intent a feed row's repost button (PostsAdapter) sends; the feeds' row tests check that button.
 */
public class RepostTest extends AppTest {
    @Test
    public void feedPostIsRepostedInThePickedTag() {
        String me = loginAsNew("ravi");
        Map<String, String> post = server.post(newPost(newUser("asha"), "image", "sunset"), me);
        CreatePostSteps.freshAppWithPermissions();
        Intent repost = new Intent(RuntimeEnvironment.getApplication(), NextActivity.class)
                .putExtra("TAG_ID", post.get("tag_id")).putExtra("TAG_NAME", post.get("tag_name"))
                .putExtra("POSTID=", post.get("id")).putExtra("IS_REPOST", true);
        NextActivity next = Robolectric.buildActivity(NextActivity.class, repost).setup().get();
        assertEquals("#Jokes", ((TextView) next.findViewById(R.id.tv_tag_name)).getText().toString());

        pickTag(next, "Funny", "Memes");
        next.findViewById(R.id.tvShare).performClick();
        idleUntil("the repost", next::isFinishing);
        JsonObject mine = postsOf(server, me).get(0).getAsJsonObject();
        assertEquals("image", mine.get("file_type").getAsString());
        assertEquals("Memes", mine.get("tag_name").getAsString());
        assertEquals(post.get("file_path"), mine.get("file_path").getAsString());
        assertEquals(MainActivity.class.getName(), shadowOf(next).getNextStartedActivity().getComponent().getClassName());
    }
}
