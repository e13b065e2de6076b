package com.ixrenix.permit.practice.test.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.n;
import com.ixrenix.permit.practice.test.DMVApp;
import com.ixrenix.permit.practice.test.R;
import com.ixrenix.permit.practice.test.utils.AdHelper;
import com.ixrenix.permit.practice.test.utils.DialogBuilder;
import com.ixrenix.permit.practice.test.utils.PreferenceUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class BaseAdActivityTest {

    @After
    public void tearDown() {
        BillingClient.setPurchasesForTest();
    }

    private BaseAdActivity startActivity() {
        return Robolectric.buildActivity(BaseAdActivity.class).setup().get();
    }

    @Test
    public void appStartSeedsFontSizeOnceAndStoresTheRemoteConfig() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof DMVApp);
        assertEquals(3, PreferenceUtils.getInt("font_setting_size", -1));
        PreferenceUtils.putInt("font_setting_size", 5);
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals(5, PreferenceUtils.getInt("font_setting_size", -1));

        assertTrue(PreferenceUtils.isEnabled("other_redirect"));
        assertEquals("Sample Truck Licence Study", PreferenceUtils.getString("other_name"));
        assertFalse(PreferenceUtils.isEnabled("newapp_redirect"));
        assertEquals("Sample Sign Trainer", PreferenceUtils.getString("newapp_name"));
    }

    @Test
    public void adStepsRunTheirCallbackOnceWhenNoAdFills() {
        BaseAdActivity activity = startActivity();
        final AtomicInteger calls = new AtomicInteger();
        BaseAdActivity.AdFinishedCallback callback = new BaseAdActivity.AdFinishedCallback() {
            @Override
            public void onFinished() {
                calls.incrementAndGet();
            }
        };
        activity.showAdThenRun(callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, calls.get());
        activity.showAdThenRunFast(callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, calls.get());
    }

    @Test
    public void throttledListenerDropsAQuickSecondClick() {
        BaseAdActivity activity = startActivity();
        final AtomicInteger clicks = new AtomicInteger();
        View.OnClickListener listener = activity.new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                clicks.incrementAndGet();
            }
        };
        listener.onClick(null);
        listener.onClick(null);
        assertEquals(1, clicks.get());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        listener.onClick(null);
        assertEquals(2, clicks.get());
    }

    @Test
    public void alertShowsOnlyButtonsWithTextAndCallsTheirListener() {
        BaseAdActivity activity = startActivity();
        final StringBuilder clicked = new StringBuilder();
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
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("positive", clicked.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void upgradePurchaseEndsUnpaidUntilATestGivesAPurchase() throws Exception {
        BaseAdActivity activity = startActivity();
        activity.showUpgradeDialog();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.upgrade_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(AdHelper.isPremium(activity));

        // a pending purchase does not remove the ads yet
        BillingClient.setPurchasesForTest(new n("{\"productId\":\"remove_ads\",\"purchaseState\":2}", ""));
        assertFalse(AdHelper.isPremium(activity));
        BillingClient.setPurchasesForTest(new n("{\"productId\":\"remove_ads\",\"purchaseState\":1,\"purchaseToken\":\"t1\"}", ""));
        assertTrue(AdHelper.isPremium(activity));
    }
}
