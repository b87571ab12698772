package com.ralsaro.funindia.activity;

import static com.ralsaro.funindia.testsupport.AppTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.design.internal.BottomNavigationMenuView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.ralsaro.funindia.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.backend.BackendServer;

/** Steps the create-post tests share: the app's start to ShareActivity, the tag picker, the feed. */
final class CreatePostSteps {
    private CreatePostSteps() {
    }

    /** A new app process (no tag chosen yet) with the camera and storage permissions granted. */
    static void freshAppWithPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        NextActivity.tagAdded = false;
        NextVideoActivity.tagAdded = false;
    }

    /** The app's start, then its centre bottom item: returns the ShareActivity it opens. */
    static ShareActivity openShareFromMain() {
        return shareFromMain().get();
    }

    /** As openShareFromMain, with the controller that can close the screen. */
    static ActivityController<ShareActivity> shareFromMain() {
        freshAppWithPermissions();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationMenuView) MainActivity.bottomNavigationView.getChildAt(0)).getChildAt(2).performClick();
        return Robolectric.buildActivity(ShareActivity.class, started(main, ShareActivity.class)).setup();
    }

    /** The intent the activity started last, which must be for the given class. */
    static Intent started(Activity from, Class<?> to) {
        idleUntil(to.getSimpleName() + " to start", () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(to.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Taps the tag card of NextActivity/NextVideoActivity, the bucket, then the tag in the list below, then OK. */
    static void pickTag(Activity next, String bucket, String tag) {
        next.findViewById(R.id.cardView).performClick();
        AddPostTAGActivity picker = Robolectric.buildActivity(AddPostTAGActivity.class,
                started(next, AddPostTAGActivity.class)).setup().get();
        GridView grid = picker.findViewById(R.id.gridView);
        idleUntil("the buckets", () -> withText(grid, bucket) != null);
        cellOf(grid, withText(grid, bucket)).performClick();
        View tags = picker.findViewById(R.id.recyclerView);
        idleUntil("the tags", () -> withText(tags, tag) != null);
        ((View) withText(tags, tag).getParent()).performClick();
        assertEquals(tag, ((TextView) picker.findViewById(R.id.text_view_tag)).getText().toString());
        picker.findViewById(R.id.tvShare).performClick();
        assertEquals(true, picker.isFinishing());
    }

    private static View cellOf(GridView grid, View inside) {
        View v = inside;
        while (v.getParent() != grid) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** The shown TextView under root with this text, or null. */
    static TextView withText(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The user's posts as the backend's profile feed lists them, newest first. */
    static JsonArray postsOf(BackendServer server, String userId) {
        return new JsonParser().parse(server.call("view_myupload.php", "user_id", userId))
                .getAsJsonObject().getAsJsonArray("all_user_content");
    }
}
