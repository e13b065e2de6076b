/*
 * Shows a startup screen whose three views fade in one after another, then routes the user onward.
 * The chain runs icon (1500 ms), name (1500 ms), tagline (1000 ms) and a further 1000 ms delay, so
 * routing starts at least 5000 ms after the first animation begins. With no ID_STATE stored it
 * opens SelectStateActivity. Otherwise, when the Application is a DMVApp, that object shows an ad
 * and continues to navigateToMain from its completion callback. onCreate records any "step" extra
 * in pendingStep before the chain can end, and navigateToMain passes it to MainActivity.
 */
package com.ixrenix.permit.practice.test.main;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.ixrenix.permit.practice.test.DMVApp;
import com.ixrenix.permit.practice.test.R;
import com.ixrenix.permit.practice.test.utils.AdHelper;
import com.ixrenix.permit.practice.test.utils.CustomTextView;
import com.ixrenix.permit.practice.test.utils.PreferenceUtils;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Random;

public class SplashActivity extends BaseAdActivity {
    private CustomTextView appNameView;
    private CustomTextView taglineView;
    private LottieAnimationView iconView;
    private Animation nameFadeIn;
    private Animation iconFadeIn;
    private Animation taglineFadeIn;
    private RelativeLayout rootLayout;
    /**
     * Set synchronously in onCreate, while animation callbacks arrive later on the main thread, so
     * it is filled before navigateToMain reads it.
     */
    private String pendingStep = null;

    /**
     * Each animation's end listener starts the next one, so the views appear strictly in order;
     * all three load the same welcome_fade_in resource and differ only in duration.
     */
    private void startAnimations() {
        iconFadeIn = AnimationUtils.loadAnimation(this, R.anim.welcome_fade_in);
        iconFadeIn.setDuration(1500);
        nameFadeIn = AnimationUtils.loadAnimation(this, R.anim.welcome_fade_in);
        nameFadeIn.setDuration(1500);
        taglineFadeIn = AnimationUtils.loadAnimation(this, R.anim.welcome_fade_in);
        taglineFadeIn.setDuration(1000);
        iconView.startAnimation(iconFadeIn);
        iconFadeIn.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                // Keeps the icon shown once its fade ends, then starts the name's fade.
                iconView.setVisibility(View.VISIBLE);
                appNameView.startAnimation(nameFadeIn);
            }

            public void onAnimationRepeat(Animation animation) {
            }
        });
        nameFadeIn.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                appNameView.setVisibility(View.VISIBLE);
                taglineView.startAnimation(taglineFadeIn);
            }

            public void onAnimationRepeat(Animation animation) {
            }
        });
        taglineFadeIn.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                taglineView.setVisibility(View.VISIBLE);
                // A Handler built here binds to the main thread's looper, so the routing below
                // runs on the UI thread one second after the tagline finishes.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // The user left the splash with back before the delay ran out.
                        if (isFinishing()) {
                            return;
                        }
                        // No state chosen yet: ask for one first
                        if (PreferenceUtils.getInt("ID_STATE", -1) == -1) {
                            // On this path the splash finishes without opening MainActivity, so
                            // pendingStep is not forwarded.
                            Intent intent = new Intent(SplashActivity.this, SelectStateActivity.class);
                            startActivity(intent);
                            finish();
                            return;
                        }
                        Application application = getApplication();
                        // Only a DMVApp can show the ad; any other Application type goes straight
                        // to MainActivity.
                        if (application instanceof DMVApp) {
                            ((DMVApp) application).showAdIfAvailable(SplashActivity.this, new DMVApp.OnShowAdCompleteListener() {
                                public void onShowAdComplete() {
                                    // The main screen opens only once the ad flow reports
                                    // completion.
                                    navigateToMain();
                                }
                            });
                        } else {
                            navigateToMain();
                        }
                    }
                }, 1000);
            }

            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * finish() removes the splash, so going back from MainActivity does not return here.
     */
    public void navigateToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        if (pendingStep != null) {
            intent.putExtra("step", pendingStep);
        }
        startActivity(intent);
        finish();
    }

    @SuppressLint("SourceLockedOrientationActivity")
    protected void onCreate(Bundle bundle) {
        customStatusBar = false;
        bannerEnabled = false;
        super.onCreate(bundle);
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Clear FLAG_TRANSLUCENT_STATUS and draw behind a transparent status bar
        attributes.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        window.setAttributes(attributes);
        // LAYOUT_STABLE with LAYOUT_FULLSCREEN lets the content extend under the status bar, which
        // the transparent status bar color set below then shows through.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        setContentView(R.layout.activity_splash_view);
        iconView = (LottieAnimationView) findViewById(R.id.icon_app);
        // The Lottie animation is chosen by the stored theme, so the splash matches dark or light
        // mode from its first frame.
        iconView.setAnimation(PreferenceUtils.isDarkTheme() ? R.raw.car_anim_dark : R.raw.car_anim);
        appNameView = (CustomTextView) findViewById(R.id.app_name);
        taglineView = (CustomTextView) findViewById(R.id.tv_app_content);
        // nextInt(n) returns a value from 0 to n-1, so with four texts the tagline index is 0, 1,
        // 2 or 3.
        int nextInt = new Random().nextInt(AdHelper.SPLASH_TEXTS.length);
        String[] taglines = AdHelper.SPLASH_TEXTS;
        if (nextInt < taglines.length) {
            taglineView.setText(taglines[nextInt]);
        } else {
            taglineView.setText(taglines[0]);
        }
        rootLayout = (RelativeLayout) findViewById(R.id.view_splish);
        startAnimations();
        // Forward an optional "step" extra to MainActivity
        if (getIntent().getExtras() != null) {
            // Every extra key is visited, but only "step" is kept. Bundle.getString returns null
            // when the value is not a String, which leaves pendingStep null and MainActivity
            // without the extra.
            for (String next : getIntent().getExtras().keySet()) {
                String string = getIntent().getExtras().getString(next);
                if (next.equals("step")) {
                    pendingStep = string;
                }
            }
        }
        // Initialization starts after the animations, and its completion callback is empty, so
        // nothing here waits on it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            public void onInitializationComplete(InitializationStatus status) {
            }
        });
    }
}
