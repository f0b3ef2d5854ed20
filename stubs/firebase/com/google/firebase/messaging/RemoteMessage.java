/* Stand-in for Firebase Cloud Messaging's message (see FirebaseMessaging): its notification part. */
package com.google.firebase.messaging;

public class RemoteMessage {
    private final Notification notification;

    RemoteMessage(Notification notification) {
        this.notification = notification;
    }

    /** Null for a data-only message. */
    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
