// Stand-in for Firebase Instance ID's FirebaseInstanceId (firebase-iid is not served here, and a
// real token needs Google Play services). The token is made on the device once and kept for the
// process, so the app's token registration runs.
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseInstanceId {

    private static FirebaseInstanceId instance;

    private final String token = UUID.randomUUID().toString().replace("-", "");

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public Task<InstanceIdResult> getInstanceId() {
        // Completes at once, whereas Firebase's task completes later, after it contacts the
        // server.
        return Tasks.forResult((InstanceIdResult) () -> token);
    }
}
