/*
 * Drives the settings screen under Robolectric and checks that its choices reach the preferences
 * and the rebuilt home screen. Each test clicks or moves a control. restartedHome then takes the
 * intent the settings screen started, checks that it carries only FLAG_ACTIVITY_CLEAR_TOP, and
 * builds MainActivity from it, so later assertions see the home screen as it looks after the
 * restart.
 */
package com.ixrenix.permit.practice.test.main;

import static com.ixrenix.permit.practice.test.main.FirstRunTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ixrenix.permit.practice.test.R;
import com.ixrenix.permit.practice.test.utils.PreferenceUtils;
import com.ixrenix.permit.practice.test.utils.ThemeUtils;
import com.xw.repo.BubbleSeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private SettingsActivity settings;

    @Before
    public void setUp() {
        // Stores a state id before the activity is built, so the screen starts with state 1
        // chosen.
        PreferenceUtils.putInt("ID_STATE", 1);
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    /** The home screen the settings screen restarted, built from its intent. */
    private MainActivity restartedHome() {
        idle(100);
        Intent intent = shadowOf(settings).getNextStartedActivity();
        // The whole flag set is compared, so any extra flag on the restart intent fails here.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.getFlags());
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /**
     * Clicks the given button of the newest dialog, which must be an AlertDialog, then lets
     * pending work run.
     */
    private static void answerTheDialog(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle(100);
    }

    @Test
    public void confirmedThemeChangeRestartsHomeInTheNewTheme() {
        settings.findViewById(R.id.rltDark).performClick();
        answerTheDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(PreferenceUtils.isDarkTheme());
        // colour of the dark theme's selected controls
        assertEquals(0xFF64B5F6, ThemeUtils.getColorFromAttr(restartedHome(), R.attr.color_control_selected));

        // Choosing light and answering negative must leave the dark theme stored.
        settings.findViewById(R.id.rltLight).performClick();
        answerTheDialog(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(PreferenceUtils.isDarkTheme());
    }

    @Test
    public void fontSizeResizesEveryTextAndRebuildsHomeOnBack() {
        TextView light = settings.findViewById(R.id.tvLight);
        float size = light.getTextSize();
        ((BubbleSeekBar) settings.findViewById(R.id.sbChangeFont)).setProgress(5);
        assertEquals(5, PreferenceUtils.getInt("font_setting_size", 3));
        assertEquals(size * 1.2f, light.getTextSize(), 0.01f);

        settings.onBackPressed();
        MainActivity home = restartedHome();
        TextView subtitle = home.findViewById(R.id.sub_title);
        // The home subtitle must come out as 16 sp times the same 1.2 factor, turned into pixels
        // with scaledDensity.
        assertEquals(16 * 1.2f * home.getResources().getDisplayMetrics().scaledDensity, subtitle.getTextSize(), 0.01f);
    }
}
