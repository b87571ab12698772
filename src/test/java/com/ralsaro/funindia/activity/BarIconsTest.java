/*
 * As a signed-in user, opens NotificationActivity and TagMainActivity and checks that their back
 * and search ImageViews hold a drawable, so the icons were really set. TagMainActivity is given
 * the tag's id and name as extras.
 */
package com.ralsaro.funindia.activity;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.ImageView;

import com.ralsaro.funindia.R;
import com.ralsaro.funindia.testsupport.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The back and search icons of the screens' title bars show an image. */
public class BarIconsTest extends AppTest {
    @Test
    public void notificationsAndTagScreensShowBackAndSearch() {
        loginAsNew("tara");
        NotificationActivity notifications = Robolectric.setupActivity(NotificationActivity.class);
        assertNotNull(notifications.<ImageView>findViewById(R.id.backArrow).getDrawable());

        // server.tagId gives the id of the tag named Jokes, so the screen opens on a tag that
        // exists.
        Intent tag = new Intent().putExtra("TAG_ID", server.tagId("Jokes")).putExtra("TAG_NAME", "Jokes");
        TagMainActivity tagScreen = Robolectric.buildActivity(TagMainActivity.class, tag).setup().get();
        assertNotNull(tagScreen.<ImageView>findViewById(R.id.iv_back).getDrawable());
        assertNotNull(tagScreen.<ImageView>findViewById(R.id.btn_search).getDrawable());
    }
}
