/*
 * Checks shared behaviour of the base activity and its helpers: what app start writes to
 * preferences, the ad step that runs a callback once the ad is settled, the click throttle, and
 * the alert builder. Each test builds its own activity.
 */
package com.ixrenix.permit.practice.test.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.ixrenix.permit.practice.test.DMVApp;
import com.ixrenix.permit.practice.test.utils.DialogBuilder;
import com.ixrenix.permit.practice.test.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class BaseAdActivityTest {

    private BaseAdActivity startActivity() {
        // Takes the activity through create, start and resume.
        return Robolectric.buildActivity(BaseAdActivity.class).setup().get();
    }

    @Test
    public void appStartSeedsFontSizeOnceAndStoresTheRemoteConfig() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof DMVApp);
        // App start writes 3 when no size is stored yet.
        assertEquals(3, PreferenceUtils.getInt("font_setting_size", -1));
        PreferenceUtils.putInt("font_setting_size", 5);
        // A second onCreate keeps the stored 5, so the seed is written only while the key is
        // empty.
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals(5, PreferenceUtils.getInt("font_setting_size", -1));

        // The remote config values land in preferences under these keys at start.
        assertTrue(PreferenceUtils.isEnabled("other_redirect"));
        assertEquals("Sample Truck Licence Study", PreferenceUtils.getString("other_name"));
        assertFalse(PreferenceUtils.isEnabled("newapp_redirect"));
        assertEquals("Sample Sign Trainer", PreferenceUtils.getString("newapp_name"));
    }

    @Test
    public void adStepRunsItsCallbackOnceWhenNoAdFills() {
        // created, so the interstitial is still loading: the callback waits for the no-fill
        BaseAdActivity activity = Robolectric.buildActivity(BaseAdActivity.class).create().get();
        final AtomicInteger calls = new AtomicInteger();
        BaseAdActivity.AdFinishedCallback callback = new BaseAdActivity.AdFinishedCallback() {
            @Override
            public void onFinished() {
                calls.incrementAndGet();
            }
        };
        // With the ad still loading the callback is held rather than called.
        activity.showAdThenRun(callback);
        assertEquals(0, calls.get());
        // Idling delivers the no-fill, which runs the callback exactly once.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, calls.get());
    }

    @Test
    public void throttledListenerDropsAQuickSecondClick() {
        BaseAdActivity activity = startActivity();
        final AtomicInteger clicks = new AtomicInteger();
        // An inner class of the activity, so it is built from an activity instance.
        View.OnClickListener listener = activity.new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                clicks.incrementAndGet();
            }
        };
        listener.onClick(null);
        // The second call comes with no looper time passing and is dropped.
        listener.onClick(null);
        assertEquals(1, clicks.get());
        // After 600 ms of looper time the guard has lapsed and a click passes again.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        listener.onClick(null);
        assertEquals(2, clicks.get());
    }

    @Test
    public void alertShowsOnlyButtonsWithTextAndCallsTheirListener() {
        BaseAdActivity activity = startActivity();
        final StringBuilder clicked = new StringBuilder();
        // A negative listener alone does not show the negative button; only buttons given text
        // appear.
        DialogBuilder.AlertBuilder builder = new DialogBuilder.AlertBuilder(activity);
        builder.setMessage("Sure?");
        builder.setPositiveText("Yes");
        builder.setPositiveListener(new DialogBuilder.DialogClickListener() {
            @Override
            public void onClick() {
                clicked.append("positive");
            }
        });
        builder.setNegativeListener(new DialogBuilder.DialogClickListener() {
            @Override
            public void onClick() {
                clicked.append("negative");
            }
        });
        builder.show();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("positive", clicked.toString());
        // The click runs the listener and closes the dialog.
        assertFalse(dialog.isShowing());
    }
}
