package com.ralsaro.funindia.firebase;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.ralsaro.funindia.utils.PreferenceHelper;

/**
 * Receives token refreshes from the older instance-ID service. The token is stored for the login
 * calls, which send it as device_id; nothing is sent from here.
 */
public class MyFirebaseInstanceIdService extends FirebaseInstanceIdService {
    private static final String TAG = MyFirebaseInstanceIdService.class.getSimpleName();

    @Override
    public void onTokenRefresh() {
        // Starts empty so that a failed token lookup still hands a string to
        // sendRegistrationToServer.
        String refreshedToken = "";
        try{
            refreshedToken = FirebaseInstanceId.getInstance().getToken();
            Log.d("Firbase id login","Refreshed token: " + refreshedToken);

        }catch(Exception e){
            e.printStackTrace();
        }

        PreferenceHelper.getInstance(this).putDeviceToken(refreshedToken);
        sendRegistrationToServer(refreshedToken);
    }

    private void sendRegistrationToServer(String refreshToken) {
        // Intentionally does nothing
    }
}
