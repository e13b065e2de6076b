/*
 * Sets up the application process: it installs multidex, initialises preferences and two ad SDKs,
 * copies remote ad configuration into preferences, and tries to show an app open ad each time the
 * app as a whole comes to the foreground. The Application registers itself for per-activity
 * callbacks, which record the last started activity, and as a process lifecycle observer, whose
 * ON_START handler asks the inner AppOpenAdManager to show an ad on that activity.
 * AppOpenAdManager owns the cached ad, its load time and the loading and showing flags. Showing an
 * ad clears the cache and starts the next load, so it holds at most one ad at a time.
 */
package com.ixrenix.permit.practice.test;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDex;

import com.ixrenix.permit.practice.test.model.ConfigAds;
import com.ixrenix.permit.practice.test.utils.AdHelper;
import com.ixrenix.permit.practice.test.utils.PreferenceUtils;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.database.FirebaseDatabase;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Date;

public class DMVApp extends Application implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

    private static final String LOG_TAG = "AppOpenAdManager";

    private AppOpenAdManager adManager;
    /**
     * The last activity started while no ad was showing; the foreground handler shows the ad on
     * it. It stays null until the first activity starts.
     */
    private Activity currentActivity;
    /**
     * Counts retries of loads that failed with code 3. Nothing in this class resets it, so at most
     * two such retries happen in a process.
     */
    private int retryCount = 0;

    /**
     * Fired once the ad flow is over: when the ad is dismissed or fails to show, or at once when
     * no ad is ready.
     */
    public interface OnShowAdCompleteListener {
        void onShowAdComplete();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so classes in secondary dex files can be loaded by everything that
        // follows.
        MultiDex.install(this);
    }

    /**
     * Shows an app open ad.
     *
     * @param activity the activity that shows the app open ad
     */
    public void showAdIfAvailable(@NonNull final Activity activity,
                                  @NonNull final OnShowAdCompleteListener onShowAdCompleteListener) {
        // The listener is called right away if no ad is ready; otherwise it is called when the ad
        // closes or fails to show. A call made while an ad is already on screen never reaches the
        // listener.
        adManager.showAdWithListener(activity, onShowAdCompleteListener);
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // Activities started while an ad is on screen are not recorded, so currentActivity keeps
        // the activity that was in use before the ad.
        if (!adManager.showing) {
            currentActivity = activity;
        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(this);
        // Preferences are initialised first because the lines below and loadConfigAds write to
        // them.
        PreferenceUtils.init(this);
        AudienceNetworkAds.initialize(this);
        // This flag is reset to false on every process start, whatever was stored before.
        PreferenceUtils.putBoolean("show_banner_fan_first", false);
        // -1 means no font size has been stored yet. A stored value is kept, so 3 only applies as
        // the default on first launch.
        if (PreferenceUtils.getInt("font_setting_size", -1) == -1) {
            PreferenceUtils.putInt("font_setting_size", 3);
        }
        // The initialisation listener is empty, and nothing here waits for it before ads are
        // loaded.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        loadConfigAds();
        // Registers for process-wide lifecycle events; ON_START reaches onMoveToForeground through
        // DMVApp_LifecycleAdapter.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        // Both onActivityStarted and the foreground handler dereference adManager. Those callbacks
        // come only after Application.onCreate has returned, so creating it last still works.
        adManager = new AppOpenAdManager();
    }

    /**
     * Reads the remote ad and redirect configuration and stores each field under the preference of the same
     * name, where the home screen's dialogs read it. On failure the values stored before are kept.
     */
    private void loadConfigAds() {
        try {
            ConfigAds config = FirebaseDatabase.getValue(ConfigAds.class);
            // Walks every public field of ConfigAds by reflection, so a new public boolean or
            // String field is copied with no change here; fields of any other type are skipped.
            for (Field field : ConfigAds.class.getFields()) {
                if (field.getType() == boolean.class) {
                    PreferenceUtils.putBoolean(field.getName(), field.getBoolean(config));
                } else if (field.getType() == String.class) {
                    PreferenceUtils.putString(field.getName(), (String) field.get(config));
                }
            }
        } catch (IOException | IllegalAccessException e) {
            Log.w(LOG_TAG, "Remote config not loaded", e);
        }
    }

    /**
     * Inner class that loads and shows app open ads.
     */
    private class AppOpenAdManager {
        /**
         * The loaded ad waiting to be shown; it is set to null after it is dismissed or fails to
         * show.
         */
        private AppOpenAd ad = null;
        /**
         * Blocks a second load while one is in flight; both load callbacks clear it.
         */
        private boolean loading = false;
        /**
         * True from the show call until dismissal or show failure. It blocks a second show and
         * stops onActivityStarted from replacing currentActivity.
         */
        private boolean showing = false;

        /**
         * Wall-clock milliseconds of the last successful load; 0 until then.
         */
        private long loadTime = 0;

        public AppOpenAdManager() {
        }

        private boolean isAdAvailable() {
            // A cached ad older than 4 hours counts as unavailable even though the field still
            // holds it, so loadAd will fetch a fresh one over it.
            return ad != null && wasLoadTimeLessThanNHoursAgo(4);
        }

        /**
         * Determines if the app open ad was first loaded less than n hours ago.
         *
         * @param numHours the number of hours that should have passed before an ad is considered
         *                 stale
         * @return boolean indicating if the ad was loaded less than n hours ago
         */
        private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
            // Example: loadTime 1,000 and now 12,601,000 give a difference of 12,600,000, which is
            // below 4 × 3,600,000 = 14,400,000, so the result is true.
            long dateDifference = (new Date()).getTime() - this.loadTime;
            long numMilliSecondsPerHour = 3600000;
            return (dateDifference < (numMilliSecondsPerHour * numHours));
        }

        private void loadAd(final Context context) {
            // Premium users never have an app open ad loaded.
            if (AdHelper.isPremium(context)) {
                return;
            }
            // Do not load ad if there is an unused ad or one is already loading.
            if (loading || isAdAvailable()) {
                return;
            }
            // Set before the asynchronous call, so any loadAd made during the request returns
            // early.
            loading = true;
            AdRequest request = new AdRequest.Builder().build();
            AppOpenAd.load(
                    context, AdHelper.getAppOpenAdUnitId(),
                    request,
                    1,
                    new AppOpenAd.AppOpenAdLoadCallback() {
                        @Override
                        public void onAdLoaded(AppOpenAd ad) {
                            // Storing the ad and stamping its load time starts the 4-hour
                            // freshness window now.
                            AppOpenAdManager.this.ad = ad;
                            AppOpenAdManager.this.loading = false;
                            loadTime = (new Date()).getTime();
                        }


                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            AppOpenAdManager.this.loading = false;
                            // loading was cleared just above, so the retry is not rejected by the
                            // in-flight check. retryCount is bumped after loadAd returns, which is
                            // before the retry's asynchronous result arrives.
                            if (loadAdError.getCode() == 3 && retryCount < 2) {
                                loadAd(context);
                                retryCount++;
                            }
                        }
                    });
        }


        private void showAdSilently(@NonNull final Activity activity) {
            // Used for foreground shows, where nothing waits for the ad to finish.
            OnShowAdCompleteListener emptyOnShowAdCompleteListener =
                    new OnShowAdCompleteListener() {
                        @Override
                        public void onShowAdComplete() {
                        }
                    };
            showAdWithListener(activity, emptyOnShowAdCompleteListener);
        }


        private void showAdWithListener(@NonNull final Activity activity,
                                        @NonNull final OnShowAdCompleteListener onShowAdCompleteListener) {
            if (showing) {
                Log.d(LOG_TAG, "The app open ad is already showing.");
                return;
            }

            // If the app open ad is not available yet, invoke the callback then load the ad.
            if (!isAdAvailable()) {
                Log.d(LOG_TAG, "The app open ad is not ready yet.");
                onShowAdCompleteListener.onShowAdComplete();
                loadAd(activity);
                return;
            }

            Log.d(LOG_TAG, "Will show ad.");
            // The callback is set before show so that every outcome clears the showing flag, calls
            // the listener and starts the next load.
            ad.setFullScreenContentCallback(
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdShowedFullScreenContent() {
                            Log.d(LOG_TAG, "onAdShowedFullScreenContent.");
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // Clearing the ad makes isAdAvailable false, so the loadAd call below
                            // is not blocked by the used ad.
                            ad = null;
                            showing = false;

                            Log.d(
                                    LOG_TAG, "onAdFailedToShowFullScreenContent: " + adError.getMessage());

                            onShowAdCompleteListener.onShowAdComplete();
                            loadAd(activity);
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Set the reference to null so isAdAvailable() returns false.
                            ad = null;
                            showing = false;
                            Log.d(LOG_TAG, "onAdDismissedFullScreenContent.");
                            onShowAdCompleteListener.onShowAdComplete();
                            loadAd(activity);
                        }
                    });
            // Set before show, so activity starts that follow the show call do not replace
            // currentActivity.
            showing = true;
            ad.show(activity);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    protected void onMoveToForeground() {
        // Premium users get no app open ad when the app comes to the foreground.
        if (AdHelper.isPremium(currentActivity)) {
            return;
        }
        // Show the ad (if available) when the app moves to foreground.
        adManager.showAdSilently(currentActivity);
    }
}
