/*
 * Stand-in for Firebase Instance ID (firebase-iid, not served by any registry here): an android
 * Service told of token refreshes. No push service runs here, so nothing calls onTokenRefresh.
 */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onTokenRefresh() {
    }
}
