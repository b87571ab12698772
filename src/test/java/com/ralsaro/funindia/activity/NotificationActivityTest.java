/*
 * Tests NotificationActivity in two cases. A guest is shown a login prompt, whose positive button
 * closes the screen and starts LanguageActivity. A logged-in user with twelve like notifications
 * pages to the end, opens one and comes back. On return, the list must be rebuilt with a new
 * adapter from its first page. Row reading and paging reuse the rowText and scrollToEnd helpers
 * from NotificationFragmentTest.
 */
package com.ralsaro.funindia.activity;

import static com.ralsaro.funindia.fragments.NotificationFragmentTest.rowText;
import static com.ralsaro.funindia.fragments.NotificationFragmentTest.scrollToEnd;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;

import com.ralsaro.funindia.R;
import com.ralsaro.funindia.testsupport.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** N2: the notifications screen a plain push opens. */
public class NotificationActivityTest extends AppTest {
    @Test
    public void guestIsAskedToLogIn() {
        // Nobody is logged in here, so the screen runs as a guest.
        NotificationActivity screen = Robolectric.setupActivity(NotificationActivity.class);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.login_msg), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(screen::isFinishing);
        assertEquals(LanguageActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /** Coming back from a notification after paging to the end shows page 1 again, not the empty last page. */
    @Test
    public void comingBackAfterPagingShowsPageOne() {
        String me = loginAsNew("ravi");
        String asha = newUser("asha");
        // One like from asha on each of twelve posts gives twelve notifications. With pages of
        // ten, the list fetches 10, then 2, then an empty page.
        for (int i = 0; i < 12; i++) {
            server.call("like_contents.php", "user_id", asha, "content_id", newPost(me, "text", "joke " + i),
                    "like_status", "1");
        }
        ActivityController<NotificationActivity> controller = Robolectric.buildActivity(NotificationActivity.class).setup();
        RecyclerView list = controller.get().findViewById(R.id.recyclerView);
        idleUntil("page 1", () -> rowText(list, 0) != null);
        scrollToEnd(list, 12); // 10, 2, none

        // Scrolling back and waiting binds row 0 again, so findViewByPosition below finds a view
        // to click.
        list.scrollToPosition(0);
        idleUntil("the top row", () -> rowText(list, 0) != null);
        list.getLayoutManager().findViewByPosition(0).performClick();
        assertEquals(PostDetailLinkActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        // The paged adapter is kept so the wait below can prove it was replaced, not merely
        // refreshed.
        RecyclerView.Adapter paged = list.getAdapter();
        // The controller walks the lifecycle as leaving for the detail screen and coming back
        // would: pause, stop, restart, start, resume.
        controller.pause().stop().restart().start().resume();
        // Every row has the same text, so it is the new adapter with a filled first row that shows
        // the list reloaded from the start.
        idleUntil("page 1 again", () -> list.getAdapter() != paged && "asha liked your post".equals(rowText(list, 0)));
    }
}
