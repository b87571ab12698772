package com.ralsaro.funindia.videofeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsaro.funindia.R;
import com.ralsaro.funindia.activity.MainActivity;
import com.ralsaro.funindia.fragments.PostHomeFragment;
import com.ralsaro.funindia.testsupport.AppTest;
import com.ralsaro.funindia.utils.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;
import java.time.Duration;

import stubs.backend.BackendServer;

/** V1: the video-feed tab, its bucket strip and the grid of the chosen bucket. */
public class VideoFeedTest extends AppTest {

    private String me;

    @Before
    public void freshTab() {
        me = loginAsNew("vijay");
    }

    /**
     * The app's start, logged in: MainActivity once its home feed (given two posts of bucket
     * Festival to show) has come, and its next-page call too, so that no reply of it reaches a
     * later test.
     */
    public static MainActivity startApp() {
        String me = PreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).getUserId();
        for (int i = 0; i < 2; i++) {
            BackendServer.get().createPost(me, "text", "festival " + i, BackendServer.get().tagId("Diwali"));
        }
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        idleUntil("the home feed", () -> MainActivity.postArrayListTrending != null && !MainActivity.postArrayListTrending.isEmpty());
        idleUntilAllReplied();
        return main;
    }

    static MainActivity openTab() {
        MainActivity main = startApp();
        main.findViewById(R.id.navigation_videofeed).performClick();
        return main;
    }

    static RecyclerView grid(MainActivity main) {
        return main.findViewById(R.id.recyclerViewAsymmetric);
    }

    @Test
    public void bucketStripShowsEachBucketsGridAndRefreshes() {
        newPost(me, "text", "joke one");
        server.createPost(me, "image", "meme", server.tagId("Memes"));
        server.createPost(me, "text", "love one", server.tagId("Romantic"));
        MainActivity main = openTab();
        idleUntil("the first bucket's grid", () -> grid(main) != null && grid(main).getAdapter() != null);
        RecyclerView strip = main.findViewById(R.id.recyclerViewHorizontal);
        assertEquals(5, strip.getAdapter().getItemCount()); // "Adult" left out
        assertEquals(2, grid(main).getAdapter().getItemCount());

        TextView love = strip.getChildAt(1).findViewById(R.id.tvTag);
        assertEquals("Love", love.getText().toString());
        strip.getChildAt(1).performClick();
        idleUntil("the Love grid", () -> grid(main).getAdapter() != null && grid(main).getAdapter().getItemCount() == 1);
        View cell = grid(main).getChildAt(0);
        assertEquals("love one", ((TextView) cell.findViewById(R.id.tvpost)).getText().toString());

        server.createPost(me, "text", "love two", server.tagId("Friendship"));
        pullDown(main.findViewById(R.id.swRecyclerView));
        idleUntil("the refreshed grid", () -> grid(main).getAdapter().getItemCount() == 2);
    }

    @Test
    public void bucketListReplyAfterLeavingTheTabKeepsTheNewTab() {
        MainActivity main = openTab();
        main.getSupportFragmentManager().executePendingTransactions(); // the bucket list is asked for
        main.findViewById(R.id.navigation_home).performClick();
        main.getSupportFragmentManager().executePendingTransactions(); // the tab is left before the reply
        idleUntilAllReplied();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof PostHomeFragment);
    }

    @Test
    public void bucketListReplyWhileTheAppIsInTheBackgroundShowsTheGridOnReturn() {
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        idleUntilAllReplied();
        app.get().findViewById(R.id.navigation_videofeed).performClick();
        app.get().getSupportFragmentManager().executePendingTransactions(); // the bucket list is asked for
        app.pause().saveInstanceState(new Bundle()).stop();
        idleUntilAllReplied();
        app.start().resume();
        idleUntil("the grid", () -> grid(app.get()) != null && grid(app.get()).getAdapter() != null);
    }

    /** A finger pulling the view down from its top, then frames until the refresh starts. */
    static void pullDown(View v) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, 10 + i * 60, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, 610, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Under Robolectric no frame is drawn, so the spinner's move into place never ends by itself:
        // end it as the last frame would (its end is what calls the refresh listener).
        ViewGroup layout = (ViewGroup) v;
        for (int c = 0; c < layout.getChildCount(); c++) {
            if (layout.getChildAt(c) instanceof ImageView) {
                try {
                    Method end = View.class.getDeclaredMethod("onAnimationEnd");
                    end.setAccessible(true);
                    end.invoke(layout.getChildAt(c));
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
            }
        }
    }
}
