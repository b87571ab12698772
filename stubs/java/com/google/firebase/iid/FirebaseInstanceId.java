/*
 * Stand-in for Firebase Instance ID (firebase-iid, not served by any registry here): no push
 * service issues a token here, so getToken returns null, as the real one does before it has a
 * token.
 */
package com.google.firebase.iid;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return null;
    }
}
