// Stand-in for Firebase Cloud Messaging's message: a data map and an optional notification.
package com.google.firebase.messaging;

import java.util.Map;

public class RemoteMessage {

    private final Map<String, String> data;
    private final Notification notification;

    /** notificationBody null: the message has no notification payload. */
    public RemoteMessage(Map<String, String> data, String notificationBody) {
        this.data = data;
        this.notification = notificationBody == null ? null : new Notification(notificationBody);
    }

    /** The data payload. */
    public Map<String, String> c() {
        return data;
    }

    /** The notification payload, or null. */
    public Notification e() {
        return notification;
    }

    public static class Notification {

        private final String body;

        Notification(String body) {
            this.body = body;
        }

        /** The notification text. */
        public String a() {
            return body;
        }
    }
}
