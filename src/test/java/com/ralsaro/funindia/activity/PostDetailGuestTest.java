package com.ralsaro.funindia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ralsaro.funindia.R;
import com.ralsaro.funindia.testsupport.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** C12: a guest opens a text post: reads its comment, likes it, copies its link; gated taps ask to log in. */
public class PostDetailGuestTest extends AppTest {
    @Test
    public void guestReadsLikesCopiesLinkAndIsAskedToLogIn() {
        String alice = newUser("alice");
        String post = newPost(alice, "text", "Hello there");
        server.call("comment_contents.php", "content_id", post, "user_id", newUser("bob"), "comment", "Nice one");

        PostDetailActivitywithoutLogin screen = Robolectric.buildActivity(PostDetailActivitywithoutLogin.class,
                PostIntents.detail(server.post(post, null), PostDetailActivitywithoutLogin.class)).setup().get();
        RecyclerView comments = screen.findViewById(R.id.recyclerView);
        idleUntil("the comment", () -> comments.getAdapter() != null && comments.getChildCount() == 1);
        assertEquals("Hello there", ((TextView) screen.findViewById(R.id.tvpost)).getText().toString());

        screen.findViewById(R.id.layout_like).performClick();
        idleUntil("the like", () -> "1".equals(server.post(post, null).get("total_like")));
        idleUntil(() -> "1".equals(((TextView) screen.findViewById(R.id.tv_total_like)).getText().toString()));

        screen.findViewById(R.id.iv_options).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_copylink).performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        String link = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(link, link.startsWith("https://www.postlinks.example/posts?data="));
        assertTrue(server.call("decrypt.php", "id", link.substring(link.indexOf('=') + 1)).contains("\"id\":\"" + post + "\""));

        for (int id : new int[]{R.id.etCOmment, R.id.llComment, R.id.tvTag, R.id.llRepost, R.id.ll_main}) {
            screen.findViewById(id).performClick();
            Dialog login = ShadowDialog.getLatestDialog();
            assertTrue(login.isShowing() && login.findViewById(R.id.txt_yes) != null);
            login.dismiss();
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_yes).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(SignInActivity.class.getName(), next.getComponent().getClassName());
    }
}
