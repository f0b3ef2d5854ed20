/*
 * Receives Firebase Cloud Messaging messages and turns those with a notification payload into a
 * system notification that opens SplashScreen when tapped. onMessageReceived checks for the
 * notification part and passes its title and body to showNotification. showNotification builds the
 * tap intent and the notification, creates the channel named by CHANNEL_ID on Android 8.0 and
 * later, and then posts. Messages that carry only a data payload are logged and otherwise dropped.
 */
package com.elratec.cometapp.Notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import android.util.Log

import androidx.core.app.NotificationCompat

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.elratec.cometapp.Activity.SplashScreen
import com.elratec.cometapp.R

class MyFirebaseMessaging : FirebaseMessagingService() {
    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)
        // A data-only message has a null notification, so it reaches only the log.
        if (message.notification != null) {
            showNotification(message.notification?.title, message.notification?.body)
        } else Log.e("Hidden not","not ")
    }
    private fun showNotification(title: String?, body: String?) {
        val intent = Intent(this, SplashScreen::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        val pendingIntent = PendingIntent.getActivity(
            this, 0, intent,
            PendingIntent.FLAG_MUTABLE
        )
        val defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val builder = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.msbte_logo)
            .setContentTitle(title)
            .setContentText(body)
            .setAutoCancel(true)
            .setSound(defaultSound)
            .setContentIntent(pendingIntent)
        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // Android 8.0 and later post a notification only to a channel that exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT))
        }
        // The fixed id 0 makes each new notification replace the previous one instead of stacking.
        notificationManager.notify(0, builder.build())
    }

    companion object {
        const val CHANNEL_ID = "notices"
    }
}
