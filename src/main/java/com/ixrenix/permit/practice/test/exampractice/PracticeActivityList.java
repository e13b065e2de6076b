/*
 * Lists the practice tests for one state, received as the "state" parcelable, and opens a chosen
 * test in TestQuestPracticeActivity after an ad step. The tests are loaded from TestDatabase once,
 * in onCreate. selectedIndex remembers which row was opened so that onResume can reload only that
 * test from the database and redraw its row. The awaitingReturn flag is set by onResume and
 * cleared on a tap, so one tap gets through each time the screen comes back to the front.
 */
package com.ixrenix.permit.practice.test.exampractice;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrenix.permit.practice.test.R;
import com.ixrenix.permit.practice.test.adapter.PracticeTestAdapter;
import com.ixrenix.permit.practice.test.database.TestDatabase;
import com.ixrenix.permit.practice.test.main.BaseAdActivity;
import com.ixrenix.permit.practice.test.model.State;
import com.ixrenix.permit.practice.test.model.TestNew;
import com.ixrenix.permit.practice.test.utils.CustomTextView;
import com.rey.material.widget.FrameLayout;

import java.util.ArrayList;

public class PracticeActivityList extends BaseAdActivity {

    private State state;
    private RecyclerView recyclerView;
    private PracticeTestAdapter adapter;
    private ArrayList<TestNew> tests;
    private TestDatabase database;
    private boolean awaitingReturn = false;
    /**
     * Index into tests of the last opened test; it stays -1 until a test is opened, and onResume
     * skips the refresh while it is -1.
     */
    private int selectedIndex = -1;

    /**
     * The test and its state go in as parcelables under "test" and "state"; index must be a valid
     * position in tests.
     */
    private void openTest(int index) {
        selectedIndex = index;
        Intent intent = new Intent(PracticeActivityList.this, TestQuestPracticeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("test", tests.get(index));
        bundle.putParcelable("state", state);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    final void showGuideDialog() {
        final Dialog dialog = new Dialog(PracticeActivityList.this);
        // Window features must be requested before setContentView below, or Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Touch-outside and back cancelling are both off, so the close button is the only way to
        // dismiss the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_dialog_guide_test);
        CustomTextView btnClose = (CustomTextView) dialog.findViewById(R.id.btn_close);
        CustomTextView txtTitle = (CustomTextView) dialog.findViewById(R.id.txtTitle);
        CustomTextView txtNumberQuest = (CustomTextView) dialog.findViewById(R.id.txtNumberQuest);
        CustomTextView tvNumberPass = (CustomTextView) dialog.findViewById(R.id.tvNumberPass);
        CustomTextView tvPercentPass = (CustomTextView) dialog.findViewById(R.id.tvPercentPass);
        CustomTextView txtAgeTitle = (CustomTextView) dialog.findViewById(R.id.txtAgeTitle);
        CustomTextView txtAge = (CustomTextView) dialog.findViewById(R.id.txtAge);
        txtNumberQuest.setText(state.getTotal_many_questions() + "");
        txtTitle.setText(state.getName() + " " + state.getGovernmentAgency() + " Permit Test Facts");
        tvNumberPass.setText(state.getTotal_many_correct_answers() + "");
        tvPercentPass.setText(state.getPassing_score() + "%");
        txtAgeTitle.setText(state.getMinimum_age_title());
        txtAge.setText(state.getMinimum_age());
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                dialog.dismiss();
                // The callback is empty: closing the dialog passes through the ad step with
                // nothing to run afterwards.
                showAdThenRunFast(new BaseAdActivity.AdFinishedCallback() {
                    @Override
                    public void onFinished() {
                    }
                });
            }
        });
        dialog.show();
    }

    public void setupViews(String title) {
        FrameLayout btn_random = (FrameLayout) findViewById(R.id.btn_random);
        applyRoundedBackground(btn_random);
        FrameLayout btn_back = (FrameLayout) findViewById(R.id.btn_back);
        applyRoundedBackground(btn_back);
        CustomTextView titleText = (CustomTextView) findViewById(R.id.timeCounter);
        titleText.setText(title);
        findViewById(R.id.btn_back).setOnClickListener(new BackClickListener(this));
        FrameLayout btn_guide = (FrameLayout) findViewById(R.id.btn_guide);
        applyRoundedBackground(btn_guide);
        findViewById(R.id.btn_guide).setOnClickListener(new GuideClickListener(this));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dmv_list_activity);
        // Requires extras that hold a "state" parcelable; with no extras, getExtras() returns null
        // and this line throws.
        state = getIntent().getExtras().getParcelable("state");
        setupViews(state.getGovernmentAgency() + " Practice Tests");
        database = new TestDatabase(PracticeActivityList.this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Loads the tests for this state; onResume passes the same false flag when it reloads a
        // single test.
        tests = database.getTests(state, false);
        adapter = new PracticeTestAdapter(state, tests, this);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new PracticeTestAdapter.PracticeItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // Taps are ignored until onResume has set awaitingReturn. Clearing it below after
                // the first tap drops further taps, such as a quick double tap, until the screen
                // resumes again.
                if (!awaitingReturn) {
                    return;
                }
                // openTest runs only when the ad step calls back; position is final so the
                // callback can use it.
                showAdThenRun(new AdFinishedCallback() {
                    @Override
                    public void onFinished() {
                        openTest(position);
                    }
                });
                awaitingReturn = false;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any exception from closing the database is ignored so that teardown carries on.
        try {
            if (database != null) {
                database.close();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every return to the front, which re-enables one item tap.
        awaitingReturn = true;
    
        // Refresh the updated test
        if (selectedIndex > -1) {
            // Re-reads the last opened test from the database, say index 2, puts it back at entry
            // 2 and rebinds only row 2.
            TestNew updatedTest = database.getTest(state, false, tests.get(selectedIndex));
            tests.set(selectedIndex, updatedTest);
            adapter.notifyItemChanged(selectedIndex);
        }
    }
}
