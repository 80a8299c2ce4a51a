/*
 * Firebase Cloud Messaging service whose message and new-token callbacks only hand off to the base
 * class, adding no handling of their own.
 */
package com.zalvonex.ratatrack.daykeep;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFCMService extends FirebaseMessagingService {

    @Override
    public final void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
    }

    @Override
    public final void onNewToken(@NonNull String s) {
        super.onNewToken(s);
    }
}
