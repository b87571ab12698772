/*
 * Opens SearchViewProfileActivity on another user's profile with helpers shared from
 * ViewProfileActivityTest, then follows and blocks that user. After each step it checks the
 * visible control and the backend's record of that user as seen by the logged-in user. Blocking
 * goes through confirm(), which accepts the confirmation dialog before the unblock control can
 * appear.
 */
package com.ralsaro.funindia.activity;

import static com.ralsaro.funindia.activity.ViewProfileActivityTest.confirm;
import static com.ralsaro.funindia.activity.ViewProfileActivityTest.open;
import static com.ralsaro.funindia.activity.ViewProfileActivityTest.text;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.ralsaro.funindia.R;
import com.ralsaro.funindia.testsupport.AppTest;

import org.junit.Test;

/** E3: a profile opened from search (VIEW_ID): follow there, then block with the block icon. */
public class SearchViewProfileActivityTest extends AppTest {
    @Test
    public void followsThenBlocks() {
        String me = loginAsNew("asha");
        String bob = newUser("bob");
        newPost(bob, "text", "one");
        SearchViewProfileActivity profile = open(SearchViewProfileActivity.class, bob);
        // The username is shown with a leading @ and a trailing space.
        assertEquals("@bob ", text(profile, R.id.tv_username));

        profile.findViewById(R.id.cv_follow).performClick();
        idleUntil("following", () -> profile.findViewById(R.id.cv_following).getVisibility() == View.VISIBLE);
        assertEquals("1", server.user(bob, me).get("follow_status"));

        profile.findViewById(R.id.iv_block).performClick();
        confirm();
        idleUntil("blocked", () -> profile.findViewById(R.id.cv_unBlock).getVisibility() == View.VISIBLE);
        // Once the user is blocked, the follower count is masked as --- instead of a number.
        assertEquals("---", text(profile, R.id.tv_total_followers));
        assertEquals("1", server.user(bob, me).get("block_status"));
    }
}
