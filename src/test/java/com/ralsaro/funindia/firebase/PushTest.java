package com.ralsaro.funindia.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.ralsaro.funindia.activity.NotificationActivity;
import com.ralsaro.funindia.activity.PostDetailLinkActivity;
import com.ralsaro.funindia.activity.ViewProfileActivity;
import com.ralsaro.funindia.testsupport.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

/**
 * N3: a push handed to the messaging service the manifest declares shows a notification on the
 * app's channel whose tap opens the post, the profile, nothing (a discarded post) or, for a plain
 * message, the notifications screen.
 */
public class PushTest extends AppTest {
    private MyFirebaseMessagingService service;

    @Test
    public void eachKindOfPushOpensItsScreen() {
        Context app = RuntimeEnvironment.getApplication();
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        assertEquals(MyFirebaseMessagingService.class.getName(),
                app.getPackageManager().resolveService(event, 0).serviceInfo.name);
        // The manager keeps the first context it is given: start from none in this test's app.
        ReflectionHelpers.setStaticField(MyNotificationManager.class, "mInstance", null);
        service = Robolectric.setupService(MyFirebaseMessagingService.class);
        String asha = newUser("asha");
        String post = newPost(newUser("ravi"), "image", "hello");

        Intent open = push("Liked", data("type", "post", "post_id", post, "user_id", asha));
        assertEquals(PostDetailLinkActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(post, open.getStringExtra("POSTID="));

        open = push("Followed", data("type", "follow", "post_id", post, "user_id", asha));
        assertEquals(ViewProfileActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(asha, open.getStringExtra("VIEW_ID"));

        assertNull(push("Removed", data("type", "discardpost", "post_id", post, "user_id", asha)).getComponent());
        assertEquals(NotificationActivity.class.getName(), push("News", null).getComponent().getClassName());
    }

    @Test
    public void twoPostPushesEachOpenTheirOwnPost() {
        ReflectionHelpers.setStaticField(MyNotificationManager.class, "mInstance", null);
        service = Robolectric.setupService(MyFirebaseMessagingService.class);
        String asha = newUser("asha"), ravi = newUser("ravi");
        String first = newPost(ravi, "image", "one"), second = newPost(ravi, "image", "two");
        push("Liked", data("type", "post", "post_id", first, "user_id", asha));
        long sent = System.currentTimeMillis(); // a notification's id is the millisecond it is shown
        idleUntil("the next millisecond", () -> System.currentTimeMillis() > sent);
        assertEquals(second, push("Commented", data("type", "post", "post_id", second, "user_id", asha)).getStringExtra("POSTID="));
        assertEquals(first, tap("Liked").getStringExtra("POSTID="));
    }

    @Test
    public void aDataOnlyPushOpensItsScreen() {
        ReflectionHelpers.setStaticField(MyNotificationManager.class, "mInstance", null);
        service = Robolectric.setupService(MyFirebaseMessagingService.class);
        String asha = newUser("asha");
        service.onMessageReceived(new RemoteMessage(data("type", "follow", "user_id", asha), null));
        Intent open = tap(""); // a fresh service has no title yet
        assertEquals(ViewProfileActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(asha, open.getStringExtra("VIEW_ID"));
    }

    /** Hands the service a push with this title; returns the intent its notification's tap sends. */
    private Intent push(String title, Map<String, String> data) {
        service.onMessageReceived(new RemoteMessage(data, new RemoteMessage.Notification(title, title + "!")));
        return tap(title);
    }

    /** The intent that a tap on the notification with this title sends. */
    private static Intent tap(String title) {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            if (title.equals(n.extras.getString(Notification.EXTRA_TITLE))) {
                assertEquals("fcm_default_channel", n.getChannelId());
                return shadowOf(n.contentIntent).getSavedIntent();
            }
        }
        throw new AssertionError("no notification " + title);
    }

    private static Map<String, String> data(String... pairs) {
        Map<String, String> data = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            data.put(pairs[i], pairs[i + 1]);
        }
        return data;
    }
}
