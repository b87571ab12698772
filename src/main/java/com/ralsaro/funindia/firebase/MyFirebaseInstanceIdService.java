package com.ralsaro.funindia.firebase;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

/**
 * Receives token refreshes from the older instance-ID service. The token is only logged, not sent
 * anywhere.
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

        sendRegistrationToServer(refreshedToken);
    }

    private void sendRegistrationToServer(String refreshToken) {
        // Intentionally does nothing
    }
}
