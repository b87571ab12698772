/*
 * Tests the comment screen of a post, opened directly with the post id in the "CONTENT_ID" extra.
 * Users, posts and comments are seeded on the stub backend. The tests wait for rows in the
 * RecyclerView and read each row as "username: comment". A post with no comments must show a toast
 * instead of rows. The second test sends comments through the input box and checks the refusal of
 * blank input, the cleared box and adapter count after each send, and the backend's comment total.
 */
package com.ralsaro.funindia.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.ralsaro.funindia.R;
import com.ralsaro.funindia.testsupport.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** D2 and D3: the comment list of a post, and adding comments to it. */
public class CommentListTest extends AppTest {
    /**
     * setup() creates, starts and resumes the screen, so its views exist and its first fetch has
     * begun when this returns.
     */
    private CommentListActivity open(String post) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentListActivity.class).putExtra("CONTENT_ID", post);
        return Robolectric.buildActivity(CommentListActivity.class, intent).setup().get();
    }

    /**
     * Reads laid-out child views, so row i must be on screen. The child index matches the adapter
     * position only while the list sits at its top.
     */
    private static String row(RecyclerView list, int i) {
        return ((TextView) list.getChildAt(i).findViewById(R.id.tv_username)).getText() + ": "
                + ((TextView) list.getChildAt(i).findViewById(R.id.tv_comment)).getText();
    }

    @Test
    public void listsTheCommentsOfThePost() {
        String post = newPost(newUser("alice"), "image", "Sunset");
        // The comment goes straight to the backend, so the screen learns of it only through its
        // own fetch.
        server.call("comment_contents.php", "content_id", post, "user_id", newUser("bob"), "comment", "Lovely");
        RecyclerView list = open(post).findViewById(R.id.recyclerView);
        idleUntil("the comment row", () -> list.getChildCount() == 1);
        assertEquals("bob: Lovely", row(list, 0));

        open(newPost(newUser("carol"), "text", "No one answered"));
        idleUntil("the empty-list toast", () -> "Nothing here yet".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void addsTwoCommentsAndRefusesAnEmptyOne() {
        String post = newPost(newUser("alice"), "text", "Hi all");
        loginAsNew("bob");
        CommentListActivity screen = open(post);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        EditText input = screen.findViewById(R.id.etComment);

        // Whitespace-only text must be refused like empty text. The toast is read with no idle, so
        // the refusal must happen before any request.
        input.setText("   ");
        screen.findViewById(R.id.ivSend).performClick();
        assertEquals("Please enter a comment", ShadowToast.getTextOfLatestToast());

        String[] comments = {"First!", "it's lovely"};
        for (int i = 0; i < comments.length; i++) {
            // count is a per-iteration final copy for the lambda. After the first send, the wait
            // needs an empty box and 1 adapter item; after the second, 2 items.
            int count = i + 1;
            input.setText(comments[i]);
            screen.findViewById(R.id.ivSend).performClick();
            idleUntil("comment " + count, () -> input.getText().length() == 0
                    && list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        }
        idleUntil(() -> list.getChildCount() == 2);
        // The backend reports total_comments as a string, hence "2".
        assertEquals("2", server.post(post, null).get("total_comments"));
        assertEquals("bob: it's lovely", row(list, 1));
    }
}
