/*
 * Sets a relative profile image path through the server's edit_profile call, then opens the
 * profile tab and taps the avatar. The test checks that the FullScreenImage intent carries the
 * media host URL built from that path. It then starts the screen with that intent and waits for
 * Glide's request to finish with a bitmap.
 */
package com.ralsaro.funindia.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.Request;
import com.ralsaro.funindia.R;
import com.ralsaro.funindia.activity.MainActivity;
import com.ralsaro.funindia.testsupport.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

/** T6: my avatar, tapped on my profile tab, opens full screen and loads from the media host. */
public class FullScreenImageTest extends AppTest {
    @Test
    public void avatarOpensFullScreen() {
        String me = loginAsNew("asha");
        // The relative profile_link should come back joined to the media host, as the assertion
        // below checks.
        server.call("edit_profile.php", "user_id", me, "username", "asha", "name", "Asha", "gender", "Female",
                "dob", "1995-01-07", "email", "", "bio", "", "profile_link", "profile_image/default_profile.jpg");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        idleUntilAllReplied(); // the home feed's reply, before its fragment is replaced
        main.findViewById(R.id.navigation_profile).performClick();
        // tv_name is filled only when the profile reply arrives, so the avatar can be tapped after
        // that.
        idleUntil("my details", () -> {
            TextView name = main.findViewById(R.id.tv_name);
            return name != null && name.getText().length() > 0;
        });
        main.findViewById(R.id.ivPic).performClick();
        Intent full = shadowOf(main).getNextStartedActivity();
        assertEquals(FullScreenImage.class.getName(), full.getComponent().getClassName());
        assertEquals("http://media.example/profile_image/default_profile.jpg", full.getStringExtra("FILE"));

        FullScreenImage screen = Robolectric.buildActivity(FullScreenImage.class, full).setup().get();
        // The screen's image is the first child of the content frame.
        ImageView image = (ImageView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        image.getViewTreeObserver().dispatchOnPreDraw(); // a frame: Glide may still wait for the view's size
        idleUntil("the picture from the media host", () -> {
            Request load = (Request) image.getTag(); // where Glide 4.9 keeps a view's request
            return load != null && load.isComplete();
        });
        // A BitmapDrawable shows that the load placed a decoded bitmap in the view.
        assertTrue(image.getDrawable() instanceof BitmapDrawable);
    }
}
