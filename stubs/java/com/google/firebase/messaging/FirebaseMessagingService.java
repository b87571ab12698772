/*
 * Stand-in for Firebase Cloud Messaging (firebase-messaging, not served by any registry here): an
 * android Service that no push service feeds. A message reaches it only when something hands one
 * to onMessageReceived.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }
}
