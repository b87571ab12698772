/*
 * Blocks two users directly through the server and opens the block list from SettingActivity,
 * using the intent that screen starts. It checks that both users are listed, with asha first.
 * After asha is unblocked and the dialog is confirmed, her row must go and the server's list must
 * hold only mohan.
 */
package com.ralsaro.funindia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ralsaro.funindia.R;
import com.ralsaro.funindia.testsupport.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** T4: the block list from settings shows both blocked users; unblocking one leaves the other. */
public class BlockListTest extends AppTest {
    @Test
    public void unblockOneOfTwo() {
        String me = loginAsNew("ravi");
        String asha = newUser("asha");
        String mohan = newUser("mohan");
        server.call("block_user.php", "userId", me, "blockId", asha);
        server.call("block_user.php", "userId", me, "blockId", mohan);
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        settings.findViewById(R.id.tv_block_list).performClick();
        BlockListActivity blockList = Robolectric.buildActivity(BlockListActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        RecyclerView list = blockList.findViewById(R.id.recyclerView);
        // Rows load asynchronously, so the test waits until both are laid out.
        idleUntil("the blocked users", () -> list.getChildCount() == 2);
        assertEquals("asha", ((TextView) list.getChildAt(0).findViewById(R.id.username)).getText().toString());

        list.getChildAt(0).findViewById(R.id.tv_unblock).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        // Waits on the adapter count, which drops once the row's data is removed.
        idleUntil("the row to go", () -> list.getAdapter().getItemCount() == 1);
        String left = server.call("block_list.php", "userId", me);
        // Names are matched with their quotes, so a name that only appears inside another string
        // doesn't count.
        assertFalse(left.contains("\"asha\""));
        assertTrue(left.contains("\"mohan\""));
    }
}
