/*
 * Drives the home screen of state 1 and checks where each tile, drawer item and dialog leads,
 * using FirstRunTest's helpers. Screens are not started for real: next waits and takes the intent
 * home started, and opened reads the link or message an outside intent carries. BillingClient's
 * test purchases drive the remove-ads checks, and tearDown empties them. Preferences written in
 * one step carry into every home built later in the same test.
 */
package com.ixrenix.permit.practice.test.main;

import static com.ixrenix.permit.practice.test.main.FirstRunTest.follow;
import static com.ixrenix.permit.practice.test.main.FirstRunTest.idle;
import static com.ixrenix.permit.practice.test.main.FirstRunTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.ixrenix.permit.practice.test.R;
import com.ixrenix.permit.practice.test.database.TestDatabase;
import com.ixrenix.permit.practice.test.exampractice.PracticeActivityList;
import com.ixrenix.permit.practice.test.faq.FAQActivityScreen;
import com.ixrenix.permit.practice.test.manual.ManualGuideActivity;
import com.ixrenix.permit.practice.test.marked.MarkedQuestAcitivty;
import com.ixrenix.permit.practice.test.model.QuestionNew;
import com.ixrenix.permit.practice.test.model.TestNew;
import com.ixrenix.permit.practice.test.taplo.TaploActivityScreen;
import com.ixrenix.permit.practice.test.testquestion.ExamActivityList;
import com.ixrenix.permit.practice.test.trafficsigns.TrafficSignsAcitivty;
import com.ixrenix.permit.practice.test.utils.AdHelper;
import com.ixrenix.permit.practice.test.utils.PreferenceUtils;
import com.ixrenix.permit.practice.test.wrong.WrongQuestAcitivty;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void setUp() {
        // Every home here opens on California, state 1.
        PreferenceUtils.putInt("ID_STATE", 1);
    }

    @After
    public void tearDown() {
        // Calling with no purchases empties the list a test set.
        BillingClient.setPurchasesForTest();
    }

    private MainActivity home() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // past the tiles' 500 ms click guard
        idle(1000);
        return home;
    }

    /**
     * Waits 400 ms for the throttled or posted start, then takes the intent; null when nothing
     * started.
     */
    private static Intent next(MainActivity home) {
        idle(400);
        return shadowOf(home).getNextStartedActivity();
    }

    private static String nextScreen(MainActivity home) {
        Intent intent = next(home);
        // Gives "none" instead of null so a missing start shows plainly in an assert.
        return intent == null ? "none" : intent.getComponent().getClassName();
    }

    private static String dialogText(int id) {
        // Reads a text view, by id, from the dialog shown last.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    /** The link an intent opens, or for a chooser the address (e-mail) or text (share) it sends. */
    private static String opened(Intent intent) {
        // A direct link is its data; otherwise the intent is a chooser wrapping the real send
        // intent, whose first e-mail address or, failing that, text is returned.
        if (intent.getData() != null) {
            return intent.getData().toString();
        }
        Intent send = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        String[] mail = send.getStringArrayExtra(Intent.EXTRA_EMAIL);
        return mail != null ? mail[0] : send.getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void tilesAndDrawerItemsOpenTheirScreens() {
        MainActivity home = home();
        // the FAQ strip shows one of the stored state's FAQs
        assertTrue(Arrays.asList("How many questions are on the California permit test?",
                "What do I bring to the DMV office?", "How long is the permit valid?")
                .contains(text(home, R.id.tv_law_detail)));
        // Tiles and screens pair by index; iconHome5 and the FAQ strip both open the FAQ list.
        int[] tiles = {R.id.iconHome1, R.id.iconHome2, R.id.iconHome3, R.id.iconHome5, R.id.iconHome6,
                R.id.iconHome7, R.id.ln_content_law};
        Class<?>[] screens = {ExamActivityList.class, PracticeActivityList.class, TrafficSignsAcitivty.class,
                FAQActivityScreen.class, ManualGuideActivity.class, TaploActivityScreen.class, FAQActivityScreen.class};
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            assertEquals(screens[i].getName(), nextScreen(home));
        }
        // nothing answered wrongly or marked yet: alerts instead of the screens
        home.findViewById(R.id.iconHome4).performClick();
        assertEquals("none", nextScreen(home));
        assertEquals("You have no wrong questions!", dialogText(android.R.id.message));
        // Drawer position 2 is the marked-questions item.
        home.drawer.setSelectionAtPosition(2, true);
        assertEquals("none", nextScreen(home));
        assertEquals("You have no questions marked!", dialogText(android.R.id.message));

        TestDatabase db = new TestDatabase(home);
        TestNew test = db.getTests(home.currentState, true).get(0);
        QuestionNew question = db.getQuestionsByTest(test.getId()).get(0);
        // Records an exam answer D for the first question and marks it, after which the
        // wrong-questions tile opens its screen.
        question.setAnswer_exam("D");
        db.updateAnswerExam(test, question);
        db.updateQuestionMarked(test, question, true);
        home.findViewById(R.id.iconHome4).performClick();
        assertEquals(WrongQuestAcitivty.class.getName(), nextScreen(home));

        String[] drawerScreens = {MarkedQuestAcitivty.class.getName(), ManualGuideActivity.class.getName(),
                SelectStateActivity.class.getName(), SelectVehicleActivity.class.getName(),
                SettingsActivity.class.getName()};
        // Drawer positions 2 to 6 open app screens; position 7 is not exercised.
        for (int position = 2; position <= 6; position++) {
            home.drawer.setSelectionAtPosition(position, true);
            assertEquals(drawerScreens[position - 2], nextScreen(home));
        }
        String[] drawerIntents = {"support@mail.example", "market://developer?id=Sample+Studio",
                "\nDMV Permit Practice Test\n\nhttps://play.google.com/store/apps/details?id=" + home.getPackageName(),
                "market://details?id=" + home.getPackageName()};
        // Positions 8 to 11 leave the app: the support address, the developer's store page, a
        // share text ending in the store link, and this app's store page.
        for (int position = 8; position <= 11; position++) {
            home.drawer.setSelectionAtPosition(position, true);
            assertEquals(drawerIntents[position - 8], opened(next(home)));
        }
    }

    @Test
    public void guideStateAndVehicleOpenedFromHomeReturnThere() {
        MainActivity home = home();
        home.findViewById(R.id.btn_guide).performClick();
        idle(400);
        GuideActivityScreen guide = follow(home, GuideActivityScreen.class);
        // Home's guide shows the stored state, California.
        assertEquals("California DMV Permit Test Facts", text(guide, R.id.txtTitle));
        guide.findViewById(R.id.beginUsing).performClick();
        idle(100);
        // Opened from home, Begin only closes the guide, starts nothing and keeps the state.
        assertTrue(guide.isFinishing());
        assertNull(shadowOf(guide).getNextStartedActivity());
        assertEquals(1, PreferenceUtils.getInt("ID_STATE", -1));

        home.drawer.setSelectionAtPosition(4, true);
        idle(400);
        SelectStateActivity states = follow(home, SelectStateActivity.class);
        ListView list = states.findViewById(R.id.list_state);
        // Row 1 is New York; unlike the first run, Begin here stores the new state at once and
        // then opens its guide.
        list.getAdapter().getView(1, null, list).findViewById(R.id.rltView).performClick();
        states.findViewById(R.id.beginUsing).performClick();
        assertTrue(states.isFinishing());
        assertEquals(2, PreferenceUtils.getInt("ID_STATE", -1));
        assertEquals("New York DMV Permit Test Facts", text(follow(states, GuideActivityScreen.class), R.id.txtTitle));

        home.drawer.setSelectionAtPosition(5, true);
        idle(400);
        SelectVehicleActivity vehicles = follow(home, SelectVehicleActivity.class);
        // the motorcycle and bus rows open other apps' store pages
        vehicles.findViewById(R.id.rlt_view_motobike).performClick();
        assertEquals("market://details?id=com.motorcycle.permit.practice.test",
                shadowOf(vehicles).getNextStartedActivity().getDataString());
        vehicles.findViewById(R.id.rlt_view_bus).performClick();
        assertEquals("market://details?id=com.cdl.permit.practice.test",
                shadowOf(vehicles).getNextStartedActivity().getDataString());
        vehicles.findViewById(R.id.beginUsing).performClick();
        idle(100);
        // From home the vehicle screen's Begin closes it without starting anything.
        assertTrue(vehicles.isFinishing());
        assertNull(shadowOf(vehicles).getNextStartedActivity());
    }

    @Test
    public void removeAdsPurchaseEndsUnpaidUnlessTheStoreCompletesIt() throws Exception {
        MainActivity home = home();
        // The remove-ads button asks first; the positive button starts the purchase.
        home.findViewById(R.id.btn_remove_ads).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle(0) runs only what is already due, here the purchase result.
        idle(0);
        // With no purchase completed by the store the flow ends in the upgrade-failed toast and
        // the user stays unpaid.
        assertEquals(home.getString(R.string.upgrade_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(AdHelper.isPremium(home));
        // a pending purchase does not remove the ads yet
        BillingClient.setPurchasesForTest(new Purchase("{\"productId\":\"remove_ads\",\"purchaseState\":2}", ""));
        assertFalse(AdHelper.isPremium(home));
        // the store completes the next purchase: the home is rebuilt premium
        BillingClient.setNextPurchaseForTest(new Purchase("{\"productId\":\"remove_ads\",\"purchaseState\":1}", ""));
        home.findViewById(R.id.btn_remove_ads).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(AdHelper.isPremium(home));
        // Turning premium destroys this home and resumes a rebuilt one, found through the
        // lifecycle monitor.
        assertTrue(home.isDestroyed());
        Activity rebuilt = ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).iterator().next();
        assertEquals(View.GONE, rebuilt.findViewById(R.id.btn_remove_ads).getVisibility());
    }

    @Test
    public void settingsTipShowsOnceAndOpensSettings() {
        MainActivity home = home();
        // The first home of a test shows the settings tip.
        assertEquals("Change app's theme and font size", dialogText(androidx.appcompat.R.id.alertTitle));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(SettingsActivity.class.getName(), nextScreen(home));

        // A second home shows no new dialog: the tip appears only once.
        home();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void upgradeIsOfferedOnTheFirstStartOfADayAndNeverToAPremiumUser() throws Exception {
        // With show_settings stored as true, a first home shows no dialog at all.
        PreferenceUtils.putBoolean("show_settings", true);
        home();
        assertEquals(0, ShadowDialog.getShownDialogs().size());

        // A stored date in the past makes this the first start of a new day, so the upgrade offer
        // shows.
        PreferenceUtils.putString("current_date", "01-01-2000");
        MainActivity home = home();
        assertEquals(home.getString(R.string.upgrade_title), dialogText(androidx.appcompat.R.id.alertTitle));
        // Another home the same day adds no dialog.
        home();
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        BillingClient.setPurchasesForTest(new Purchase("{\"productId\":\"remove_ads\",\"purchaseState\":1,\"purchaseToken\":\"t1\"}", ""));
        PreferenceUtils.putString("current_date", "01-01-2000");
        // Even on a new day, a completed remove-ads purchase means no offer, and the button is
        // gone.
        MainActivity premium = home();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals(View.GONE, premium.findViewById(R.id.btn_remove_ads).getVisibility());
        View menu = premium.findViewById(R.id.btn_menu);
        View title = premium.findViewById(R.id.titleBar);
        // the title keeps its place with the remove-ads button gone
        assertTrue(title.getWidth() > 0);
        assertTrue(title.getLeft() >= menu.getRight());
    }

    @Test
    public void backShowsTheRateDialogUntilRatedAndThePromoDialogsTheConfigAsksFor() {
        PreferenceUtils.putBoolean("other_redirect", false);
        MainActivity home = home();
        // With no outside app to promote, back shows the rate dialog; its OK marks the app rated
        // and opens its store page.
        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_custom_dialog_rate_app_ok).performClick();
        assertTrue(AdHelper.isRated(home));
        assertEquals("market://details?id=" + home.getPackageName(), next(home).getData().toString());
        // Once rated, back closes home.
        home.onBackPressed();
        assertTrue(home.isFinishing());

        // The sample config redirects to an app that is not installed: rate and more-apps dialogs take turns.
        PreferenceUtils.putBoolean("other_redirect", true);
        home = home();
        // First back shows the rate dialog again, the second the promotion for the configured app,
        // whose quit button closes home.
        home.onBackPressed();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btn_custom_dialog_rate_app_ok));
        home.onBackPressed();
        assertEquals("Sample Truck Licence Study", dialogText(R.id.tv_app_name));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_custom_dialog_exit_quit).performClick();
        assertTrue(home.isFinishing());

        PreferenceUtils.putBoolean("newapp_redirect", true);
        // With newapp_redirect on, home shows the new-app promotion as soon as it opens.
        home();
        assertEquals("Sample Sign Trainer", dialogText(R.id.tv_app_name));
        Dialog newApp = ShadowDialog.getLatestDialog();
        // Back on that dialog leaves it showing.
        newApp.onBackPressed();
        assertTrue(newApp.isShowing());
    }
}
