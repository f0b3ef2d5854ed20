/*
 * Stand-in for Firebase Cloud Messaging's service (see FirebaseMessaging): a push arrives as an
 * intent to this Service, whose extras TITLE and BODY are the notification's; it becomes a
 * RemoteMessage handed to onMessageReceived. An intent without them is a data-only message.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public static final String TITLE = "notification.title";
    public static final String BODY = "notification.body";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            RemoteMessage.Notification notification = intent.hasExtra(TITLE) || intent.hasExtra(BODY)
                    ? new RemoteMessage.Notification(intent.getStringExtra(TITLE), intent.getStringExtra(BODY))
                    : null;
            onMessageReceived(new RemoteMessage(notification));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
