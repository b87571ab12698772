package com.ralsaro.funindia.activity;

import static com.ralsaro.funindia.activity.FollowListActivityTest.list;
import static com.ralsaro.funindia.activity.FollowListActivityTest.row;
import static com.ralsaro.funindia.activity.FollowListActivityTest.tapToOpen;
import static com.ralsaro.funindia.fragments.ProfileFragmentNewTest.openProfileTab;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralsaro.funindia.R;
import com.ralsaro.funindia.testsupport.AppTest;

import org.junit.Test;

/** F4: "see all" on my profile lists the suggested users, page after page; follow one from its row. */
public class SuggestedListActivityTest extends AppTest {
    @Test
    public void pagesSuggestionsAndFollowsOne() {
        String me = loginAsNew("asha");
        for (int i = 0; i < 12; i++) {
            newUser("user" + i);
        }
        SuggestedListActivity suggestions = tapToOpen(openProfileTab(), R.id.tv_seeall, SuggestedListActivity.class);
        // The list's first layout reaches the last row of page 1, which asks for page 2.
        RecyclerView list = list(suggestions, 12);

        row(list, 0, R.id.ll_unfollow).performClick();
        idleUntil("following", () -> row(list, 0, R.id.ll_follow).getVisibility() == View.VISIBLE);
        assertEquals("1", server.user(me, null).get("total_following"));
    }
}
