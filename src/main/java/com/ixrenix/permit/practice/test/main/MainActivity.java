/*
 * Home screen that builds a navigation drawer, reads the chosen state from preferences (replaced
 * first by launch extras if given), wires seven home tiles and a FAQ card to debounced listeners,
 * and fills a native ad slot for non-premium users. Most navigation goes through the base class's
 * showAdThenRun or showAdThenRunFast with a callback that starts the target screen, and screens
 * that need the state receive currentState as the "state" parcelable extra. currentState,
 * questionDb and drawer are package-visible so the listener and action classes in this package can
 * read them. onCreate must finish setupDrawer, loadStateFromIntent and bindViews before onResume
 * or any click reads these fields, and back presses may show a rate or promo dialog before
 * leaving.
 */
package com.ixrenix.permit.practice.test.main;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.DividerDrawerItem;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IProfile;

import com.ixrenix.permit.practice.test.R;
import com.ixrenix.permit.practice.test.database.FaqDatabase;
import com.ixrenix.permit.practice.test.database.TestDatabase;
import com.ixrenix.permit.practice.test.manual.ManualGuideActivity;
import com.ixrenix.permit.practice.test.marked.MarkedQuestAcitivty;
import com.ixrenix.permit.practice.test.model.FAQModel;
import com.ixrenix.permit.practice.test.model.State;
import com.ixrenix.permit.practice.test.taplo.TaploActivityScreen;
import com.ixrenix.permit.practice.test.utils.AdHelper;
import com.ixrenix.permit.practice.test.utils.CustomTextView;
import com.ixrenix.permit.practice.test.utils.DialogBuilder;
import com.ixrenix.permit.practice.test.utils.PreferenceUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.VideoOptions;
import com.rey.material.widget.FrameLayout;
import com.rey.material.widget.LinearLayout;
import com.rey.material.widget.RelativeLayout;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

public class MainActivity extends BaseAdActivity {

    private ImageView homeBackground;
    /**
     * Built by setupDrawer in onCreate; MenuClickListener and onBackPressed treat null as no
     * drawer.
     */
    Drawer drawer;
    /**
     * Opened in loadStateFromIntent and closed in onDestroy; WrongQuizClickListener and the
     * marked-questions drawer entry query it for counts tied to currentState.
     */
    TestDatabase questionDb;
    /**
     * Loaded from the stored ID_STATE in setupDrawer and again in loadStateFromIntent; onResume
     * and setupDrawer read its name and agency, so it must be non-null by then.
     */
    State currentState = null;

    private RelativeLayout iconHome1;
    private RelativeLayout iconHome2;
    private RelativeLayout iconHome3;
    private RelativeLayout iconHome4;
    private RelativeLayout iconHome5;
    private RelativeLayout iconHome6;
    private RelativeLayout iconHome7;
    /**
     * Holds the inflated native ad view; made visible when an ad loads and hidden when loading
     * fails.
     */
    private RelativeLayout nativeAdContainer;

    private CustomTextView subTitle;

    private LinearLayout lawContent;
    private CustomTextView lawText;
    private CustomTextView lawDetailText;
    /**
     * Most recently loaded native ad, destroyed when a newer one replaces it and in onDestroy.
     */
    private NativeAd nativeAd;

    /**
     * Opened near the end of onCreate; onResume draws a random FAQ from it, so onResume relies on
     * onCreate having set it.
     */
    private FaqDatabase faqDb;

    /**
     * Wires the three header buttons; applyRoundedBackground is applied to each before its
     * listener is set.
     */
    private void setupMenuButtons() {
        FrameLayout btnMenu = findViewById(R.id.btn_menu);
        applyRoundedBackground(btnMenu);
        // The menu button gets its own debounced listener that toggles the drawer.
        btnMenu.setOnClickListener(new MenuClickListener(this));
        FrameLayout btnGuide = findViewById(R.id.btn_guide);
        applyRoundedBackground(btnGuide);
        btnGuide.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int type = PreferenceUtils.getInt("TYPE_VEHICLE", -1);
                // With the stored TYPE_VEHICLE equal to 3 a tap does nothing; an unset type reads
                // as -1 and so proceeds to the ad and then openGuide.
                if (type != 3) {
                    showAdThenRun(new AdFinishedCallback() {
                        public void onFinished() {
                            openGuide();
                        }
                    });
                }
            }
        });
        FrameLayout btnRemoveAds = findViewById(R.id.btn_remove_ads);
        applyRoundedBackground(btnRemoveAds);
        btnRemoveAds.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showUpgradeDialog();
            }
        });
        // Premium users never see the remove-ads button; it is hidden rather than disabled.
        if (AdHelper.isPremium(this)) {
            btnRemoveAds.setVisibility(View.GONE);
        }
    }

    /**
     * Requires setContentView to have run. Tiles map as 1 exam, 2 practice, 3 traffic signs, 4
     * wrong-answer quiz, 5 FAQ, 6 driver manual, 7 TaploActivityScreen; each listener is a
     * separate instance with its own debounce timer.
     */
    private void bindViews() {
        ((LinearLayout) findViewById(R.id.ln_content_law)).setOnClickListener(new FaqClickListener(this));
        // The FAQ card given a FaqClickListener on the line above opens the same screen as tile 5,
        // but through showAdThenRunFast instead of showAdThenRun.
        lawContent = findViewById(R.id.ln_content_law);
        nativeAdContainer = findViewById(R.id.rltNative);
        iconHome1 = findViewById(R.id.iconHome1);
        iconHome2 = findViewById(R.id.iconHome2);
        iconHome3 = findViewById(R.id.iconHome3);
        iconHome4 = findViewById(R.id.iconHome4);
        iconHome5 = findViewById(R.id.iconHome5);
        iconHome6 = findViewById(R.id.iconHome6);
        iconHome7 = findViewById(R.id.iconHome7);
        lawText = findViewById(R.id.tv_law);
        lawDetailText = findViewById(R.id.tv_law_detail);
        homeBackground = findViewById(R.id.imgHomeBg);
        // The background drawable follows the dark-theme preference, read once when the views are
        // bound.
        homeBackground.setImageResource(PreferenceUtils.isDarkTheme() ? R.drawable.bg_element_dark : R.drawable.bg_element);
        iconHome1.setOnClickListener(new ExamClickListener(this));
        iconHome2.setOnClickListener(new PracticeClickListener(this));
        iconHome3.setOnClickListener(new TrafficSignsClickListener(this));
        iconHome4.setOnClickListener(new WrongQuizClickListener(this));
        iconHome5.setOnClickListener(new FaqButtonClickListener(this));
        iconHome6.setOnClickListener(new ManualClickListener(this));
        iconHome7.setOnClickListener(new TaploClickListener(this));
    }

    /**
     * An ID_STATE extra from the launching intent overwrites the stored state and vehicle type.
     * Other extras ("step", "fcm_notification") keep the stored ones.
     */
    private void loadStateFromIntent() {
        if (getIntent().hasExtra("ID_STATE")) {
            // Bundle.getInt returns 0 for a missing key, so an intent with ID_STATE but no
            // TYPE_VEHICLE stores a vehicle type of 0.
            PreferenceUtils.putInt("ID_STATE", getIntent().getExtras().getInt("ID_STATE"));
            PreferenceUtils.putInt("TYPE_VEHICLE", getIntent().getExtras().getInt("TYPE_VEHICLE"));
        }
        questionDb = new TestDatabase(this);
        // -1 is passed when no state id has ever been stored.
        currentState = questionDb.getState(PreferenceUtils.getInt("ID_STATE", -1));
    }

    private void onInitStub() {
    }

    /**
     * Probes PackageManager for the package with no flags; NameNotFoundException means it is not
     * installed. onBackPressed uses this to decide whether to promote the "other_package" app.
     */
    private boolean isPackageInstalled(String packageName, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens GuideActivityScreen with back=true and the current state; the slide animation is set
     * right after startActivity, which is when overridePendingTransition takes effect.
     */
    private void openGuide() {
        Intent intent = new Intent(this, GuideActivityScreen.class);
        intent.putExtra("back", true);
        Bundle bundle = new Bundle();
        bundle.putParcelable("state", currentState);
        intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.fragment_slide_left_enter, R.anim.fragment_slide_left_exit);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate runs; on this screen loadBanner is called from loadNativeAd's
        // failure path.
        bannerEnabled = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_view);
        // setupDrawer runs before loadStateFromIntent, so its labels use the state already in
        // preferences, and currentState is then reloaded after any ID_STATE extra has been
        // written.
        setupDrawer();
        loadStateFromIntent();
        bindViews();
        onInitStub();
        setupMenuButtons();
        faqDb = new FaqDatabase(this);
        Bundle extras = getIntent().getExtras();
        // A "step" extra equal to "dotest" relaunches MainActivity with a fresh intent carrying no
        // extras and finishes this instance, so the new one works from stored preferences.
        if (extras != null && extras.getString("step") != null && extras.getString("step").equals("dotest")) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }

        // Position 1 is the test item, which is this screen; onDrawerItemSelected has no case for
        // it, so the posted runnable reaches default and does nothing.
        onDrawerItemSelected(1);

        // Seeds current_date with today's dd-MM-yyyy string on the very first run, so the check
        // below then finds a match and no upgrade dialog shows on that first day.
        if (PreferenceUtils.getString("current_date") == null) {
            try {
                final SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                Date currenTimeZone;
                Calendar calendar = Calendar.getInstance();
                currenTimeZone = calendar.getTime();

                // Any exception while formatting leaves current_date unset, and the block below
                // then treats the stored value as an empty string.
                PreferenceUtils.putString("current_date", sdf.format(currenTimeZone));
            } catch (Exception ignored) {
            }
        }
        // On the first start of a new day, offer the upgrade
        try {
            Calendar calendar;
            Date date;
            calendar = Calendar.getInstance();
            date = calendar.getTime();
            System.out.println("Current time => " + date);
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
            String formattedDate = sdf.format(date);
            String myDate = "";
            String currentDate = "";
            if (PreferenceUtils.getString("current_date") == null) {
                myDate = "";
            } else {
                myDate = PreferenceUtils.getString("current_date");
            }
            currentDate = formattedDate;


            // The comparison is on formatted text, so it changes at local midnight; the new day is
            // written before the dialog opens, so a second launch that same day skips it.
            if (myDate.equals(currentDate) == false) {
                PreferenceUtils.putString("current_date", formattedDate);


                if (!AdHelper.isPremium(this)) {
                    showCancelableUpgradeDialog();
                }

            }


        } catch (Exception ignored) {
        }


        // Premium users get no native ad request, and so no fallback banner from the failure path
        // either.
        if (!AdHelper.isPremium(this)) {

            loadNativeAd();
        }

        // One-time tip: the flag is set right after showing, so the tip never reappears, however
        // it was dismissed.
        if (!PreferenceUtils.getBoolean("show_settings", false)) {
            showSettingsTip();
            PreferenceUtils.putBoolean("show_settings", true);
        }
        // While the newapp_redirect flag is on, the non-cancelable promo dialog appears on every
        // onCreate.
        if (PreferenceUtils.isEnabled("newapp_redirect")) {
            showNewAppDialog();
        }
    }

    /**
     * Releases the native ad and both databases; each close has its own try so one failure,
     * including a null database when onCreate stopped early, does not skip the other.
     */
    protected void onDestroy() {
        super.onDestroy();
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        try {
            questionDb.close();
        } catch (Exception ignored) {
        }
        try {
            faqDb.close();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Looked up on each resume rather than kept from bindViews.
        subTitle = findViewById(R.id.sub_title);
        // nextInt(n) yields 0 to n-1, so with 5 subtitles index is 0 to 4 and the first branch is
        // always taken; SUB_TITLES must be non-empty or nextInt throws.
        int index = new Random().nextInt(AdHelper.SUB_TITLES.length);
        String[] subTitles = AdHelper.SUB_TITLES;
        if (index < subTitles.length) {
            subTitle.setText(subTitles[index]);
        } else {
            subTitle.setText(subTitles[0]);
        }
        LinearLayout faqContent = findViewById(R.id.ln_content_law);
        TextView faqTitle = findViewById(R.id.tvFAQTitle);
        // A new random FAQ for the stored state is drawn on every resume, so the card changes each
        // time the user comes back.
        FAQModel model = faqDb.getRandomFaq(PreferenceUtils.getInt("ID_STATE", -1));
        int visibility = View.VISIBLE;
        if (model != null && model.getFaqAnswer() != null && !model.getFaqAnswer().isEmpty()) {
            // Any '<' marks the answer as HTML: API 24 and later use FROM_HTML_MODE_COMPACT, older
            // releases the one-argument fromHtml.
            if (model.getFaqAnswer().contains("<")) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    lawText.setText(Html.fromHtml(model.getFaqAnswer(), Html.FROM_HTML_MODE_COMPACT));
                } else {
                    lawText.setText(Html.fromHtml(model.getFaqAnswer()));
                }
            } else {
                lawText.setText(model.getFaqAnswer());
            }
            // The answer goes in lawText and the question in lawDetailText.
            lawDetailText.setText(model.getFaqQuestion());
        } else {
            // A null model, null answer or empty answer hides the card, both texts and the FAQ
            // title together.
            visibility = View.GONE;
        }
        lawText.setVisibility(visibility);
        lawDetailText.setVisibility(visibility);
        faqContent.setVisibility(visibility);
        faqTitle.setVisibility(visibility);
        ((CustomTextView) findViewById(R.id.titleBar))
                .setText(currentState.getName() + " " + currentState.getGovernmentAgency() + " Permit Test");
    }

    /**
     * Runs the action for a drawer position 300 ms later through a Handler on the calling thread's
     * looper, after the click listener has already asked the drawer to close. Case numbers follow
     * the order items are added in setupDrawer with the test item at 1: 2 marked, 3 handbook, 4
     * state, 5 vehicle, 6 settings, 7 the divider, 8 email, 9 other apps, 10 share, 11 review.
     * Positions 1, 7 and any other value reach default and do nothing; cases that return inside
     * the switch make their own ad call, while 5 and 6 break and share the showAdThenRun after it.
     */
    public void onDrawerItemSelected(final int position) {
        final String packageName = getPackageName();
        new Handler().postDelayed(new Runnable() {
            public void run() {
                AdFinishedCallback callback;
                switch (position) {
                    case 2:
                        // With no marked questions for the current state an alert is shown
                        // instead; its OK button still runs an ad with an empty callback, and no
                        // screen opens.
                        if (questionDb.countMarkedQuestions(currentState) <= 0) {
                            DialogBuilder.AlertBuilder alertBuilder = new DialogBuilder.AlertBuilder(MainActivity.this);
                            alertBuilder.setTitle("MARKED QUESTIONS");
                            alertBuilder.setMessage("You have no questions marked!");
                            alertBuilder.setButtonText(MainActivity.this.getString(R.string.ok));
                            alertBuilder.setButtonListener(new DialogBuilder.DialogClickListener() {
                                public void onClick() {
                                    MainActivity.this.showAdThenRun(new AdFinishedCallback() {
                                        public void onFinished() {
                                        }
                                    });
                                }
                            });
                            alertBuilder.show();
                            return;
                        }
                        callback = new AdFinishedCallback() {
                            public void onFinished() {
                                Intent intent;
                                intent = new Intent(MainActivity.this, MarkedQuestAcitivty.class);
                                Bundle bundle = new Bundle();
                                bundle.putParcelable("state", currentState);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        };
                        MainActivity.this.showAdThenRun(callback);
                        return;
                    case 3:
                        callback = new AdFinishedCallback() {
                            public void onFinished() {
                                Intent intent = new Intent(MainActivity.this, ManualGuideActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putParcelable("state", currentState);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        };
                        // The handbook and state-picker entries use showAdThenRunFast, whereas the
                        // vehicle and settings entries go through showAdThenRun below the switch.
                        MainActivity.this.showAdThenRunFast(callback);
                        return;
                    case 4:
                        callback = new AdFinishedCallback() {
                            public void onFinished() {
                                // back=true is passed to both picker screens, as openGuide does
                                // for the guide.
                                Intent intent = new Intent(MainActivity.this, SelectStateActivity.class);
                                intent.putExtra("back", true);
                                startActivity(intent);
                            }
                        };
                        MainActivity.this.showAdThenRunFast(callback);
                        return;
                    case 5:

                        callback = new AdFinishedCallback() {
                            public void onFinished() {
                                Intent intent = new Intent(MainActivity.this, SelectVehicleActivity.class);
                                intent.putExtra("back", true);
                                startActivity(intent);
                            }
                        };
                        break;
                    case 6:
                        callback = new AdFinishedCallback() {
                            public void onFinished() {
                                startActivity(new Intent(MainActivity.this, SettingsActivity.class));
                            }
                        };
                        break;
                    case 8:
                        // Email support opens a chooser straight away, with no ad step.
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
                        intent.putExtra(Intent.EXTRA_SUBJECT, "Help DMV Permit Test");
                        intent.putExtra(Intent.EXTRA_TEXT, "Please help me with your application..");
                        startActivity(Intent.createChooser(intent, "Help DMV Permit Test"));
                        return;
                    case 9:
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://developer?id=Sample+Studio")));
                            return;
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio")));
                            return;
                        }
                    case 10:
                        try {
                            // Any exception while building or starting the share chooser is
                            // swallowed, so a failed share leaves the screen unchanged.
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("text/plain");
                            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "DMV Permit Test");
                            shareIntent.putExtra(Intent.EXTRA_TEXT, "\nDMV Permit Practice Test\n\nhttps://play.google.com/store/apps/details?id=" + packageName);
                            startActivity(Intent.createChooser(shareIntent, "Share DMV Permit Test"));
                            return;
                        } catch (Exception e) {
                            return;
                        }
                    case 11:
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                            return;
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                            return;
                        }
                    default:
                        return;
                }
                // Reached only by the cases that break, 5 and 6.
                showAdThenRun(callback);
            }
        }, 300);
    }

    /**
     * On each loaded ad, the previously held nativeAd gets destroy() called before it is replaced, so
     * only the newest one is kept. A load failure hides the container and loads a banner in its
     * place.
     */
    public void loadNativeAd() {
        AdLoader.Builder adLoaderBuilder = new AdLoader.Builder(this, AdHelper.getNativeAdUnitId());
        adLoaderBuilder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            public void onNativeAdLoaded(@NonNull NativeAd unifiedNativeAd) {
                if (nativeAd != null) {
                    nativeAd.destroy();

                }
                nativeAd = unifiedNativeAd;
                // A fresh view is inflated for each ad and filled by AdHelper; removeAllViews
                // keeps a single ad view in the container.
                NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.native_ads_am_card, null);
                AdHelper.populateNativeAdView(unifiedNativeAd, adView);
                nativeAdContainer.removeAllViews();
                nativeAdContainer.addView(adView);
                nativeAdContainer.setVisibility(View.VISIBLE);
            }
        });
        VideoOptions.Builder builder = new VideoOptions.Builder();
        // Video ads start muted.
        builder.setStartMuted(true);
        VideoOptions videoOptions = builder.build();
        NativeAdOptions.Builder optionsBuilder = new NativeAdOptions.Builder();
        optionsBuilder.setVideoOptions(videoOptions);
        optionsBuilder.setMediaAspectRatio(1);
        optionsBuilder.setAdChoicesPlacement(1);
        adLoaderBuilder.withNativeAdOptions(optionsBuilder.build());
        adLoaderBuilder.withAdListener(new AdListener() {
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                // On failure the native slot collapses and loadBanner from the base class is
                // called instead.
                nativeAdContainer.setVisibility(View.GONE);
                loadBanner();
            }
        });
        adLoaderBuilder.build().loadAd(new AdRequest.Builder().build());
    }


    /**
     * Builds the MaterialDrawer with an account header, ten clickable items and a divider, with
     * the test item preselected. currentState is reloaded from preferences first because the first
     * and third labels are built from its name and agency. The header's profile listener returns
     * false, and the item click listener closes the drawer, forwards every position except 1 to
     * onDrawerItemSelected and returns true to mark the click handled.
     */
    public void setupDrawer() {
        currentState = new TestDatabase(this).getState(PreferenceUtils.getInt("ID_STATE", -1));

        PrimaryDrawerItem testItem = new PrimaryDrawerItem();
        testItem.withIdentifier(1L);
        testItem.withName(currentState.getName() + " " + currentState.getGovernmentAgency() + " Permit Test");
        testItem.withIcon(R.drawable.ic_test_icon);
        testItem.withIconTintingEnabled(true);
        PrimaryDrawerItem markedItem = new PrimaryDrawerItem();
        markedItem.withIdentifier(2L);
        markedItem.withName(R.string.question_marked);
        markedItem.withIcon(R.drawable.ic_menu_marked);
        markedItem.withIconTintingEnabled(true);
        PrimaryDrawerItem handbookItem = new PrimaryDrawerItem();
        handbookItem.withIdentifier(3L);
        handbookItem.withName(currentState.getName() + " " + getResources().getString(R.string.driver_handbook));
        handbookItem.withIcon(R.drawable.ic_home_learn);
        handbookItem.withIconTintingEnabled(true);
        PrimaryDrawerItem stateItem = new PrimaryDrawerItem();
        stateItem.withIdentifier(4L);
        stateItem.withName(R.string.menu_state);
        stateItem.withIcon(R.drawable.ic_menu_state);
        stateItem.withIconTintingEnabled(true);
        PrimaryDrawerItem vehicleItem = new PrimaryDrawerItem();
        vehicleItem.withIdentifier(5L);
        vehicleItem.withName(R.string.menu_vehicle);
        vehicleItem.withIcon(R.drawable.ic_drive_eta);
        vehicleItem.withIconTintingEnabled(true);
        PrimaryDrawerItem settingsItem = new PrimaryDrawerItem();
        settingsItem.withIdentifier(6L);
        settingsItem.withName(R.string.menu_setting);
        settingsItem.withIcon(R.drawable.ic_menu_settings);
        settingsItem.withIconTintingEnabled(true);
        PrimaryDrawerItem emailItem = new PrimaryDrawerItem();
        emailItem.withIdentifier(6L);
        emailItem.withName(R.string.email_support);
        emailItem.withIcon(R.drawable.ic_menu_email);
        emailItem.withIconTintingEnabled(true);
        PrimaryDrawerItem otherAppsItem = new PrimaryDrawerItem();
        otherAppsItem.withIdentifier(7L);
        otherAppsItem.withName(R.string.other_app);
        otherAppsItem.withIcon(R.drawable.ic_menu_other_apps);
        otherAppsItem.withIconTintingEnabled(true);
        PrimaryDrawerItem shareItem = new PrimaryDrawerItem();
        shareItem.withIdentifier(8L);
        shareItem.withName(R.string.share);
        shareItem.withIcon(R.drawable.ic_menu_share);
        shareItem.withIconTintingEnabled(true);
        PrimaryDrawerItem reviewItem = new PrimaryDrawerItem();
        reviewItem.withIdentifier(9L);
        reviewItem.withName(R.string.review);
        reviewItem.withIcon(R.drawable.ic_menu_review);
        reviewItem.withIconTintingEnabled(true);

        AccountHeaderBuilder headerBuilder = new AccountHeaderBuilder();
        headerBuilder.withActivity(this);
        headerBuilder.withSelectionListEnabledForSingleProfile(false);
        headerBuilder.withHeaderBackground(PreferenceUtils.isDarkTheme() ? R.drawable.background_menu_dark : R.drawable.background_menu);
        headerBuilder.withSelectionFirstLine(getString(R.string.app_name));
        headerBuilder.withTextColor(getResources().getColor(R.color.white));
        headerBuilder.withOnAccountHeaderListener(new AccountHeader.OnAccountHeaderListener() {
            public boolean onProfileChanged(View view, IProfile profile, boolean current) {
                return false;
            }
        });
        AccountHeader header = headerBuilder.build();
        DrawerBuilder drawerBuilder = new DrawerBuilder();
        drawerBuilder.withActivity(this);
        drawerBuilder.withAccountHeader(header);
        drawerBuilder.addDrawerItems(testItem, markedItem, handbookItem, stateItem, vehicleItem, settingsItem,
                new DividerDrawerItem(), emailItem, otherAppsItem, shareItem, reviewItem);
        drawerBuilder.withSelectedItem(1L);
        drawerBuilder.withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
            @Override
            public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
                if (drawer.isDrawerOpen()) {
                    drawer.closeDrawer();
                }
                // Position 1 is this screen, so clicking it only closes the drawer.
                if (position != 1) {
                    onDrawerItemSelected(position);
                }
                return true;
            }
        });
        drawerBuilder.withOnDrawerListener(new Drawer.OnDrawerListener() {
            @Override
            public void onDrawerOpened(View view) {
            }

            @Override
            public void onDrawerClosed(View view) {
                // Each close puts the highlight back on position 1; the false argument keeps this
                // from firing the click listener.
                drawer.setSelectionAtPosition(1, false);
            }

            @Override
            public void onDrawerSlide(View view, float v) {
            }
        });
        drawer = drawerBuilder.build();


    }

    /**
     * Promotes another app whose name, descriptions, images, icon and package id all come from
     * preference keys prefixed other_. The OK and install buttons both open that package's store
     * page and then finish this activity; the third button reads Exit and finishes when isExit is
     * true, and otherwise reads the install-now text and only dismisses. Back or an outside touch
     * cancels the dialog without finishing.
     */
    public void showMoreAppsDialog(final boolean isExit) {
        final Dialog dialog = new Dialog(this);


        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.customdialog_moreapp);

        CustomTextView exitButton = dialog.findViewById(R.id.btn_custom_dialog_exit_quit);
        CustomTextView okButton = dialog.findViewById(R.id.btn_custom_dialog_exit_ok);
        CustomTextView tv_app_name = dialog.findViewById(R.id.tv_app_name);
        ImageView icon_app = dialog.findViewById(R.id.icon_app);
        CustomTextView btn_install = dialog.findViewById(R.id.btn_install);
        CustomTextView tv_description_1 = dialog.findViewById(R.id.tv_description_1);
        CustomTextView tv_description_2 = dialog.findViewById(R.id.tv_description_2);
        ImageView img_ads_1 = dialog.findViewById(R.id.img_ads_1);
        ImageView img_ads_2 = dialog.findViewById(R.id.img_ads_2);
        ImageView img_ads_3 = dialog.findViewById(R.id.img_ads_3);

        tv_app_name.setText(PreferenceUtils.getString("other_name"));
        tv_description_1.setText(PreferenceUtils.getString("other_des1"));
        tv_description_2.setText(PreferenceUtils.getString("other_des2"));

        exitButton.setVisibility(View.VISIBLE);
        icon_app.setVisibility(View.VISIBLE);

        // One placeholder is set as default options on the request managers for the three images;
        // the icon load uses plain Glide.with.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.ads_default_bg);
        RequestManager requestManager1 = Glide.with(this);
        requestManager1.applyDefaultRequestOptions(requestOptions);
        requestManager1.load(PreferenceUtils.getString("other_img1")).into(img_ads_1);
        RequestManager requestManager2 = Glide.with(this);
        requestManager2.applyDefaultRequestOptions(requestOptions);
        requestManager2.load(PreferenceUtils.getString("other_img2")).into(img_ads_2);
        RequestManager requestManager3 = Glide.with(this);
        requestManager3.applyDefaultRequestOptions(requestOptions);
        requestManager3.load(PreferenceUtils.getString("other_img3")).into(img_ads_3);
        Glide.with(this).load(PreferenceUtils.getString("other_icon")).into(icon_app);
        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.cancel();
                dialog.dismiss();
                String packageName = PreferenceUtils.getString("other_package");
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                }
                MainActivity.this.finish();
            }
        });

        btn_install.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.cancel();
                dialog.dismiss();
                String packageName = PreferenceUtils.getString("other_package");
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                }
                MainActivity.this.finish();
            }
        });
        // onBackPressed passes true, so from there this button leaves the app.
        exitButton.setText(getString(isExit ? R.string.exit : R.string.install_now));
        exitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.cancel();
                dialog.dismiss();
                if (isExit) {
                    finish();
                }

            }
        });
        dialog.show();
    }

    /**
     * Works like showMoreAppsDialog but is fed from newapp_ keys and cannot be cancelled by back
     * or an outside touch. The exit button is INVISIBLE, keeping its space in the layout, and the
     * icon is GONE.
     */
    public void showNewAppDialog() {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.customdialog_moreapp);
        CustomTextView exitButton = dialog.findViewById(R.id.btn_custom_dialog_exit_quit);
        CustomTextView okButton = dialog.findViewById(R.id.btn_custom_dialog_exit_ok);
        CustomTextView tv_app_name = dialog.findViewById(R.id.tv_app_name);
        ImageView icon_app = dialog.findViewById(R.id.icon_app);
        CustomTextView btn_install = dialog.findViewById(R.id.btn_install);
        CustomTextView tv_description_1 = dialog.findViewById(R.id.tv_description_1);
        CustomTextView tv_description_2 = dialog.findViewById(R.id.tv_description_2);
        ImageView img_ads_1 = dialog.findViewById(R.id.img_ads_1);
        ImageView img_ads_2 = dialog.findViewById(R.id.img_ads_2);
        ImageView img_ads_3 = dialog.findViewById(R.id.img_ads_3);

        tv_app_name.setText(PreferenceUtils.getString("newapp_name"));

        tv_description_1.setText(PreferenceUtils.getString("newapp_des1"));

        tv_description_2.setText(PreferenceUtils.getString("newapp_des2"));
        exitButton.setVisibility(View.INVISIBLE);
        icon_app.setVisibility(View.GONE);

        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.ads_default_bg);
        RequestManager requestManager1 = Glide.with(this);
        requestManager1.applyDefaultRequestOptions(requestOptions);
        requestManager1.load(PreferenceUtils.getString("newapp_img1")).into(img_ads_1);
        RequestManager requestManager2 = Glide.with(this);
        requestManager2.applyDefaultRequestOptions(requestOptions);
        requestManager2.load(PreferenceUtils.getString("newapp_img2")).into(img_ads_2);
        RequestManager requestManager3 = Glide.with(this);
        requestManager3.applyDefaultRequestOptions(requestOptions);
        requestManager3.load(PreferenceUtils.getString("newapp_img3")).into(img_ads_3);

        // Neither button here dismisses the dialog or finishes the activity, so the dialog is
        // still on screen when the user comes back from the store.
        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String packageName = PreferenceUtils.getString("newapp_package");
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                }
            }
        });

        btn_install.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String packageName = PreferenceUtils.getString("newapp_package");
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                }
            }
        });
        dialog.show();


    }

    /**
     * Rate-or-leave dialog: back or an outside touch cancels it and leaves the activity open.
     */
    public void showRateDialog() {
        final Dialog dialog = new Dialog(this);


        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.custom_dialog_exit);
        CustomTextView btn_exit = dialog.findViewById(R.id.btn_custom_dialog_rate_app_quit);
        CustomTextView btnRate = dialog.findViewById(R.id.btn_custom_dialog_rate_app_ok);
        CustomTextView txt_content = dialog.findViewById(R.id.tv_item_appname);
        CustomTextView txt_content1 = dialog.findViewById(R.id.tv_item_pkgname);

        btnRate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.cancel();
                dialog.dismiss();
                // Marked as rated before the store opens, so the rate-only paths of onBackPressed
                // stop showing this dialog even if the store launch fails.
                AdHelper.setRated(MainActivity.this);
                String packageNameOfCubaRun = getPackageName();
                try {
                    MainActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageNameOfCubaRun)));
                } catch (ActivityNotFoundException e) {
                    MainActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageNameOfCubaRun)));
                }


            }
        });
        btn_exit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.cancel();
                dialog.dismiss();
                // The other button finishes the activity.
                finish();
            }
        });
        dialog.show();


    }

    /**
     * Alert with a custom view; cancel does nothing, and OK closes the drawer if it is open and
     * then opens SettingsActivity.
     */
    public void showSettingsTip() {
        View inflate = getLayoutInflater().inflate(R.layout.view_suggest_settings, null);
        DialogBuilder.AlertBuilder alertBuilder = new DialogBuilder.AlertBuilder(this);
        alertBuilder.setTitle("Change app's theme and font size");
        alertBuilder.setMessage("Go to Menu left -> Settings to change the app's theme and font size. Choose the dark theme to protect your eye when using the app for a long time.");
        alertBuilder.setNegativeText(getString(R.string.text_cancel));
        alertBuilder.setPositiveText(getString(R.string.text_ok));
        alertBuilder.setNegativeListener(new DialogBuilder.DialogClickListener() {
            public void onClick() {
            }
        });
        alertBuilder.setPositiveListener(new DialogBuilder.DialogClickListener() {
            public void onClick() {
                if (drawer.isDrawerOpen()) {
                    drawer.closeDrawer();
                }
                Intent intent = new Intent(MainActivity.this, SettingsActivity.class);
                startActivity(intent);
            }
        });
        alertBuilder.setCustomView(inflate);
        alertBuilder.show();
    }

    /**
     * Checked in order: an open drawer is closed; a non-empty fragment back stack gets the default
     * handling; with other_redirect on and other_package not installed, a promo or rate dialog is
     * shown each time; otherwise the rate dialog shows until the app is rated, and only then does
     * back leave normally.
     */
    public void onBackPressed() {

        Drawer drawer = this.drawer;
        if (drawer == null || !drawer.isDrawerOpen()) {
            if (getSupportFragmentManager().getBackStackEntryCount() <= 0) {
                if (PreferenceUtils.isEnabled("other_redirect")) {
                    if (!isPackageInstalled(PreferenceUtils.getString("other_package"), getPackageManager())) {
                        // Alternate between the more-apps dialog and the rate dialog
                        int showValue = PreferenceUtils.getInt("showValue", 0) % 2;

                        // The stored counter grows on each such press: stored 0 gives 0 and the
                        // rate dialog, then 1 gives the more-apps dialog, then 2 gives 0 again. In
                        // this branch the rate dialog appears even after the app has been rated.
                        PreferenceUtils.putInt("showValue", PreferenceUtils.getInt("showValue", 0) + 1);
                        if (showValue != 0) {
                            // isExit true lets the dialog's third button finish the activity.
                            showMoreAppsDialog(true);
                        } else {
                            showRateDialog();
                        }
                        return;
                    } else if (!AdHelper.isRated(this)) {
                        showRateDialog();
                        return;
                    }
                } else if (!AdHelper.isRated(this)) {
                    showRateDialog();
                    return;
                }
            }
            // Reached with a non-empty fragment back stack, or once the app is rated and no promo
            // branch applies.
            super.onBackPressed();
            return;
        }
        this.drawer.closeDrawer();
    }

    /**
     * Called by TaploLaunchAction after its ad step.
     */
    public void openTaplo() {
        startActivity(new Intent(this, TaploActivityScreen.class));
    }

    // Ignores a click that comes within 500 ms of the previous one
    public abstract class DebouncedClickListener implements View.OnClickListener {
        /**
         * Each listener instance has its own timer starting at 0, and uptimeMillis counts from
         * boot, so the first tap passes once the device has been up more than 500 ms.
         */
        private long lastClickTime;

        public abstract void onDebouncedClick(View view);

        public final void onClick(View clickedView) {
            long now = SystemClock.uptimeMillis();
            long deltaMillis = now - this.lastClickTime;
            // Updated before the check, so ignored taps also restart the window: taps at 1000,
            // 1300 and 1700 ms pass, skip (300) and skip (400), while a third tap at 1900 instead
            // passes (600).
            this.lastClickTime = now;
            if (deltaMillis <= 500) {
                return;
            }
            onDebouncedClick(clickedView);
        }
    }
}
