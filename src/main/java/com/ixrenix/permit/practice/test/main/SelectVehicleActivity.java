/*
 * Lets the user pick which vehicle to practice for, then either moves on to the guide screen or
 * returns after an ad. loadPreferences fills two type fields from the stored vehicle type.
 * applyInitialState uses one of them to show the matching check mark and reads the launch extras,
 * while the click listeners change the other when the car row is tapped. The motorcycle and bus
 * rows open a store listing instead of changing the selection. onCreate must run loading, binding
 * and initial state in that order, since each step reads fields the one before it sets, and the
 * TestDatabase opened there is closed in onDestroy.
 */
package com.ixrenix.permit.practice.test.main;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.ixrenix.permit.practice.test.R;
import com.ixrenix.permit.practice.test.database.TestDatabase;
import com.ixrenix.permit.practice.test.utils.PreferenceUtils;
import com.flyco.roundview.RoundTextView;
import com.rey.material.widget.RelativeLayout;

public class SelectVehicleActivity extends BaseAdActivity {
    private RelativeLayout carRow;
    private RelativeLayout motorcycleRow;
    private RelativeLayout busRow;
    private RelativeLayout beginRow;
    private ImageView carCheck;
    private ImageView motorcycleCheck;
    private ImageView busCheck;
    private RoundTextView beginButton;
    private TestDatabase database;
    private Toolbar toolbar;
    /**
     * Both type fields read the same "TYPE_VEHICLE" preference with the same default, 1 (car).
     */
    private int savedVehicleType = -1;
    /**
     * Stays -1 unless applyInitialState finds launch extras without "back"; it then takes
     * ID_STATE, which is itself -1 when that key is missing.
     */
    private int stateId = -1;
    /**
     * Sent as TYPE_VEHICLE to the guide screen; after loadPreferences only a car tap changes it,
     * and always to 1.
     */
    private int selectedVehicleType = -1;

    private void setupClickListeners() {
        carRow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Car is type 1, the same value applyInitialState turns into the car check mark.
                selectedVehicleType = 1;
                carCheck.setVisibility(View.VISIBLE);
                motorcycleCheck.setVisibility(View.GONE);
                busCheck.setVisibility(View.GONE);
                // Shows the begin row, which applyInitialState hides when the stored type is -1,
                // so a first tap on car makes it reachable.
                beginRow.setVisibility(View.VISIBLE);
            }
        });
        // Motorcycle and bus tests live in separate apps on the Play Store
        motorcycleRow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // The market scheme is handled by an installed store app. If none handles it,
                    // startActivity throws ActivityNotFoundException and the catch retries with
                    // the web address, which a browser can open. The selection and check marks
                    // stay as they were.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(new StringBuilder().append("market://details?id=").append("com.motorcycle.permit.practice.test").toString())));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(new StringBuilder().append("https://play.google.com/store/apps/details?id=").append("com.motorcycle.permit.practice.test").toString())));
                }
            }
        });
        busRow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // Same market-then-web pattern as the motorcycle row, for a different listing.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(new StringBuilder().append("market://details?id=").append("com.cdl.permit.practice.test").toString())));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(new StringBuilder().append("https://play.google.com/store/apps/details?id=").append("com.cdl.permit.practice.test").toString())));
                }
            }
        });
        beginRow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // In "back" mode the button reads "Go to Practice". It shows an ad through
                // showAdThenRunFast and finishes this screen only from the callback, so nothing is
                // sent forward and selectedVehicleType is not passed on.
                if (getIntent().getExtras().getBoolean("back", false)) {
                    showAdThenRunFast(new AdFinishedCallback() {
                        public void onFinished() {
                            if (getIntent().getExtras().getBoolean("back", false)) {
                                finish();
                            }
                        }
                    });
                    return;
                }
                // Reached only without "back". If the car row was never tapped and nothing was
                // stored, TYPE_VEHICLE carries 1, the car shown as checked. stateId is -1 unless
                // ID_STATE came in the launch extras.
                Intent intent = new Intent(SelectVehicleActivity.this, GuideActivityScreen.class);
                intent.putExtra("ID_STATE", stateId);
                intent.putExtra("TYPE_VEHICLE", selectedVehicleType);
                Bundle bundle = new Bundle();
                // The guide screen gets the state twice: as the ID_STATE int, and as the
                // Parcelable that TestDatabase.getState returns for that id, stored under "state".
                bundle.putParcelable("state", database.getState(stateId));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * Must run after setContentView, since every lookup searches the inflated
     * activity_select_vehicle layout; each cast fails if an id names a different widget type.
     */
    private void bindViews() {
        carRow = (RelativeLayout) findViewById(R.id.rlt_view_car);
        motorcycleRow = (RelativeLayout) findViewById(R.id.rlt_view_motobike);
        busRow = (RelativeLayout) findViewById(R.id.rlt_view_bus);
        beginRow = (RelativeLayout) findViewById(R.id.beginUsing);
        carCheck = (ImageView) findViewById(R.id.icon_check_car);
        motorcycleCheck = (ImageView) findViewById(R.id.icon_check_motobike);
        busCheck = (ImageView) findViewById(R.id.icon_check_bus);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        beginButton = (RoundTextView) findViewById(R.id.btnBegin);
    }

    /**
     * With nothing stored, both types become 1, so the screen opens with car checked and selected.
     */
    private void loadPreferences() {
        savedVehicleType = PreferenceUtils.getInt("TYPE_VEHICLE", 1);
        selectedVehicleType = PreferenceUtils.getInt("TYPE_VEHICLE", 1);
    }

    /**
     * Sets the toolbar and button text from the launch extras, then shows check marks from
     * savedVehicleType, so loadPreferences and bindViews must already have run.
     */
    private void applyInitialState() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.vehicle));
        // Without extras neither branch runs: stateId stays -1, the button keeps its layout text
        // and the bus row keeps its layout background.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().getBoolean("back", false)) {
                toolbar.setNavigationIcon(R.drawable.ic_nav_back);
                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
                beginButton.setText("Go to Practice");
            } else {
                stateId = getIntent().getExtras().getInt("ID_STATE", -1);
                beginButton.setText("Continue");
            }
            busRow.setBackgroundResource(R.drawable.background_row);
        }
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        // With a default of 1, this holds only if -1 was stored under TYPE_VEHICLE; the begin row
        // then stays hidden until the car row is tapped.
        if (savedVehicleType == -1) {
            beginRow.setVisibility(View.GONE);
            return;
        }
        beginRow.setVisibility(View.VISIBLE);
        carCheck.setVisibility(View.GONE);
        motorcycleCheck.setVisibility(View.GONE);
        busCheck.setVisibility(View.GONE);
        // 1, 2 and 3 map to car, motorcycle and bus; any other stored value leaves the begin row
        // visible with all three marks hidden. For example, a stored 3 shows the bus mark, and
        // selectedVehicleType also stays 3 until car is tapped.
        if (savedVehicleType == 1) {
            carCheck.setVisibility(View.VISIBLE);
        } else if (savedVehicleType == 2) {
            motorcycleCheck.setVisibility(View.VISIBLE);
        } else if (savedVehicleType == 3) {
            busCheck.setVisibility(View.VISIBLE);
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the flag already reads false while the base class's
        // onCreate runs.
        bannerEnabled = false;
        super.onCreate(savedInstanceState);
        // Opened here and closed in onDestroy; the begin listener queries it for the state
        // Parcelable.
        database = new TestDatabase(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_select_vehicle);
        loadPreferences();
        bindViews();
        applyInitialState();
        setupClickListeners();
    }

    protected void onDestroy() {
        super.onDestroy();
        // Any exception from closing is swallowed, so teardown after super.onDestroy goes on
        // regardless.
        try {
            database.close();
        } catch (Exception e) {
        }
    }
}
