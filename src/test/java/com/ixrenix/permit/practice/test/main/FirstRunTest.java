/*
 * Follows the app's launches through SplashActivity. On a first run the splash leads to state
 * choice, vehicle choice and the state's guide, and only the guide's Begin stores state and
 * vehicle before home opens. Later launches go straight to home on the stored state, and a launch
 * carrying a step extra passes the app-open ad step and makes home restart itself. The static
 * helpers idle, follow and text are shared with other tests in this package.
 */
package com.ixrenix.permit.practice.test.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.ixrenix.permit.practice.test.R;
import com.ixrenix.permit.practice.test.utils.PreferenceUtils;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {
    /**
     * Kept in fields so tearDown can move them to the background.
     */
    private ActivityController<SplashActivity> splash;
    private ActivityController<MainActivity> home;

    static void idle(long millis) {
        // Advances the main looper's clock, running every task due within the given time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Builds the activity the given one started last, after checking its class. */
    static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // Reading the next started intent removes it; if nothing was started this is null and the
        // next line throws.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void firstRunChoosesStateVehicleAndReadsTheGuideBeforeHome() {
        SplashActivity launcher = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Six seconds of looper time lets the splash route on and finish.
        idle(6000);
        assertTrue(launcher.isFinishing());

        SelectStateActivity states = follow(launcher, SelectStateActivity.class);
        // Begin stays hidden until a state is picked.
        assertEquals(View.GONE, states.findViewById(R.id.beginUsing).getVisibility());
        ListView list = states.findViewById(R.id.list_state);
        assertEquals(3, list.getAdapter().getCount());
        MaterialSearchView search = states.findViewById(R.id.search_view);
        ((EditText) search.getChildAt(0)).setText("tex");
        // Typing tex leaves one of the three states, Texas, as the guide's title later shows.
        assertEquals(1, list.getAdapter().getCount());
        list.getAdapter().getView(0, null, list).findViewById(R.id.rltView).performClick();
        states.findViewById(R.id.beginUsing).performClick();
        // the state is only handed on, not stored yet
        assertEquals(-1, PreferenceUtils.getInt("ID_STATE", -1));

        SelectVehicleActivity vehicles = follow(states, SelectVehicleActivity.class);
        vehicles.findViewById(R.id.rlt_view_car).performClick();
        vehicles.findViewById(R.id.beginUsing).performClick();

        GuideActivityScreen guide = follow(vehicles, GuideActivityScreen.class);
        assertEquals("Texas DPS Permit Test Facts", text(guide, R.id.txtTitle));
        assertEquals("70%", text(guide, R.id.tvPercentPass));
        // Begin on the guide stores state 3 and vehicle 1; the short wait runs the work the click
        // posts.
        guide.findViewById(R.id.beginUsing).performClick();
        idle(100);
        assertEquals(3, PreferenceUtils.getInt("ID_STATE", -1));
        assertEquals(1, PreferenceUtils.getInt("TYPE_VEHICLE", -1));

        assertEquals("Texas DPS Permit Test", text(follow(guide, MainActivity.class), R.id.titleBar));
    }

    @Test
    public void beginOnTheShownCarHandsOnTheCar() {
        SelectVehicleActivity vehicles = Robolectric.buildActivity(SelectVehicleActivity.class,
                new Intent().putExtra("ID_STATE", 1)).setup().get();
        // The car row is checked by default, so Begin works with no tap.
        assertEquals(View.VISIBLE, vehicles.findViewById(R.id.icon_check_car).getVisibility());
        vehicles.findViewById(R.id.beginUsing).performClick();
        assertEquals(1, shadowOf(vehicles).getNextStartedActivity().getIntExtra("TYPE_VEHICLE", -1));
    }

    @Test
    public void laterLaunchGoesThroughTheAppOpenAdStepToHomeOnTheStoredState() {
        // Started as Android does: the process lifecycle reports the app coming to the foreground.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        PreferenceUtils.putInt("ID_STATE", 2);
        // Carries a step extra of dotest, which the splash hands on to home unchanged.
        splash = Robolectric.buildActivity(SplashActivity.class, new Intent().putExtra("step", "dotest")).setup();
        // Coming to the foreground already passed the app-open ad step at least once, each pass
        // logging that the ad is not ready.
        int foregroundSteps = appOpenAdSteps();
        assertTrue(foregroundSteps > 0);
        idle(6000);
        // Waiting out the splash adds exactly one more pass before it routes.
        assertEquals(foregroundSteps + 1, appOpenAdSteps());

        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals("dotest", next.getStringExtra("step"));
        home = Robolectric.buildActivity(MainActivity.class, next).setup();
        // the "step" extra keeps the stored state, and "dotest" opens a fresh home screen
        assertEquals(2, PreferenceUtils.getInt("ID_STATE", -1));
        assertEquals("New York DMV Permit Test", text(home.get(), R.id.titleBar));
        assertTrue(home.get().isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(home.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void plainLaterLaunchKeepsHomeOpenOnTheStoredState() {
        PreferenceUtils.putInt("ID_STATE", 3);
        // No step extra and no content provider setup: the plain launch path.
        splash = Robolectric.buildActivity(SplashActivity.class).setup();
        idle(6000);
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        home = Robolectric.buildActivity(MainActivity.class, next).setup();
        assertEquals("Texas DPS Permit Test", text(home.get(), R.id.titleBar));
        // Without the step extra home stays open.
        assertFalse(home.get().isFinishing());
    }

    /** Back to the background, so the next test's application starts in a stopped process. */
    @After
    public void tearDown() {
        if (splash != null) {
            splash.pause().stop();
        }
        if (home != null) {
            home.pause().stop();
        }
        // The wait lets the process lifecycle's delayed stop event run after both screens stop.
        idle(1000);
    }

    private static int appOpenAdSteps() {
        // Counts the not-ready messages logged under AppOpenAdManager; each is taken as one pass
        // through the app-open ad step.
        int steps = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppOpenAdManager")) {
            if (item.msg.equals("The app open ad is not ready yet.")) {
                steps++;
            }
        }
        return steps;
    }
}
