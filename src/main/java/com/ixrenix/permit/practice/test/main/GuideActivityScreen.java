/*
 * Shows the facts and guide text for one state, received as the "state" parcelable, and gives the
 * begin button to BeginClickListener. That listener's ContinueAction either closes this screen or
 * moves on to MainActivity. The toolbar's back arrow and onBackPressed both simply leave the
 * screen. A TestDatabase is opened in onCreate and closed in onDestroy.
 */
package com.ixrenix.permit.practice.test.main;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.ixrenix.permit.practice.test.R;
import com.ixrenix.permit.practice.test.database.TestDatabase;
import com.ixrenix.permit.practice.test.model.State;
import com.ixrenix.permit.practice.test.utils.CustomTextView;
import com.rey.material.widget.RelativeLayout;

public class GuideActivityScreen extends BaseAdActivity {
    private State state;
    private TestDatabase database;

    /**
     * Makes the layout toolbar the action bar, with the given title in white and a back arrow that
     * calls onBackPressed.
     */
    public void setupToolbar(String title) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(title);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setNavigationIcon(R.drawable.baseline_arrow_back_black_24);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dmv_guide_screen);
        database = new TestDatabase(GuideActivityScreen.this);
        // Requires extras that hold a "state" parcelable; state must be read here, before the
        // toolbar title and the fields below use it.
        state = getIntent().getExtras().getParcelable("state");
        setupToolbar(state.getName() + " Guide");
        CustomTextView txtTitle = (CustomTextView) findViewById(R.id.txtTitle);
        CustomTextView txtNumberQuest = (CustomTextView) findViewById(R.id.txtNumberQuest);
        CustomTextView tvNumberPass = (CustomTextView) findViewById(R.id.tvNumberPass);
        CustomTextView tvPercentPass = (CustomTextView) findViewById(R.id.tvPercentPass);
        CustomTextView txtAgeTitle = (CustomTextView) findViewById(R.id.txtAgeTitle);
        CustomTextView txtAge = (CustomTextView) findViewById(R.id.txtAge);
        CustomTextView tvContent = (CustomTextView) findViewById(R.id.tvContent);
        RelativeLayout beginButton = (RelativeLayout) findViewById(R.id.beginUsing);
        // The listener keeps this activity so that ContinueAction can read its intent extras
        // later.
        beginButton.setOnClickListener(new BeginClickListener(this));
        txtNumberQuest.setText(state.getTotal_many_questions() + "");
        txtTitle.setText(state.getName() + " " + state.getGovernmentAgency() + " Permit Test Facts");
        tvNumberPass.setText(state.getTotal_many_correct_answers() + "");
        // The passing score is shown with a percent sign, so 80 becomes "80%".
        tvPercentPass.setText(state.getPassing_score() + "%");
        txtAgeTitle.setText(state.getMinimum_age_title());
        txtAge.setText(state.getMinimum_age());
        tvContent.setText(state.getGuide());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Errors from close are ignored.
            database.close();
        } catch (Exception e) {
        }
    }
}
