// Stand-in for Firebase Cloud Messaging's service (the registry refuses firebase-messaging):
// no push server reaches this machine; the app's subclass receives a token only when a caller
// hands it one through onNewToken.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
