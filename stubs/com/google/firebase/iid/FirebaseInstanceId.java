// Stand-in for Firebase Instance ID (not served by the registry): the members this game calls.
package com.google.firebase.iid;

/**
 * No push service is reached, so there is no token: getToken answers null.
 */
public class FirebaseInstanceId {
    private static FirebaseInstanceId instance;

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public String getToken() {
        return null;
    }
}
