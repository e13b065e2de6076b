/*
 * Checks how the messaging service handles incoming messages. A message with data only posts no
 * notification. A notification message posts one whose text is the message body and whose tap
 * intent opens MainActivity. The home screen built from that intent must show the title for state
 * 2, which was stored before the service ran, and must leave ID_STATE at 2.
 */
package com.ixrenix.permit.practice.test.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.ixrenix.permit.practice.test.R;
import com.ixrenix.permit.practice.test.main.MainActivity;
import com.ixrenix.permit.practice.test.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    @Test
    public void notificationMessageOpensHomeOnTheStoredState() {
        PreferenceUtils.putInt("ID_STATE", 2);
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // a data-only message posts nothing
        Bundle data = new Bundle();
        data.putString("k", "v");
        service.onMessageReceived(new RemoteMessage(data));
        assertEquals(0, shadowOf(manager).size());

        Bundle notificationMessage = new Bundle();
        // These gcm.n keys give RemoteMessage a notification part with a body, which the service
        // turns into the first posted notification.
        notificationMessage.putString("gcm.n.e", "1");
        notificationMessage.putString("gcm.n.body", "New questions added");
        service.onMessageReceived(new RemoteMessage(notificationMessage));
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("New questions added", notification.extras.getString(Notification.EXTRA_TEXT));

        // The intent saved in the PendingIntent is the one a tap would launch.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        MainActivity home = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        assertEquals("New York DMV Permit Test", ((TextView) home.findViewById(R.id.titleBar)).getText().toString());
        assertEquals(2, PreferenceUtils.getInt("ID_STATE", -1));
    }
}
