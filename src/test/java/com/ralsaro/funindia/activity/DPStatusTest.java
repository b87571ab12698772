/*
 * Tests the DP and status screen reached from the bucket tab. Its vertical pagers hold 10 pages at
 * first and grow to 12 once swiped past the last one. Gestures are made by dispatching raw touch
 * events, then stepping the main looper and the pager's scroller. currentPage finds the page on
 * screen by matching its position to the pager's scroll offset. The DP test opens the eleventh
 * image in its detail screen and waits for the drawable. The status test copies the text, shares
 * it through a chooser, and sends it to a messaging app only once that app's package exists.
 */
package com.ralsaro.funindia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsaro.funindia.R;
import com.ralsaro.funindia.testsupport.AppTest;
import com.ralsaro.funindia.videofeed.VideoFeedTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** V3: the DP and status screen with its two vertical pagers on the catalogue's 12 images and 12 statuses. */
public class DPStatusTest extends AppTest {

    /** From the app's start (logged in): the bucket tab, then its DP/status card. */
    private DPStatusActivity open() {
        // Logs in and starts the app, then switches to the bucket tab. It waits until the
        // DP/status card is in the view tree before tapping it, and builds the screen from the
        // intent the tap started.
        loginAsNew("dev");
        MainActivity main = VideoFeedTest.startApp();
        main.findViewById(R.id.navigation_bucket).performClick();
        idleUntil("the bucket tab", () -> main.findViewById(R.id.cv_dp_status) != null);
        main.findViewById(R.id.cv_dp_status).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(DPStatusActivity.class, intent).setup().get();
    }

    @Test
    public void dpTabPagesThroughImagesAndOpensOne() {
        DPStatusActivity activity = open();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        idleUntil("the first DP page", () -> pager.getAdapter() != null);
        // The first load gives exactly 10 pages, indexes 0 to 9.
        assertEquals(10, pager.getAdapter().getCount());
        for (int i = 0; i < 10; i++) {
            swipeUp(pager); // the tenth swipe pulls past the last image: the next page loads
        }
        // After the second load the adapter holds 12 pages. The one further swipe moves from index
        // 9 to index 10, the eleventh item.
        idleUntil("the second DP page", () -> pager.getAdapter().getCount() == 12);
        swipeUp(pager);
        assertEquals(10, pager.getCurrentItem());

        currentPage(pager).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        String url = detail.getStringExtra("http://media-bucket.example/");
        assertEquals("http://media-bucket.example/dp_images/dp_11.png", url);
        DPImageDetailActivity shown = Robolectric.buildActivity(DPImageDetailActivity.class, detail).setup().get();
        ImageView image = shown.findViewById(R.id.image);
        idleUntil("the image", () -> image.getDrawable() != null);
        // The loader must be hidden once the image drawable is set.
        assertEquals(View.GONE, shown.findViewById(R.id.lyt_image_loader_progress_bar).getVisibility());
    }

    @Test
    public void statusTabPagesAndCopiesSharesAndSendsToWhatsApp() {
        DPStatusActivity activity = open();
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1);
        // The outer horizontal pager was set to index 1 just before, so this inner vertical pager
        // is the one the swipes drive.
        ViewPager pager = activity.findViewById(R.id.vertical_viewpager);
        idleUntil("the first status page", () -> pager.getAdapter() != null);
        for (int i = 0; i < 10; i++) {
            swipeUp(pager);
        }
        idleUntil("the second status page", () -> pager.getAdapter().getCount() == 12);
        swipeUp(pager);
        // The text is read from whatever page is shown, so the copy, share and send checks all
        // compare against that one status.
        View page = currentPage(pager);
        String text = ((TextView) page.findViewById(R.id.tv_status)).getText().toString();

        page.findViewById(R.id.ll_copyText).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());

        page.findViewById(R.id.ll_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(text, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        page.findViewById(R.id.ll_whatsapp).performClick(); // no WhatsApp installed: nothing happens
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        // A package entry with only this name is enough for the second tap to start an intent
        // aimed at that package, carrying the status text.
        shadowOf(activity.getPackageManager()).installPackage(whatsApp);
        page.findViewById(R.id.ll_whatsapp).performClick();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals(text, sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** The page view the pager shows. */
    static View currentPage(ViewPager pager) {
        // A child counts as the shown page when its top is 0 and its left edge lies within a pixel
        // of the pager's horizontal scroll. If none matches, the pager is mid-scroll or empty and
        // the test fails.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.getTop() == 0 && Math.abs(child.getLeft() - pager.getScrollX()) < 1) {
                return child;
            }
        }
        throw new AssertionError("no page on screen");
    }

    /** A finger's swipe from low to high on the view, then animation frames until the pager settles. */
    static void swipeUp(View v) {
        // All events share the down time t and are spaced 10 ms apart. With a height of 1000, the
        // finger goes down at y 800, moves 120 per step to y 200 at the fifth move, and lifts at y
        // 200: a 600-pixel upward drag in 60 ms.
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, h = v.getHeight();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, h * 0.8f, 0));
        for (int i = 1; i <= 5; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, h * (0.8f - i * 0.12f), 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, h * 0.2f, 0));
        // Fifty steps of 20 ms, one second in all. Each step calls computeScroll so the scroller
        // moves the pager on toward its settled page.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            v.computeScroll();
        }
    }
}
