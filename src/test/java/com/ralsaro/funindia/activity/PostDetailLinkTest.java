/*
 * Opens PostDetailLinkActivity in two ways: from a share link built on the token encrypt.php
 * gives, and from a push-style intent with a POSTID= extra. First, the system's resolver must pick
 * this activity for the browsable link. Then the screen must show the post with carol's comment,
 * and a comment sent from it must count against the post's own id. The text helper reads a
 * TextView on either screen by id.
 */
package com.ralsaro.funindia.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.ralsaro.funindia.R;
import com.ralsaro.funindia.testsupport.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** C11: a post opened by its share link and by a push's POSTID= extra; a comment added on the linked post. */
public class PostDetailLinkTest extends AppTest {
    private static String text(PostDetailLinkActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void shareLinkAndPushOpenThePost() {
        String alice = newUser("alice");
        String post = newPost(alice, "image", "Sunset");
        server.call("comment_contents.php", "content_id", post, "user_id", newUser("carol"), "comment", "Lovely");
        String me = loginAsNew("bob");
        // The token is the same value a share link carries in its data parameter.
        String token = new JsonParser().parse(server.call("encrypt.php", "id", post)).getAsJsonObject().get("id").getAsString();

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.share.example/posts?data=" + token))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        // With ACTION_VIEW and the BROWSABLE category, the package manager resolves the link
        // through the manifest's intent filters. The assertion shows this activity claims it.
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertEquals(PostDetailLinkActivity.class.getName(), target.activityInfo.name);
        PostDetailLinkActivity screen = Robolectric.buildActivity(PostDetailLinkActivity.class,
                link.setClassName(RuntimeEnvironment.getApplication(), target.activityInfo.name)).setup().get();
        RecyclerView comments = screen.findViewById(R.id.recyclerView);
        // The post's details and its comment are checked together, since the wait ends only when
        // both are shown.
        idleUntil("the post and its comment", () -> "alice".equals(text(screen, R.id.tvName)) && comments.getChildCount() == 1);
        assertEquals("Sunset", text(screen, R.id.tvDes));

        // the comment goes to the post itself, not to the link's id
        ((EditText) screen.findViewById(R.id.etCOmment)).setText("Agreed");
        screen.findViewById(R.id.ivSend).performClick();
        idleUntil("my comment", () -> comments.getChildCount() == 2);
        // Carol's comment plus "Agreed" makes 2 on the post's total_comments.
        assertEquals("2", server.post(post, me).get("total_comments"));

        // a push notification for another post
        String other = newPost(newUser("dave"), "text", "Good morning");
        // The extra key is the literal "POSTID=", equals sign included.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), PostDetailLinkActivity.class).putExtra("POSTID=", other);
        PostDetailLinkActivity pushed = Robolectric.buildActivity(PostDetailLinkActivity.class, push).setup().get();
        idleUntil("the pushed post", () -> "dave".equals(text(pushed, R.id.tvName)));
        // For this text post, the body is read from tvpost, where the image post's caption was
        // read from tvDes.
        assertEquals("Good morning", text(pushed, R.id.tvpost));
    }
}
