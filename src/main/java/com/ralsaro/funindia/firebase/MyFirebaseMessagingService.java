/*
 * Turns each incoming push message into one notification. The notification part supplies title and
 * body; if the message also carries data, these are copied together with type, post_id and user_id
 * into a DataModel and shown through the DataModel overload of MyNotificationManager. Otherwise
 * the title and body go to the plain overload, which opens NotificationActivity.
 */
package com.ralsaro.funindia.firebase;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    DataModel model;
    String title = "", body = "";
    boolean dataHandled = false;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // Each message decides on its own whether the plain notification is shown
        dataHandled = false;
        String postId = "";
        Log.e("message Recieved ", "" + remoteMessage.getData().toString());
        Log.e("message Recieved ", "" + (remoteMessage.getNotification() != null ? remoteMessage.getNotification().getBody() : null));
        if (remoteMessage.getNotification() != null && remoteMessage.getNotification().getBody() != null) {
            title = remoteMessage.getNotification().getTitle();
            body = remoteMessage.getNotification().getBody();
        }

        if (remoteMessage.getData() != null && remoteMessage.getData().size() > 0) {
            model = new DataModel();
            model.setTitle(title);
            model.setBody(body);
            String type = remoteMessage.getData().get("type");
            model.setType(type);
            // Only a post message keeps its post_id; every other type leaves it as the empty
            // string, which MyNotificationManager reads as a link to the profile of user_id.
            // Example: type "post" with post_id "42" opens post 42, while any other type opens the
            // user's profile.
            if (type.equals("post")) {
                postId = remoteMessage.getData().get("post_id");
            }
            model.setPost_id(postId);
            model.setUser_id(remoteMessage.getData().get("user_id"));

            dataHandled = true;
            MyNotificationManager.getInstance(this).displayNotification(model);
        }
        if (!dataHandled) {
            MyNotificationManager.getInstance(this).displayNotification(title, body);
        }
    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        Log.e("NEW TOKEN ", s);
    }
}
