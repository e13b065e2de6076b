package com.ixrenix.permit.practice.test.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.ixrenix.permit.practice.test.R;
import com.ixrenix.permit.practice.test.main.MainActivity;
import com.ixrenix.permit.practice.test.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    @Test
    public void notificationMessageOpensHomeOnTheStoredState() {
        PreferenceUtils.putInt("ID_STATE", 2);
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // a data-only message posts nothing
        service.onMessageReceived(new RemoteMessage(Collections.singletonMap("k", "v"), null));
        assertEquals(0, shadowOf(manager).size());

        service.onMessageReceived(new RemoteMessage(Collections.<String, String>emptyMap(), "New questions added"));
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("New questions added", notification.extras.getString(Notification.EXTRA_TEXT));

        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        MainActivity home = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        assertEquals("New York DMV Permit Test", ((TextView) home.findViewById(R.id.titleBar)).getText().toString());
        assertEquals(2, PreferenceUtils.getInt("ID_STATE", -1));
    }
}
