// Stand-in for Firebase Cloud Messaging's service: a Service taking each message and new token.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    /** Called with a new registration token. */
    public void onNewToken(String token) {
    }

    /** Messages are delivered by calls, not through a binding. */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
