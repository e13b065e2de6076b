/*
 * Holds two settings, the color theme and the text size, and reapplies them to the app.
 * updateThemeSelection marks the stored theme and sets the seek bar from the stored size before
 * setupListeners attaches any listener, so that first setProgress writes nothing. Moving the bar
 * writes font_setting_size and walks the view tree from rltMain_content, calling applyFontSize on
 * each CustomTextView so the screen resizes at once. Choosing a theme asks for confirmation, shows
 * an ad, stores the choice, repaints both options and brings MainActivity back with
 * FLAG_ACTIVITY_CLEAR_TOP. onBackPressed compares the size captured by loadFontSize at creation
 * with the stored one to decide whether MainActivity is restarted.
 */
package com.ixrenix.permit.practice.test.main;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrenix.permit.practice.test.R;
import com.ixrenix.permit.practice.test.utils.CustomTextView;
import com.ixrenix.permit.practice.test.utils.DialogBuilder;
import com.ixrenix.permit.practice.test.utils.PreferenceUtils;
import com.ixrenix.permit.practice.test.utils.ThemeUtils;
import com.rey.material.widget.FrameLayout;
import com.rey.material.widget.RelativeLayout;
import com.xw.repo.BubbleSeekBar;

public class SettingsActivity extends BaseAdActivity {
    private FrameLayout backButton;
    private CustomTextView lightLabel;
    private CustomTextView darkLabel;
    private RelativeLayout darkOption;
    private RelativeLayout lightOption;
    private ImageView darkCheck;
    private ImageView lightCheck;
    private BubbleSeekBar fontSizeBar;
    /**
     * Size stored when the screen opened, compared by onBackPressed with the current preference;
     * its default of 3 matches every read of font_setting_size in this class.
     */
    private int initialFontSize = -1;

    /**
     * Depth-first walk that descends into each child ViewGroup before moving to the next sibling.
     * Only non-group views are tested for CustomTextView, so text views nested at any depth pick
     * up the new size while other views are left alone.
     */
    private void refreshTextSizes(ViewGroup viewGroup) {
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = viewGroup.getChildAt(i);
            if (childAt instanceof ViewGroup) {
                refreshTextSizes((ViewGroup) childAt);
            } else if (childAt instanceof CustomTextView) {
                ((CustomTextView) childAt).applyFontSize();
            }
        }
    }

    private void setupListeners() {
        // Both onProgressChanged and getProgressOnFinally save the progress and refresh the tree,
        // so the stored size follows the bar while dragging and is written again with the final
        // value. Dragging from 3 to 5 leaves 5 stored, which onBackPressed later finds differs
        // from initialFontSize.
        fontSizeBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                PreferenceUtils.putInt("font_setting_size", progress);
                refreshTextSizes((ViewGroup) findViewById(R.id.rltMain_content));
            }

            // Left empty because the other two callbacks already store the value.
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
            }

            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                PreferenceUtils.putInt("font_setting_size", progress);
                refreshTextSizes((ViewGroup) findViewById(R.id.rltMain_content));
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Tapping the dark option only opens a dialog; nothing changes until OK is pressed, and
        // the Cancel listener does nothing.
        darkOption.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DialogBuilder.AlertBuilder builder = new DialogBuilder.AlertBuilder(SettingsActivity.this);
                builder.setTitle("Change app's theme");
                builder.setMessage("Do you want to change to the dark theme?");
                builder.setNegativeText(getString(R.string.text_cancel));
                builder.setPositiveText(getString(R.string.text_ok));
                builder.setNegativeListener(new DialogBuilder.DialogClickListener() {
                    public void onClick() {
                    }
                });
                builder.setPositiveListener(new DialogBuilder.DialogClickListener() {
                    public void onClick() {
                        // The theme is stored only inside the ad callback, so the preference, the
                        // marks and the restart all wait for showAdThenRunFast to finish.
                        showAdThenRunFast(new AdFinishedCallback() {
                            public void onFinished() {
                                PreferenceUtils.setDarkTheme(true);
                                TextView otherLabel;
                                // Reads back the value just stored, so after setDarkTheme(true)
                                // this branch runs. It is the same repaint as
                                // updateThemeSelection, using the activity as the theme context.
                                if (PreferenceUtils.isDarkTheme()) {
                                    darkCheck.setImageResource(R.drawable.ic_option_selected);
                                    darkCheck.setColorFilter(ThemeUtils.getColorFromAttr(SettingsActivity.this, R.attr.color_control_selected));
                                    darkLabel.setTextColor(ThemeUtils.getColorFromAttr(SettingsActivity.this, R.attr.color_control_selected));
                                    lightCheck.setImageResource(R.drawable.ic_option_unselected);
                                    lightCheck.setColorFilter(ThemeUtils.getColorFromAttr(SettingsActivity.this, R.attr.color_control_normal));
                                    otherLabel = lightLabel;
                                } else {
                                    lightCheck.setImageResource(R.drawable.ic_option_selected);
                                    lightCheck.setColorFilter(ThemeUtils.getColorFromAttr(SettingsActivity.this, R.attr.color_control_selected));
                                    lightLabel.setTextColor(ThemeUtils.getColorFromAttr(SettingsActivity.this, R.attr.color_control_selected));
                                    darkCheck.setImageResource(R.drawable.ic_option_unselected);
                                    darkCheck.setColorFilter(ThemeUtils.getColorFromAttr(SettingsActivity.this, R.attr.color_control_normal));
                                    otherLabel = darkLabel;
                                }
                                // Whichever option ended up unselected gets the plain setting text
                                // color, replacing any selected color it had before.
                                otherLabel.setTextColor(ThemeUtils.getColorFromAttr(SettingsActivity.this, R.attr.color_text_item_setting));
                                // Restart MainActivity (FLAG_ACTIVITY_CLEAR_TOP) so the new theme applies
                                Intent intent = new Intent(SettingsActivity.this, MainActivity.class);
                                // CLEAR_TOP removes activities above an existing MainActivity,
                                // this screen included, so the user lands on MainActivity instead
                                // of coming back here.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            }
                        });
                    }
                });
                builder.show();
            }
        });
        // Mirror of the dark option; only the message and the stored value differ.
        lightOption.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DialogBuilder.AlertBuilder builder = new DialogBuilder.AlertBuilder(SettingsActivity.this);
                builder.setTitle("Change app's theme");
                builder.setMessage("Do you want to change to the light theme?");
                builder.setNegativeText(getString(R.string.text_cancel));
                builder.setPositiveText(getString(R.string.text_ok));
                builder.setNegativeListener(new DialogBuilder.DialogClickListener() {
                    public void onClick() {
                    }
                });
                builder.setPositiveListener(new DialogBuilder.DialogClickListener() {
                    public void onClick() {
                        showAdThenRunFast(new AdFinishedCallback() {
                            public void onFinished() {
                                PreferenceUtils.setDarkTheme(false);
                                TextView otherLabel;
                                // After setDarkTheme(false) the read-back is false, so the else
                                // branch marks light as chosen.
                                if (PreferenceUtils.isDarkTheme()) {
                                    darkCheck.setImageResource(R.drawable.ic_option_selected);
                                    darkCheck.setColorFilter(ThemeUtils.getColorFromAttr(SettingsActivity.this, R.attr.color_control_selected));
                                    darkLabel.setTextColor(ThemeUtils.getColorFromAttr(SettingsActivity.this, R.attr.color_control_selected));
                                    lightCheck.setImageResource(R.drawable.ic_option_unselected);
                                    lightCheck.setColorFilter(ThemeUtils.getColorFromAttr(SettingsActivity.this, R.attr.color_control_normal));
                                    otherLabel = lightLabel;
                                } else {
                                    lightCheck.setImageResource(R.drawable.ic_option_selected);
                                    lightCheck.setColorFilter(ThemeUtils.getColorFromAttr(SettingsActivity.this, R.attr.color_control_selected));
                                    lightLabel.setTextColor(ThemeUtils.getColorFromAttr(SettingsActivity.this, R.attr.color_control_selected));
                                    darkCheck.setImageResource(R.drawable.ic_option_unselected);
                                    darkCheck.setColorFilter(ThemeUtils.getColorFromAttr(SettingsActivity.this, R.attr.color_control_normal));
                                    otherLabel = darkLabel;
                                }
                                otherLabel.setTextColor(ThemeUtils.getColorFromAttr(SettingsActivity.this, R.attr.color_text_item_setting));
                                // Same restart as the dark path, so both theme choices reach
                                // MainActivity the same way.
                                Intent intent = new Intent(SettingsActivity.this, MainActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            }
                        });
                    }
                });
                builder.show();
            }
        });
    }

    private void bindViews() {
        backButton = (FrameLayout) findViewById(R.id.btn_back);
        lightLabel = (CustomTextView) findViewById(R.id.tvLight);
        darkLabel = (CustomTextView) findViewById(R.id.tvDark);
        darkOption = (RelativeLayout) findViewById(R.id.rltDark);
        lightOption = (RelativeLayout) findViewById(R.id.rltLight);
        darkCheck = (ImageView) findViewById(R.id.imgDark);
        lightCheck = (ImageView) findViewById(R.id.imgLight);
        fontSizeBar = (BubbleSeekBar) findViewById(R.id.sbChangeFont);
    }

    /**
     * Runs in onCreate before any listener can change the preference, so initialFontSize holds the
     * size on entry, or 3 with nothing stored.
     */
    private void loadFontSize() {
        initialFontSize = PreferenceUtils.getInt("font_setting_size", 3);
    }

    /**
     * Paints the marks from the stored theme. The chosen option gets the selected icon plus
     * color_control_selected on icon and label; the other gets the unselected icon, a
     * color_control_normal tint and the setting text color.
     */
    private void updateThemeSelection() {
        applyRoundedBackground(backButton);
        TextView otherLabel;
        if (PreferenceUtils.isDarkTheme()) {
            darkCheck.setImageResource(R.drawable.ic_option_selected);
            darkCheck.setColorFilter(ThemeUtils.getColorFromAttr(this, R.attr.color_control_selected));
            darkLabel.setTextColor(ThemeUtils.getColorFromAttr(this, R.attr.color_control_selected));
            lightCheck.setImageResource(R.drawable.ic_option_unselected);
            lightCheck.setColorFilter(ThemeUtils.getColorFromAttr(this, R.attr.color_control_normal));
            otherLabel = lightLabel;
        } else {
            lightCheck.setImageResource(R.drawable.ic_option_selected);
            lightCheck.setColorFilter(ThemeUtils.getColorFromAttr(this, R.attr.color_control_selected));
            lightLabel.setTextColor(ThemeUtils.getColorFromAttr(this, R.attr.color_control_selected));
            darkCheck.setImageResource(R.drawable.ic_option_unselected);
            darkCheck.setColorFilter(ThemeUtils.getColorFromAttr(this, R.attr.color_control_normal));
            otherLabel = darkLabel;
        }
        otherLabel.setTextColor(ThemeUtils.getColorFromAttr(this, R.attr.color_text_item_setting));
        // Runs before setupListeners in onCreate, so moving the bar to the stored size here does
        // not trigger the save-and-refresh listener.
        fontSizeBar.setProgress(PreferenceUtils.getInt("font_setting_size", 3));
    }

    /**
     * If the size changed, for example 3 on entry and 5 now, MainActivity is started with
     * CLEAR_TOP and the normal back step is skipped. An unchanged size, even after moving the bar
     * away and back, takes the normal path.
     */
    public void onBackPressed() {
        // A changed font size needs MainActivity rebuilt
        if (initialFontSize != PreferenceUtils.getInt("font_setting_size", 3)) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            return;
        }
        super.onBackPressed();
    }

    protected void onCreate(Bundle savedInstanceState) {
        // Both flags are set before super.onCreate so they hold while the base class's onCreate
        // runs.
        bannerEnabled = false;
        customStatusBar = true;
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.settings_activity);
        // loadFontSize must precede setupListeners, and bindViews must precede
        // updateThemeSelection, which paints those views and moves the bar.
        loadFontSize();
        bindViews();
        updateThemeSelection();
        setupListeners();
    }
}
