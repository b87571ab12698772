/*
 * Tests the text-post path. On ShareActivity, text is typed over a background colour cycled from
 * an array; Next captures it as a picture after a delay and starts NextActivity, where a tag must
 * be picked before Share sends the post and returns to MainActivity. After each Next, the main
 * looper is idled 1.5 s to cover that delay, and NextActivity is built by hand from the intent
 * ShareActivity started, because Robolectric does not launch started activities. Results are read
 * from the server's stored posts through postsOf.
 */
package com.ralsaro.funindia.activity;

import static com.ralsaro.funindia.activity.CreatePostSteps.openShareFromMain;
import static com.ralsaro.funindia.activity.CreatePostSteps.pickTag;
import static com.ralsaro.funindia.activity.CreatePostSteps.postsOf;
import static com.ralsaro.funindia.activity.CreatePostSteps.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralsaro.funindia.R;
import com.ralsaro.funindia.testsupport.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

/** H1, H2, H4, H6: the centre item (or a tag's add button), a typed and coloured text saved as a picture, a tag, posted. */
public class TextPostTest extends AppTest {
    @Test
    public void typedColouredTextIsPostedAsAPictureWithTheChosenTag() {
        String me = loginAsNew("ravi");
        ShareActivity share = openShareFromMain();
        EditText text = share.findViewById(R.id.edt_text);
        // The text starts on the first colour of the array, and one tap of the colour button moves
        // it to the second.
        int[] colors = share.getResources().getIntArray(R.array.androidcolors);
        assertEquals(colors[0], ((ColorDrawable) text.getBackground()).getColor());
        share.findViewById(R.id.iv_color).performClick();
        assertEquals(colors[1], ((ColorDrawable) text.getBackground()).getColor());
        text.setText("Good morning");
        share.findViewById(R.id.tvNext).performClick();
        // 1500 ms covers the delayed capture that must finish before NextActivity is started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        NextActivity next = Robolectric.buildActivity(NextActivity.class, started(share, NextActivity.class)).setup().get();

        // Share with no tag shows error_add_tag and sends nothing, as the zero post count
        // confirms.
        next.findViewById(R.id.tvShare).performClick();
        assertEquals(next.getString(R.string.error_add_tag), ShadowToast.getTextOfLatestToast());
        assertEquals(0, postsOf(server, me).size());

        pickTag(next, "Funny", "Jokes");
        assertEquals("#Jokes", ((TextView) next.findViewById(R.id.tv_tag_name)).getText().toString());
        ((EditText) next.findViewById(R.id.caption)).setText("it's me");
        next.findViewById(R.id.tvShare).performClick();
        // The screen finishing marks that the upload reply was handled.
        idleUntil("the post to be sent", next::isFinishing);
        JsonObject post = postsOf(server, me).get(0).getAsJsonObject();
        // The typed text is stored as an image post, since it is sent as the captured picture.
        assertEquals("image", post.get("file_type").getAsString());
        assertEquals("Jokes", post.get("tag_name").getAsString());
        assertEquals("it's me", post.get("file_details").getAsString());
        assertEquals(MainActivity.class.getName(), shadowOf(next).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTagPickedOnAnAbandonedPostIsNotKept() {
        String me = loginAsNew("ravi");
        ShareActivity share = openShareFromMain();
        ((EditText) share.findViewById(R.id.edt_text)).setText("Good morning");
        share.findViewById(R.id.tvNext).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        NextActivity first = Robolectric.buildActivity(NextActivity.class, started(share, NextActivity.class)).setup().get();
        pickTag(first, "Funny", "Jokes");
        // Going back from the first NextActivity abandons that post. The second NextActivity,
        // started from the same share screen, must not inherit the tag picked here.
        first.findViewById(R.id.ivBackArrow).performClick();

        share.findViewById(R.id.tvNext).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        NextActivity next = Robolectric.buildActivity(NextActivity.class, started(share, NextActivity.class)).setup().get();
        next.findViewById(R.id.tvShare).performClick();
        // Waiting for all replies means a post sent late would still show up in the zero count.
        idleUntilAllReplied();
        assertEquals(next.getString(R.string.error_add_tag), ShadowToast.getTextOfLatestToast());
        assertEquals(0, postsOf(server, me).size());
    }

    /** Next when the picture can't be saved, and Next then closing the screen before the capture: nothing opens. */
    @Test
    public void anUnsavedPictureOrAClosedScreenOpensNothing() throws IOException {
        loginAsNew("ravi");
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // the save ends within the capture's delay
        ActivityController<ShareActivity> controller = CreatePostSteps.shareFromMain();
        ShareActivity share = controller.get();
        ((EditText) share.findViewById(R.id.edt_text)).setText("Good morning");
        // The public Download directory is moved aside and replaced with a plain file, then
        // restored for the second half of the test.
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File aside = new File(downloads.getPath() + ".aside");
        // mkdirs ensures a directory exists to be renamed, even on a fresh test filesystem.
        downloads.mkdirs();
        assertTrue(downloads.renameTo(aside) && downloads.createNewFile()); // Download is a file: no picture can be saved
        share.findViewById(R.id.tvNext).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertNull(shadowOf(share).getNextStartedActivity());

        // With the directory back, the save can succeed. The screen is destroyed before the
        // capture's delay elapses, so the delayed step finds it gone and opens nothing.
        assertTrue(downloads.delete() && aside.renameTo(downloads));
        share.findViewById(R.id.tvNext).performClick();
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertNull(shadowOf(share).getNextStartedActivity());
    }

    @Test
    public void emptyTextIsRefused() {
        loginAsNew("ravi");
        ShareActivity share = openShareFromMain();
        ((EditText) share.findViewById(R.id.edt_text)).setText("  ");
        share.findViewById(R.id.tvNext).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(share.getString(R.string.error_text), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(share).getNextStartedActivity());
    }

    @Test
    public void fromATagPageThePostTakesThatTag() {
        String me = loginAsNew("ravi");
        CreatePostSteps.freshAppWithPermissions();
        TagMainActivity tag = Robolectric.buildActivity(TagMainActivity.class, new Intent()
                .putExtra("TAG_ID", server.tagId("Diwali")).putExtra("TAG_NAME", "Diwali")).setup().get();
        // The tag screen's add button opens ShareActivity. The tag then carries through to
        // NextActivity already filled in, so Share works without pickTag.
        tag.findViewById(R.id.fab1).performClick();
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, started(tag, ShareActivity.class)).setup().get();
        ((EditText) share.findViewById(R.id.edt_text)).setText("Happy Diwali");
        share.findViewById(R.id.tvNext).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        NextActivity next = Robolectric.buildActivity(NextActivity.class, started(share, NextActivity.class)).setup().get();
        assertEquals("#Diwali", ((TextView) next.findViewById(R.id.tv_tag_name)).getText().toString());
        next.findViewById(R.id.tvShare).performClick();
        idleUntil("the post to be sent", next::isFinishing);
        assertEquals("Diwali", postsOf(server, me).get(0).getAsJsonObject().get("tag_name").getAsString());
    }
}
