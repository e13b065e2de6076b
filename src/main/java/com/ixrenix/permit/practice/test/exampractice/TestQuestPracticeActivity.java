/*
 * Runs a practice session for one test. Questions loaded from TestDatabase are shown one per page
 * in a ViewPager, and a two-column grid of question cells in an end-side drawer lets the user jump
 * between them. The shown question's index is kept in currentIndex, which is written by the
 * page-change listener, the next and previous buttons, and the grid and unfinished-question
 * callbacks. saveAnswer stores one answer and recounts every answer; when the checked count
 * reaches the state's question total, it marks the test finished and turns the right title into a
 * RESTART button. restartTest blanks all practice answers and returns to page 0.
 */
package com.ixrenix.permit.practice.test.exampractice;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixrenix.permit.practice.test.R;
import com.ixrenix.permit.practice.test.adapter.ExamPagerAdapter;
import com.ixrenix.permit.practice.test.adapter.PracticeQuestionAdapter;
import com.ixrenix.permit.practice.test.database.TestDatabase;
import com.ixrenix.permit.practice.test.main.BaseAdActivity;
import com.ixrenix.permit.practice.test.model.QuestionNew;
import com.ixrenix.permit.practice.test.model.State;
import com.ixrenix.permit.practice.test.model.TestNew;
import com.ixrenix.permit.practice.test.utils.CustomTextView;
import com.ixrenix.permit.practice.test.utils.DialogBuilder;
import com.ixrenix.permit.practice.test.utils.PreferenceUtils;
import com.rey.material.widget.FrameLayout;
import com.takusemba.spotlight.OnSpotlightEndedListener;
import com.takusemba.spotlight.OnSpotlightStartedListener;
import com.takusemba.spotlight.OnTargetStateChangedListener;
import com.takusemba.spotlight.SimpleTarget;
import com.takusemba.spotlight.Spotlight;

import java.util.ArrayList;

public class TestQuestPracticeActivity extends BaseAdActivity {
    /**
     * Package-private so the drawer-toggle and unfinished-question helpers in this package can
     * open and close it.
     */
    DrawerLayout drawerLayout;
    private RelativeLayout rightNavView;
    /**
     * Index of the page being shown. It is written here and by the helper callbacks, and saved to
     * the database on each page selection.
     */
    int currentIndex;
    CustomTextView rightTitle;
    CustomTextView bottomTitle;
    ViewPager viewPager;
    /**
     * Questions in pager order; both the pager adapter and the grid adapter are built over this
     * list, and positions are shared by index.
     */
    ArrayList<QuestionNew> questions;
    RecyclerView recyclerView;
    private PracticeQuestionAdapter gridAdapter;
    private TestNew test;
    private State state;
    private TestDatabase database;
    private ImageView nextIcon, previousIcon, bookmarkIcon;

    /**
     * Brings everything that depends on the position in step with the pager: grid highlight, both
     * titles, saved progress, and the bookmark, previous and next tints.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {

            // The spotlight guide is tried only on a real page move, and it shows at most once
            // because showSpotlightGuide sets its flag first.
            if (currentIndex != position) {
                showSpotlightGuide();
            }
            currentIndex = position;

            gridAdapter.updateSelection(currentIndex);
            bottomTitle.setText(getResources().getString(R.string.question) + " " + (currentIndex + 1) + " / " + questions.size());

            // A finished test keeps RESTART in the right title instead of the counter.
            if (!test.isIs_finish()) {
                rightTitle.setText((currentIndex + 1) + " / " + questions.size());
            }
            gridAdapter.setSelectedPosition(currentIndex);
            // Saves the position; onCreate reads it back through getCurrent_question_practice to
            // reopen on this question.
            database.updateCurrentQuestionPractice(test, currentIndex);
            // Any positive mark counts as bookmarked; the bookmark button writes either 1000 or 0.
            if (questions.get(currentIndex).getQuestionMarked() > 0) {
                bookmarkIcon.setColorFilter(getResources().getColor(R.color.primary));
            } else {
                bookmarkIcon.setColorFilter(getResources().getColor(R.color.color_text_item_setting_dim));
            }

            // Previous is dimmed on the first page and next on the last; with 20 questions, next
            // dims at index 19.
            if (currentIndex == 0) {
                previousIcon.setColorFilter(getResources().getColor(R.color.color_text_item_setting_dim));
            } else {
                previousIcon.setColorFilter(getResources().getColor(R.color.primary));
            }

            if (currentIndex == questions.size() - 1) {
                nextIcon.setColorFilter(getResources().getColor(R.color.color_text_item_setting_dim));
            } else {
                nextIcon.setColorFilter(getResources().getColor(R.color.primary));
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * Offers a jump to the first unanswered question when every question from position onward has
     * an answer but fewer answers exist overall than the test's question total. For example, with
     * 10 questions, position 7 and answers only on questions 2 to 9: indices 7 to 9 are answered,
     * so isAnswer stays true, and answered is 8, which is below 10. The dialog then appears, and
     * its button leads to question 0.
     */
    public void checkUnfinishedQuestions(int position) {

        int good = 0;
        int answered = 0;
        // An answer counts only when it is non-null and non-empty.
        for (int i = 0; i < questions.size(); i++) {
            QuestionNew question = questions.get(i);
            if (question.getAnswer_practice() != null && !question.getAnswer_practice().equals("")) {
                answered = answered + 1;
            }
            if (question.getAnswer_practice() != null && !question.getAnswer_practice().equals("")) {
                if (question.getAnswer_practice().equals(question.getAnswer_correct())) {
                    good = good + 1;
                }
            }
        }
        boolean isAnswer = true;
        // The scan stops at the first blank answer; if position is at or past the end, the range
        // is empty and isAnswer stays true.
        for (int i = position; i < questions.size(); i++) {
            QuestionNew question = questions.get(i);
            if (question.getAnswer_practice() == null || (question.getAnswer_practice() != null && question.getAnswer_practice().equals(""))) {
                isAnswer = false;
                break;
            }
        }

        if (isAnswer==true){
            // This uses the test's own State, not the state field read from the intent.
            if (answered < test.getState().getTotal_many_questions()) {
                DialogBuilder.AlertBuilder alertBuilder = new DialogBuilder.AlertBuilder(TestQuestPracticeActivity.this);
                alertBuilder.setTitle(getString(R.string.test_result));
                alertBuilder.setCancelable(false);
                alertBuilder.setCanceledOnTouchOutside(false);
                // The dialog can't be cancelled or dismissed by an outside touch, so the neutral
                // button is its only action.
                alertBuilder.setMessage(getString(R.string.not_finish_pratice));
                alertBuilder.setNeutralText("Go to unfinished question");
                alertBuilder.setNeutralListener(new UnfinishedQuestionListener(this));
                alertBuilder.show();

            }
        }
    }


    /**
     * Expects the "test" and "state" parcelables in the intent extras, and at least one question,
     * because questions.get(currentIndex) is read unconditionally below.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so it is already false when the base class's onCreate runs.
        bannerEnabled = false;
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_test_quest_practice);
        test = getIntent().getExtras().getParcelable("test");
        state = getIntent().getExtras().getParcelable("state");
        // A test whose checked count already equals the question total opens as finished.
        if (test.getTotal_checked_practice() == state.getTotal_many_questions()) {
            test.setIs_finish(true);
        }
        bottomTitle = findViewById(R.id.bottomTitle);
        viewPager = findViewById(R.id.viewpager);
        recyclerView = findViewById(R.id.list);
        nextIcon = findViewById(R.id.icon_next);
        previousIcon = findViewById(R.id.icon_previous);
        bookmarkIcon = findViewById(R.id.icon_bookmark);
        drawerLayout = findViewById(R.id.drawer_layout);
        drawerLayout.setScrimColor(getResources().getColor(R.color.transparent));

        // Leaves room for 13 grid rows: the screen height minus 80dp twice and 5dp fourteen times,
        // divided by 13. On a 1920px screen at density 3, that is 1920 - 480 - 210 = 1230, giving
        // itemWidth = 94px.
        int heightTmp = getScreenHeight() - dpToPx(this, 80) * 2 - dpToPx(this, 5) * 14;
        final int itemWidth = heightTmp / 13;
        database = new TestDatabase(this);
        questions = database.getQuestionsByTest(test.getId());
        // Must come before any use of rightTitle, because initViews assigns it.
        initViews();
        ExamPagerAdapter examPagerAdapter = new ExamPagerAdapter(getSupportFragmentManager(), 0, questions);
        viewPager.addOnPageChangeListener(pageChangeListener);
        viewPager.setAdapter(examPagerAdapter);

        // The saved position is restored in a post that runs after onCreate returns. Moving to a
        // different page there fires onPageSelected, which corrects the icon tints set below.
        if (test.getCurrent_question_practice() > 0) {
            viewPager.post(new Runnable() {
                @Override
                public void run() {
                    currentIndex = test.getCurrent_question_practice();
                    bottomTitle.setText("Question " + (currentIndex + 1) + " / " + questions.size());
                    // A finished test keeps its "RESTART" label, as in onPageSelected.
                    if (!test.isIs_finish()) {
                        rightTitle.setText((currentIndex + 1) + " / " + questions.size());
                    }
                    viewPager.setCurrentItem(currentIndex, false);
                }
            });
        } else {
            currentIndex = 0;
            bottomTitle.setText("Question " + (currentIndex + 1) + " / " + questions.size());
            rightTitle.setText((currentIndex + 1) + " / " + questions.size());
        }

        // This still runs before the posted restore, so currentIndex is 0 here even for a resumed
        // test.
        if (currentIndex == 0) {
            previousIcon.setColorFilter(getResources().getColor(R.color.color_text_item_setting_dim));

        } else {
            previousIcon.setColorFilter(getResources().getColor(R.color.primary));
        }

        if (currentIndex == questions.size() - 1) {
            nextIcon.setColorFilter(getResources().getColor(R.color.color_text_item_setting_dim));
        } else {
            nextIcon.setColorFilter(getResources().getColor(R.color.primary));
        }

        if (questions.get(currentIndex).getQuestionMarked() > 0) {
            bookmarkIcon.setColorFilter(getResources().getColor(R.color.primary));
        } else {
            bookmarkIcon.setColorFilter(getResources().getColor(R.color.color_text_item_setting_dim));
        }

        int screenWidth = getScreenWidth();
        // Two columns; the drawer width set below is sized to fit them.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        gridAdapter = new PracticeQuestionAdapter(questions, this, itemWidth);
        // Cell selectability follows the finished flag; saveAnswer turns it on when the test
        // finishes and restartTest turns it off.
        gridAdapter.setSelectable(test.isIs_finish());
        gridAdapter.setOnItemClickListener(new GridItemClickListener(this));
        recyclerView.setAdapter(gridAdapter);
        gridAdapter.setSelectedPosition(currentIndex);

        nextIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The index advances at once and only the page change is posted. Each posted run
                // reads currentIndex when it runs, so rapid taps stop at the last page.
                if (currentIndex < questions.size() - 1) {
                    currentIndex = currentIndex + 1;
                    viewPager.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            viewPager.setCurrentItem(currentIndex, true);
                        }
                    }, 0);
                }
            }
        });

        previousIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the next button: it stops at index 0.
                if (currentIndex > 0) {
                    currentIndex = currentIndex - 1;
                    viewPager.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            viewPager.setCurrentItem(currentIndex, true);
                        }
                    }, 0);
                }
            }
        });

        bookmarkIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The database is updated first; the in-memory mark changes only if
                // updateQuestionMarked returns a positive count, so the tint below matches what
                // was stored.
                if (questions.get(currentIndex).getQuestionMarked() > 0) {
                    int result = database.updateQuestionMarked(test, questions.get(currentIndex), false);
                    if (result > 0) {
                        questions.get(currentIndex).setQuestionMarked(0);
                    }
                } else {
                    int result = database.updateQuestionMarked(test, questions.get(currentIndex), true);
                    if (result > 0) {
                        // Any value above 0 reads as bookmarked everywhere in this class.
                        questions.get(currentIndex).setQuestionMarked(1000);
                    }
                }

                if (questions.get(currentIndex).getQuestionMarked() > 0) {
                    bookmarkIcon.setColorFilter(getResources().getColor(R.color.primary));
                } else {
                    bookmarkIcon.setColorFilter(getResources().getColor(R.color.color_text_item_setting_dim));
                }
            }
        });

        // For a finished test, the right title becomes a RESTART button; confirming its dialog
        // runs restartTest from the callback given to showAdThenRunFast.
        if (test.isIs_finish()) {
            bottomTitle.setText("Question 1 / " + questions.size());
            rightTitle.setText("RESTART");
            rightTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rechecked at click time because restartTest clears the flag while this
                    // listener stays attached.
                    if (test.isIs_finish()) {
                        DialogBuilder.AlertBuilder alertBuilder = new DialogBuilder.AlertBuilder(TestQuestPracticeActivity.this);
                        alertBuilder.setTitle(getResources().getString(R.string.end_test));
                        alertBuilder.setMessage(getString(R.string.do_again_test_confirm));
                        alertBuilder.setPositiveText(getResources().getString(R.string.ok));
                        alertBuilder.setNegativeText(getResources().getString(R.string.cancel));
                        alertBuilder.setPositiveListener(new DialogBuilder.DialogClickListener() {
                            @Override
                            public void onClick() {
                                showAdThenRunFast(new AdFinishedCallback() {
                                    @Override
                                    public void onFinished() {
                                        restartTest();
                                    }
                                });
                            }
                        });
                        alertBuilder.show();
                    }
                }
            });
        } else {
            // An unfinished test shows the saved position, 1-based.
            bottomTitle.setText("Question " + (test.getCurrent_question_practice() + 1) + " / " + questions.size());
        }

        rightNavView = (RelativeLayout) findViewById(R.id.nav_view_right);
        // Sizes the drawer panel to two grid columns plus 10dp after a 10ms delay; at density 3
        // with itemWidth 94, that is 94 * 2 + 30 = 218px.
        rightNavView.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams params = rightNavView.getLayoutParams();
                params.width = itemWidth * 2 + dpToPx(TestQuestPracticeActivity.this, 10);
                rightNavView.requestLayout();
            }
        }, 10);

        // Shown only until its OK button has been tapped once.
        showGuideDialog();
    }

    /**
     * Resets the test's counters and finished flag in the database, blanks every saved answer,
     * rebuilds the pager from page 0, and refreshes the grid and controls.
     */
    public void restartTest() {
        currentIndex = 0;
        test.setCurrent_question_practice(0);
        test.setTotal_success_practice(0);
        test.setTotal_checked_practice(0);
        test.setIs_finish(false);
        database.updateTestPracticeProgress(test);

        // Makes one database write per question to clear its practice answer.
        for (int i = 0; i < questions.size(); i++) {
            QuestionNew question = questions.get(i);
            question.setAnswer_practice("");
            database.updateAnswerPractice(test, question);
        }
        // runOnUiThread runs the block at once when called on the UI thread and posts it
        // otherwise.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (gridAdapter != null) {
                    gridAdapter.setSelectable(false);
                    gridAdapter.notifyDataSetChanged();
                }
            }
        });
        // The test is no longer finished, so the counter replaces RESTART.
        rightTitle.setText("1 / " + questions.size());

        // A fresh adapter over the same list, so the pages are rebuilt with the blanked answers.
        ExamPagerAdapter examPagerAdapter = new ExamPagerAdapter(getSupportFragmentManager(), 0,
                questions);
        viewPager.addOnPageChangeListener(pageChangeListener);
        viewPager.setAdapter(examPagerAdapter);
        currentIndex = 0;
        test.setCurrent_question_practice(0);
        bottomTitle.setText("Question " + (currentIndex + 1) + " / " + questions.size());
        gridAdapter.setSelectedPosition(currentIndex);
        // setAdapter puts the pager on page 0 without a page-selected call, so the grid and the
        // icons are brought to page 0 here.
        pageChangeListener.onPageSelected(currentIndex);
    }

    /**
     * Pixel height of the default display, used to size the grid cells.
     */
    public int getScreenHeight() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int height = size.y;
        return height;
    }

    /**
     * Pixel width counterpart of getScreenHeight.
     */
    public int getScreenWidth() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        return width;
    }

    public int dpToPx(Context context, float dp) {
        // The cast truncates toward zero: 5dp at density 2.625 gives 13.125, which becomes 13px.
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Assigns rightTitle, which onCreate relies on right afterwards, shows the test name in the
     * timeCounter view, and wires the back and list buttons.
     */
    public void initViews() {
        rightTitle = (CustomTextView) findViewById(R.id.rightTitle);

        TextView timer = findViewById(R.id.timeCounter);
        timer.setText(test.getName());
        FrameLayout btnBack = findViewById(R.id.btn_back);
        applyRoundedBackground(btnBack);
        btnBack.setOnClickListener(new BackClickListener(this));

        FrameLayout btnList = findViewById(R.id.btn_list);
        applyRoundedBackground(btnList);
        // The list button toggles the end drawer that holds the question grid.
        btnList.setOnClickListener(new DrawerToggleClickListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any failure to close the database is swallowed so that destruction still completes.
        try {
            database.close();
        } catch (Exception ex) { /* ignore */ }
    }

    /**
     * Back closes an open drawer first, checking the start side before the end side, and leaves
     * the screen only when neither is open.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (drawer.isDrawerOpen(GravityCompat.END)) {
            drawer.closeDrawer(GravityCompat.END);
        } else {
            super.onBackPressed();
        }
    }

    public void showGuideDialog() {
        final String KEY_DIALOG_GUIDE = "DIALOG_LEARN_GUIDE";
        // The flag is written only when OK is tapped; because the dialog can't be cancelled, OK is
        // its only way out.
        if (!PreferenceUtils.getBoolean(KEY_DIALOG_GUIDE)) {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog_guide);
            dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    dialog.dismiss();
                    PreferenceUtils.putBoolean(KEY_DIALOG_GUIDE, true);
                    if (drawerLayout != null) {
                        // After OK, the end drawer is opened 10ms later to show the question grid.
                        drawerLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                drawerLayout.openDrawer(GravityCompat.END);
                            }
                        }, 10);
                    }
                }
            });
            dialog.show();
        }
    }

    public void showSpotlightGuide() {
        String key="GUIDE_TEST";
        // The flag is set before the tour is built, so the tour runs at most once even if it is
        // closed early.
        if (!PreferenceUtils.getBoolean(key)) {
            PreferenceUtils.putBoolean(key, true);
            View menuList = findViewById(R.id.btn_list);
            SimpleTarget simpleTarget = new SimpleTarget.Builder(TestQuestPracticeActivity.this)
                    .setPoint(menuList)
                    .setRadius(64)
                    .setTitle(getResources().getString(R.string.guide_menu_title))
                    .setDescription(getResources().getString(R.string.guide_menu_content))
                    .setOnSpotlightStartedListener(new OnTargetStateChangedListener<SimpleTarget>() {
                        @Override
                        public void onStarted(SimpleTarget target) {
                        }

                        @Override
                        public void onEnded(SimpleTarget target) {
                        }
                    })
                    .build();

            SimpleTarget simpleTarget2 = new SimpleTarget.Builder(TestQuestPracticeActivity.this)
                    .setPoint(bookmarkIcon)
                    .setRadius(64)
                    .setTitle(getResources().getString(R.string.guide_bookmark_title))
                    .setDescription(getResources().getString(R.string.guide_bookmark_content))
                    .setOnSpotlightStartedListener(new OnTargetStateChangedListener<SimpleTarget>() {
                        @Override
                        public void onStarted(SimpleTarget target) {
                        }

                        @Override
                        public void onEnded(SimpleTarget target) {

                        }
                    })
                    .build();

            // Highlights the list button and then the bookmark icon in setTargets order, each for
            // 1000ms; touching outside closes the tour.
            Spotlight.with(this)
                    .setOverlayColor(ContextCompat.getColor(TestQuestPracticeActivity.this, R.color.bg_splotlight))
                    .setDuration(1000L)
                    .setAnimation(new DecelerateInterpolator(2f))
                    .setTargets(simpleTarget, simpleTarget2)
                    .setClosedOnTouchedOutside(true)
                    .setOnSpotlightStartedListener(new OnSpotlightStartedListener() {
                        @Override
                        public void onStarted() {

                        }
                    })
                    .setOnSpotlightEndedListener(new OnSpotlightEndedListener() {
                        @Override
                        public void onEnded() {

                        }
                    })
                    .start();
        }

    }

    /**
     * Saves one answer at position, recounts every answer, and finishes the test when all
     * questions are checked; the scores are saved on every call.
     */
    public void saveAnswer(final QuestionNew question, final int position) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //Stuff that updates the UI
                if (gridAdapter != null) {
                    gridAdapter.notifyItemChanged(position);
                }
            }
        });

        // Replaces the list entry before the recount, so the new answer is counted.
        questions.set(position, question);
        database.updateAnswerPractice(test, question);

        int checkedTmp = 0;
        int successTmp = 0;

        // A full recount rather than an increment, so answering the same question again can't
        // count twice. For example, with 4 answered questions of which 3 match answer_correct,
        // checked is 4 and success is 3.
        for (int i = 0; i < questions.size(); i++) {
            QuestionNew item = questions.get(i);
            if (item.getAnswer_practice() != null && !item.getAnswer_practice().equals("")) {
                checkedTmp = checkedTmp + 1;
            }
            if (item.getAnswer_practice() != null && !item.getAnswer_practice().equals("")) {
                if (item.getAnswer_practice().equals(item.getAnswer_correct())) {
                    successTmp = successTmp + 1;
                }
            }

        }

        test.setTotal_checked_practice(checkedTmp);
        test.setTotal_success_practice(successTmp);
        // This compares against the intent's state, whereas checkUnfinishedQuestions uses
        // test.getState().
        if (checkedTmp == state.getTotal_many_questions()) {
            test.setIs_finish(true);
            gridAdapter.setSelectable(true);
            rightTitle.setText("RESTART");
            // setOnClickListener replaces any listener set earlier, so finishing again leaves one
            // RESTART handler.
            rightTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (test.isIs_finish()) {
                        DialogBuilder.AlertBuilder alertBuilder = new DialogBuilder.AlertBuilder(TestQuestPracticeActivity.this);
                        alertBuilder.setTitle(getResources().getString(R.string.end_test));
                        alertBuilder.setMessage(getString(R.string.do_again_test_confirm));
                        alertBuilder.setPositiveText(getResources().getString(R.string.ok));
                        alertBuilder.setNegativeText(getResources().getString(R.string.cancel));
                        alertBuilder.setPositiveListener(new DialogBuilder.DialogClickListener() {
                            @Override
                            public void onClick() {
                                showAdThenRunFast(new AdFinishedCallback() {
                                    @Override
                                    public void onFinished() {
                                        restartTest();
                                    }
                                });
                            }
                        });
                        alertBuilder.show();
                    }
                }
            });
        }
        // Scores are written whether or not the test finished.
        database.updatePracticeScores(test);
    }

}
