package com.ixrenix.permit.practice.test.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.ixrenix.permit.practice.test.R;
import com.ixrenix.permit.practice.test.main.MainActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Posts each incoming message that carries a notification payload as a system notification that
 * opens MainActivity.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String s) {
        sendTokenToServer(s);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // This condition is TRUE when the message received carries a data payload
        if (remoteMessage.getData().size() > 0) {
            Log.d("sam.park", "Message data payload: " + remoteMessage.getData());

            handleDataMessage();
        }

        // This condition is TRUE when the message received carries a notification payload
        if (remoteMessage.getNotification() != null) {
            showNotification(remoteMessage.getNotification().getBody());
        }
    }

    // Shows a notification that opens MainActivity when tapped.
    private void showNotification(String message) {
        //Set the Intent that will be triggered when a notification is clicked to the MainActivity
        Intent intent = new Intent(this, MainActivity.class);

        //Clear the activities above MainActivity if it is already running
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Marks the launch intent with the extra "fcm_notification" set to "Y", so the opened
        // activity can tell it came from this notification.
        intent.putExtra("fcm_notification", "Y");

        //Create a PendingIntent that can be used only once
        PendingIntent pendingIntent = PendingIntent.getActivity(this,
                0,
                intent,PendingIntent.FLAG_ONE_SHOT );

        // The builder and the channel use the same id. On Android 8.0 and later, a notification
        // posted to a channel that does not exist is not shown.
        String channelId = getString(R.string.default_notification_channel_id);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.drawable.icon_car_noti)  //a resource for your custom small icon
                        .setContentTitle(getString(R.string.app_name)) //the app name as title
                        .setContentText(message) //the received message text
                        .setAutoCancel(true)  //dismisses the notification on click
                        .setSound(defaultSoundUri) //sound to play
                         .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Notification channels exist only from API 26. On older versions the builder ignores the
        // channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // This runs on every notification. Re-creating an existing channel does not reset the
            // settings the user changed.
            NotificationChannel channel = new NotificationChannel(channelId,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // The id is always 0, so each new notification replaces the previous one instead of
        // stacking.
        notificationManager.notify(0 , notificationBuilder.build());
    }

    private void handleDataMessage() {
    }

    private void sendTokenToServer(String token) {
    }
}
