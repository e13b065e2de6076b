/*
 * Lists the practice tests for a State passed in the launching Intent, and opens a tapped test in
 * TestQuestActivity after an ad step. onCreate reads the state, builds the header and loads the
 * tests from TestDatabase into a StateTestAdapter. A tap runs showAdThenRun, whose callback calls
 * startTest, and startTest records the position in selectedIndex. On return, onResume reloads that
 * one test from the database and refreshes its row. The readyToOpen flag is set in onResume and
 * cleared after a tap, so only one tap gets through per resume.
 */
package com.ixrenix.permit.practice.test.testquestion;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrenix.permit.practice.test.R;
import com.ixrenix.permit.practice.test.adapter.StateTestAdapter;
import com.ixrenix.permit.practice.test.database.TestDatabase;
import com.ixrenix.permit.practice.test.main.BaseAdActivity;
import com.ixrenix.permit.practice.test.model.State;
import com.ixrenix.permit.practice.test.model.TestNew;
import com.ixrenix.permit.practice.test.utils.CustomTextView;
import com.rey.material.widget.FrameLayout;
import com.rey.material.widget.TextView;

import java.util.ArrayList;

public class ExamActivityList extends BaseAdActivity {
    private RecyclerView recyclerView;
    private StateTestAdapter adapter;
    private ArrayList<TestNew> tests;
    private TestDatabase database;
    private State state;

    // Set again on resume so that only one test is opened per tap sequence
    private boolean readyToOpen = false;
    /**
     * Position of the last test started, or -1 if none has been started; onResume reloads only
     * this row.
     */
    private int selectedIndex = -1;

    /**
     * Called from the ad callback; it passes the chosen TestNew and the State as the Parcelable
     * extras "test" and "state".
     */
    private void startTest(int position) {
        selectedIndex = position;

        Intent intent = new Intent(this, TestQuestActivity.class);

        Bundle extras = new Bundle();
        extras.putParcelable("test", tests.get(position));
        extras.putParcelable("state", state);

        intent.putExtras(extras);
        startActivity(intent);
    }

    // ShowGuideDialog
    final void showGuideDialog() {
        // Builds a dialog with no title that cannot be cancelled, so btn_close is its only exit,
        // and fills it with the state's test facts. The method is package-private so
        // GuideButtonListener can call it.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        dialog.setContentView(R.layout.custom_dialog_guide_test);

        TextView btnExit = (CustomTextView) dialog.findViewById(R.id.btn_close);
        CustomTextView txtTitle = (CustomTextView) dialog.findViewById(R.id.txtTitle);
        CustomTextView txtNumberQuest = (CustomTextView) dialog.findViewById(R.id.txtNumberQuest);
        CustomTextView txtNumberPass = (CustomTextView) dialog.findViewById(R.id.tvNumberPass);
        CustomTextView txtPercentPass = (CustomTextView) dialog.findViewById(R.id.tvPercentPass);
        CustomTextView txtAgeTitle = (CustomTextView) dialog.findViewById(R.id.txtAgeTitle);
        CustomTextView txtAge = (CustomTextView) dialog.findViewById(R.id.txtAge);

        // Concatenating with "" turns each value into a String before it is passed to setText.
        txtNumberQuest.setText(state.getTotal_many_questions() + "");
        txtTitle.setText(state.getName() + " " + state.getGovernmentAgency() + " Permit Test Facts");
        txtNumberPass.setText(state.getTotal_many_correct_answers() + "");
        // A passing score of 80 is shown as "80%".
        txtPercentPass.setText(state.getPassing_score() + "%");
        txtAgeTitle.setText(state.getMinimum_age_title());
        txtAge.setText(state.getMinimum_age());

        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                dialog.dismiss();

                // Once the dialog is closed, showAdThenRunFast runs with a callback that does
                // nothing further.
                showAdThenRunFast(new AdFinishedCallback() {
                    @Override
                    public void onFinished() {
                    }
                });

            }
        });
        dialog.show();
    }

    /**
     * Must run after setContentView, because it looks up header views. The title goes into the
     * timeCounter view, and back and guide clicks go to BackButtonListener and
     * GuideButtonListener.
     */
    public void setupHeader(String title) {
        FrameLayout btnRandom = (FrameLayout) findViewById(R.id.btn_random);
        applyRoundedBackground(btnRandom);
        FrameLayout btnBack = (FrameLayout) findViewById(R.id.btn_back);
        applyRoundedBackground(btnBack);
        CustomTextView timeCounter = (CustomTextView) findViewById(R.id.timeCounter);
        timeCounter.setText(title);
        findViewById(R.id.btn_back).setOnClickListener(new BackButtonListener(this));

        FrameLayout btnGuide = (FrameLayout) findViewById(R.id.btn_guide);
        applyRoundedBackground(btnGuide);
        findViewById(R.id.btn_guide).setOnClickListener(new GuideButtonListener(this));

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dmv_list_activity);
        // Requires a "state" Parcelable extra; without extras, getExtras() returns null and this
        // line throws.
        state = getIntent().getExtras().getParcelable("state");

        setupHeader("" + state.getGovernmentAgency() + " Exam Tests");

        database = new TestDatabase(this);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The same true argument is passed to getTest in onResume when one entry is reloaded.
        tests = database.getTests(state, true);

        adapter = new StateTestAdapter(state, tests, this);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new StateTestAdapter.StateItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // Ignores taps until onResume has set readyToOpen; for example, a second quick tap
                // before the test screen opens is dropped.
                if (!readyToOpen) {
                    return;
                }
                showAdThenRun(new AdFinishedCallback() {
                    @Override
                    public void onFinished() {
                        startTest(position);
                    }
                });

                // Cleared once the ad step has been started, so later taps are dropped until
                // onResume sets the flag again.
                readyToOpen = false;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // database stays null if onCreate stopped before creating it; any failure from close()
            // is swallowed.
            if (database != null) {
                database.close();
            }
        } catch (Exception ignored) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // readyToOpen starts false, so this is also what enables taps on first start.
        readyToOpen = true;
        // After returning from a test, replaces that entry with a fresh copy from the database and
        // redraws only its row; for example, a selectedIndex of 2 reloads tests[2] and notifies
        // item 2.
        if (selectedIndex > -1) {
            TestNew localTest = database.getTest(state, true, tests.get(selectedIndex));
            tests.set(selectedIndex, localTest);
            adapter.notifyItemChanged(selectedIndex);
        }
    }
}
