// Stand-in for Firebase Cloud Messaging's FirebaseMessaging (firebase-messaging is not served here,
// and push delivery needs Google Play services). It keeps the auto-init flag the app sets.
package com.google.firebase.messaging;

public class FirebaseMessaging {

    private static FirebaseMessaging instance;

    private boolean autoInitEnabled;

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public void setAutoInitEnabled(boolean enable) {
        // Only stores the flag, whereas Firebase also persists it and starts token generation when
        // it is enabled.
        autoInitEnabled = enable;
    }
}
