/*
 * Runs one mock-test session: a ViewPager shows the questions of the test passed in the intent
 * extra "test", loaded through TestDatabase, while a two-column grid in the right drawer lists the
 * same questions and jumps to any of them. The shared currentIndex, the page listener, the
 * next/previous buttons and the grid taps keep the page, the "Question n / N" label, the icon
 * tints and the saved position in step. Answers arrive through updateAnswer, which stores each one
 * and recounts the scores. The right-menu button either grades the attempt through submitTest or
 * clears it for a new try, each after an ad from the base activity. Two first-run guides, a dialog
 * and a spotlight, are gated by preference flags.
 */
package com.ixrenix.permit.practice.test.testquestion;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixrenix.permit.practice.test.R;
import com.ixrenix.permit.practice.test.adapter.QuestionGridAdapter;
import com.ixrenix.permit.practice.test.adapter.TestQuestionPagerAdapter;
import com.ixrenix.permit.practice.test.database.TestDatabase;
import com.ixrenix.permit.practice.test.main.BaseAdActivity;
import com.ixrenix.permit.practice.test.model.QuestionNew;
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
import java.util.List;

/**
 * TestQuestActivity — Màn hình trả lời câu hỏi trong mock test.
 * Hiển thị danh sách câu hỏi dạng ViewPager, sidebar danh sách câu bên phải,
 * xử lý nộp bài thi, tính điểm, đánh dấu câu và quảng cáo.
 */
public class TestQuestActivity extends BaseAdActivity {

    /**
     * Shows "Question n / N" with n one-based; each path that changes the page rewrites it from
     * currentIndex, so it must be refreshed whenever currentIndex moves.
     */
    CustomTextView bottomTitleView;
    CustomTextView rightTitleView;
    /**
     * Right-side drawer holding the question grid; it is opened after submission, by the list
     * button and after the first-run dialog. Its scrim is made transparent in onCreate.
     */
    DrawerLayout drawerLayout;

    /**
     * Container whose width is set at the end of onCreate from the grid cell size, so that two
     * columns of cells fit.
     */
    private RelativeLayout rightNavView;

    /**
     * Opened in onCreate and closed in onDestroy; every answer, bookmark and progress change goes
     * through it.
     */
    TestDatabase questionRepo;
    /**
     * Test read from the intent extra "test"; its finish flag, saved position and counters are
     * changed here and then written back through questionRepo.
     */
    TestNew test;
    /**
     * The one list object handed to both the pager adapter and the grid adapter; updateAnswer
     * replaces entries in it and the redo path clears answers in it.
     */
    ArrayList<QuestionNew> questions;

    /**
     * Zero-based page being shown, in the range 0 to questions.size() - 1. Buttons and grid taps
     * set it before moving the pager, which is how onPageSelected tells their moves apart from a
     * swipe.
     */
    int currentIndex;

    /**
     * Its adapter is rebuilt at start, after submission and after a redo, each time over the same
     * question list.
     */
    ViewPager viewPager;
    RecyclerView questionList;
    /**
     * Created in onCreate after the position restore has been posted; pageListener uses it, so it
     * must exist before any page change is delivered.
     */
    QuestionGridAdapter gridAdapter;

    /**
     * Tinted primary when usable or marked and dim otherwise; onPageSelected recomputes all three
     * on each page change.
     */
    private ImageView nextIcon, previousIcon, bookmarkIcon;
    /**
     * Tapping it offers submission while the test is open and a fresh attempt once it is finished.
     */
    private com.rey.material.widget.RelativeLayout rightMenuLayout;

    /**
     * OnPageChangeListener — xử lý event khi người dùng swipe ViewPager
     * để ở đây để update ui
     */
    ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        // Only page selection matters here; the scroll callbacks are left empty.
        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

        }

        /**
         * Gọi khi trang ViewPager được chọn.
         * Cập nhật: tiêu đề bottom bar, sidebar grid, nút prev/next, trạng thái bookmark,
         * lưu vị trí câu hỏi hiện tại vào DB.
         */
        @Override
        public void onPageSelected(int position) {
            // Moves made in this class set currentIndex before moving the pager, so the spotlight
            // guide is reached by swiping rather than by the buttons or the grid. Example: on
            // index 2, a swipe to 3 finds currentIndex still 2 and calls showSpotlightGuide;
            // tapping next sets it to 3 first and skips the guide.
            if(currentIndex != position)
                showSpotlightGuide();
            currentIndex = position;
            // The grid highlight follows the new page, and the position is stored on every change
            // so reopening the test resumes on this question.
            gridAdapter.updateSelection(currentIndex);
            bottomTitleView.setText(getResources().getString(R.string.question)+" "+ (currentIndex + 1) + " / " + questions.size());
            gridAdapter.setSelectedPosition(position);
            questionRepo.updateCurrentQuestionExam(test, currentIndex);
            // Any positive mark value counts as bookmarked.
            if (questions.get(position).getQuestionMarked() > 0) {
                bookmarkIcon.setColorFilter(getResources().getColor(R.color.primary));
            } else {
                bookmarkIcon.setColorFilter(getResources().getColor(R.color.color_text_item_setting_dim));
            }

            // Previous is dimmed on the first page and next on the last; with a single question
            // both are dimmed.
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
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Xử lý nộp bài thi:
     * đếm số câu đúng, lưu lại các câu trả lời sai, lưu kết quả vào DB,
     * cập nhật nút bên phải, mở sidebar khi nộp bài,
     * cập nhật UI grid, sau đó tạo adapter cho ViewPager,
     * gán listener, khôi phục vị trí câu hỏi hiện tại (nếu có).
     */
    public void submitTest() {
        // Marks the attempt finished and records the page it was submitted from, so the restore
        // step at the end lands back on it.
        test.setIs_finish(true);
        test.setCurrent_question_exam(currentIndex);
        int totalSuccess = 0;
        // Walks every question: a non-null answer that differs from the correct one is written
        // again through updateAnswerExam, and a matching answer adds one to the correct count.
        for (int i = 0; i < questions.size(); i++) {
            QuestionNew q = questions.get(i);
            if (q.getAnswer_exam() != null && !q.getAnswer_exam().equals(q.getAnswer_correct())) {
                questionRepo.updateAnswerExam(test, q);
            } else if (q.getAnswer_exam().equals(q.getAnswer_correct())) {
                totalSuccess++;
            }
        }
        // The checked total becomes the full question count, not the answered count that
        // updateAnswer stores. Example: 20 questions with 15 answered and 12 right stores 20 and
        // 12.
        test.setTotal_check_exam(questions.size());
        test.setTotal_success_exam(totalSuccess);
        // Saves the finish flag, the position and both counters in one call.
        questionRepo.updateTestExamProgress(test);
        // is_finish was set at the top of this method, so the label always becomes the do-again
        // text here.
        if(test.isIs_finish())
            rightTitleView.setText(getResources().getString(R.string.do_again));
        else
            rightTitleView.setText(getResources().getString(R.string.end_test));
        // Opens the right drawer to show the results; if the left drawer is open, the right one is
        // closed instead.
        if(test.isIs_finish()&&drawerLayout!=null)
            if (!drawerLayout.isDrawerOpen(GravityCompat.START))
                drawerLayout.openDrawer(GravityCompat.END);
            else
                drawerLayout.closeDrawer(GravityCompat.END);
        // Cập nhật UI adapter
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Switching the grid into answer mode and redrawing every cell makes the right and
                // wrong answers visible in the sidebar.
                if(gridAdapter != null) {
                    gridAdapter.setShowAnswers(true);
                    gridAdapter.notifyDataSetChanged();
                }
            }
        });
        // A fresh adapter over the same list makes the pager rebuild its pages in their finished
        // state.
        TestQuestionPagerAdapter internalAdapter = new TestQuestionPagerAdapter(getSupportFragmentManager(), 0, questions);
        viewPager.addOnPageChangeListener(pageListener);
        viewPager.setAdapter(internalAdapter);
        // Khôi phục vị trí câu hỏi hiện tại
        if(test.getCurrent_question_exam()>0){
            viewPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    currentIndex = test.getCurrent_question_exam();
                    bottomTitleView.setText(getResources().getString(R.string.question)+" "+ (currentIndex + 1) + " / " + questions.size());
                    gridAdapter.setSelectedPosition(currentIndex);
                    viewPager.setCurrentItem(test.getCurrent_question_exam(), false);
                }
            }, 100);
        }
        else{
            bottomTitleView.setText(getResources().getString(R.string.question)+" "+ (currentIndex + 1) + " / " + questions.size());
            gridAdapter.setSelectedPosition(currentIndex);
        }
    }

    /**
     * Đo chiều cao màn hình hiện tại (dùng để tính kích thước ô grid câu hỏi).
     */
    public int getScreenHeight() {
        // Height in pixels of the default display as getSize reports it, which can leave out
        // system bars; onCreate uses it to size the grid cells.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.y;
    }

    /**
     * Returns the same test object this activity keeps updating, so a caller sees its current
     * flags and counters.
     */
    public TestNew getTest() {
        return test;
    }

    /**
     * Chuyển đổi dp sang px theo mật độ màn hình.
     */
    public int dpToPx(Context context, float dp) {
        // Multiplies by the display density and truncates toward zero. Example: 5 dp at density
        // 1.5 gives 7.5, returned as 7; 80 dp at density 2.75 gives 220.
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int px = (int) (dp * displayMetrics.density);
        return px;
    }

    /**
     * Cài đặt UI cho toolbar trên và tiêu đề câu hỏi.
     * Gắn sự kiện mở/đóng sidebar và nút quay lại.
     */
    public void setupViews() {
        // Needs test to be loaded already, since the right label and the title are read from it;
        // onCreate calls this after the intent extra and the questions are read.
        rightTitleView = (CustomTextView) findViewById(R.id.rightTitle);
        if(test.isIs_finish())
            rightTitleView.setText(getResources().getString(R.string.do_again));
        else
            rightTitleView.setText(getResources().getString(R.string.end_test));
        CustomTextView topTitleView = findViewById(R.id.timeCounter);
        topTitleView.setText(test.getName());
        FrameLayout backButton = findViewById(R.id.btn_back);
        applyRoundedBackground(backButton);
        // Back goes through onBackPressed below, so an open drawer and the pause prompt are
        // handled as with the system back key.
        backButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                onBackPressed();
            }
        });
        FrameLayout listBtn = findViewById(R.id.btn_list);
        applyRoundedBackground(listBtn);
        listBtn.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {

                // Toggles the right drawer open or closed.
                if(drawerLayout!=null)
                    if (!drawerLayout.isDrawerOpen(GravityCompat.END))
                        drawerLayout.openDrawer(GravityCompat.END);
                    else
                        drawerLayout.closeDrawer(GravityCompat.END);
            }
        });

    }

    /**
     * Hiển thị dialog hướng dẫn lần đầu khi vào màn hình thi.
     * Dialog chỉ hiện một lần (lưu flag "DIALOG_LEARN_GUIDE_EXAM" trong preference).
     * Bấm nút xác nhận sẽ đóng dialog và mở sidebar bên phải.
     **/
    public void showGuideDialog(){
    // Shown only while the flag is unset, and the flag is written only when OK is tapped, so the
    // dialog comes back on each visit until it has been confirmed.
    if(!PreferenceUtils.getBoolean("DIALOG_LEARN_GUIDE_EXAM")) {
            Dialog mDialog = new Dialog(this);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        // With cancel by back key and by outside touch both turned off, the OK button is the only
        // way to close it, and that is where the flag gets stored.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);

        mDialog.setContentView(R.layout.dialog_guide);
        mDialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDialog.cancel();
                mDialog.dismiss();
                PreferenceUtils.putBoolean("DIALOG_LEARN_GUIDE_EXAM", true);
                if(drawerLayout!=null) {
                    // The right drawer is opened through a 10 ms post on the drawer view, as a
                    // separate step after this click has been handled.
                    drawerLayout.postDelayed(new Runnable() {
                    public void run() {
                        drawerLayout.openDrawer(GravityCompat.END);
                    }
                    }, 10);
                }

            }
        });

        mDialog.show();
    }
    }


    /**
     * Hiển thị spotlight hướng dẫn nút menu drawer và nút bookmark
     * khi người dùng chuyển sang câu hỏi khác lần đầu.
     * Chỉ hiện 1 lần (lưu flag "GUIDE_EXAM" trong preference).
      */
    public void showSpotlightGuide(){
        // The flag is stored before the spotlight starts, so the guide is shown at most once even
        // if the user closes it early.
        if(!PreferenceUtils.getBoolean("GUIDE_EXAM")) {
            PreferenceUtils.putBoolean("GUIDE_EXAM", true);
            List<SimpleTarget> targets = new ArrayList<>();

            // Targets are added in order, the list button first and then the bookmark icon, each
            // circled with a radius of 64; their per-target callbacks do nothing.
            SimpleTarget.Builder builderMenuTarget = new SimpleTarget.Builder(this)
                    .setPoint(findViewById(R.id.btn_list))
                    .setRadius(64f)
                    .setTitle(getResources().getString(R.string.guide_menu_title))
                    .setDescription(getResources().getString(R.string.guide_menu_content)).setOnSpotlightStartedListener(
                            new OnTargetStateChangedListener<SimpleTarget>() {
                                @Override
                                public void onStarted(SimpleTarget target) {

                                }

                                @Override
                                public void onEnded(SimpleTarget target) {

                                }
                            }
                    );
            targets.add(builderMenuTarget.build());
            SimpleTarget.Builder builderBookmarkTarget = new SimpleTarget.Builder(this)
                    .setPoint(bookmarkIcon)
                    .setRadius(64f)
                    .setTitle(getResources().getString(R.string.guide_bookmark_title))
                    .setDescription(getResources().getString(R.string.guide_bookmark_content)).setOnSpotlightStartedListener(
                            new OnTargetStateChangedListener<SimpleTarget>() {
                                @Override
                                public void onStarted(SimpleTarget target) {

                                }

                                @Override
                                public void onEnded(SimpleTarget target) {

                                }
                            }
                    );
            targets.add(builderBookmarkTarget.build());
            // Dim overlay, a 1000 ms decelerating animation, and a touch outside closes the
            // spotlight; its start and end callbacks are empty.
            Spotlight.with(this)
                    .setOverlayColor(ContextCompat.getColor(this, R.color.bg_splotlight))
                    .setDuration(1000L)
                    .setAnimation(new DecelerateInterpolator(2f))
                    .setTargets(targets.toArray(new SimpleTarget[0]))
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
     * Cập nhật đáp án người dùng cho câu hỏi tại vị trí pos, lưu vào DB
     * và tính lại số câu đã làm / số câu đúng.
     *
     * @param pos — vị trí câu hỏi
     */
    public void updateAnswer(final QuestionNew answeredQuestion,final int pos) {
        // pos must be a valid index; the answered object replaces the entry in the shared list so
        // later counts and the grid cell use it.
        questions.set(pos, answeredQuestion);
        questionRepo.updateAnswerExam(test, answeredQuestion);
        int success = 0;
        int checks = 0;
        // Recounts both totals from scratch on each answer instead of adjusting them, so a changed
        // answer is counted once. Example: answers "A", "" and null against correct "A", "B", "C"
        // give checks 1 and success 1.
        for (int i = 0; i < questions.size(); i++) {
            QuestionNew q = questions.get(i);
            if (q.getAnswer_exam() != null && !q.getAnswer_exam().equals("")) {
                checks++;
            }
            if (q.getAnswer_exam() != null && !q.getAnswer_exam().equals("") && q.getAnswer_exam().equals(q.getAnswer_correct())) {
                success++;
            }
        }
        test.setTotal_check_exam(checks);
        test.setTotal_success_exam(success);
        // Scores go through a separate call from the one submitTest and the redo path use for full
        // progress.
        questionRepo.updateTestExamScores(test);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(gridAdapter != null) {
                    // Only the cell of the answered question is redrawn.
                    gridAdapter.notifyItemChanged(pos);
                }
            }
        });
    }


    /**
     * Order of handling: an open left drawer is closed first, then an open right drawer; only with
     * both closed does back try to leave the screen.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        int gravity = GravityCompat.START;
        if (drawer.isDrawerOpen(gravity)||drawer.isDrawerOpen(GravityCompat.END)) {
            if(drawer.isDrawerOpen(gravity))
            drawer.closeDrawer(gravity);
            else
                drawer.closeDrawer(GravityCompat.END);
        } else {
            // A finished test, or an open one with no answers yet, leaves at once; otherwise the
            // user is asked to confirm pausing.
            if(!test.isIs_finish()){
                int save_score = 0; // số câu đã trả lời
                for (int i=0;i <questions.size();i++){
                    QuestionNew q = questions.get(i);
                    if (q.getAnswer_exam() != null && !q.getAnswer_exam().equals("") && !q.getAnswer_exam().isEmpty())
                        save_score ++;
                }
                if(save_score>0) {
                    DialogBuilder.AlertBuilder builder = new DialogBuilder.AlertBuilder(this);
                    builder.setTitle(getResources().getString(R.string.do_pause));
                    builder.setMessage(getString(R.string.pause_test_confirm));
                    builder.setPositiveText(getResources().getString(R.string.ok));
                    builder.setNegativeText(getResources().getString(R.string.cancel));
                    builder.setPositiveListener(new DialogBuilder.DialogClickListener() {
                        @Override
                        public void onClick() {
                            // Calls the base back handling directly, skipping this override so the
                            // prompt is not shown again; answers and position are already stored
                            // as they change, so leaving needs no extra save.
                            TestQuestActivity.super.onBackPressed();
                        }
                    });
                    builder.show();
                }else
                    super.onBackPressed();
            }else
                super.onBackPressed();
        }
    }
    /**
     * Khởi tạo activity: đặt orientation PORTRAIT, inflate layout, nhận test từ intent,
     * load danh sách câu hỏi từ DB, tạo ViewPager adapter,
     * khôi phục vị trí câu hỏi đang làm dở, cài đặt drawer sidebar,
     * xử lý click bookmark, nút prev/next, nút làm lại/kết thúc bài
     * (hiện dialog xác nhận và hiển thị quảng cáo sau khi nhấn OK).
     */
    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The inherited banner flag is turned off before the base class onCreate runs.
        bannerEnabled = false;
        super.onCreate(savedInstanceState);
        // Chuyển màn hình sang chế độ thẳng đứng.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_test_quest);

        // The launching intent must carry the test as a parcelable under the key "test".
        test = (TestNew) getIntent().getExtras().getParcelable("test");

        bottomTitleView = (CustomTextView) findViewById(R.id.bottomTitle);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        questionList = (RecyclerView) findViewById(R.id.list);
        nextIcon = (ImageView) findViewById(R.id.icon_next);
        previousIcon = (ImageView) findViewById(R.id.icon_previous);
        bookmarkIcon = (ImageView) findViewById(R.id.icon_bookmark);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        rightMenuLayout = (com.rey.material.widget.RelativeLayout)  findViewById(R.id.rltRightMenu);
        drawerLayout.setScrimColor(getResources().getColor(R.color.transparent));

        // Grid cell height: two 80 dp bands and 14 gaps of 5 dp are taken from the screen height
        // and the rest split into 13 rows. Example: 1920 px at density 3 gives (1920 - 480 - 210)
        // / 13 = 94 px, with the fraction dropped.
        int spaceOffset = dpToPx(this, 80) * 2;
        int itemSpace = dpToPx(this, 5);
        int gridItemHeight = (getScreenHeight() - spaceOffset - 14 * itemSpace) / 13;

        questionRepo = new TestDatabase(this);
        // The list order is the index used by the pager, the grid and currentIndex; it must not be
        // empty, since element currentIndex is read below.
        questions = questionRepo.getQuestionsByTest(test.getId());

        setupViews();
        // The listener is attached before the adapter, so the posted restore move below is
        // reported to it.
        viewPager.addOnPageChangeListener(pageListener);
        TestQuestionPagerAdapter internalAdapter = new TestQuestionPagerAdapter(getSupportFragmentManager(), 0, questions);
        viewPager.setAdapter(internalAdapter);
        // A saved position past 0 is restored on a later pass of the UI thread, after onCreate has
        // finished and gridAdapter exists; the tints below are set for page 0 first, and
        // onPageSelected redoes them when the move lands.
        if(test.getCurrent_question_exam()>0){
            viewPager.post(new Runnable() {
                @Override
                public void run() {
                    currentIndex = test.getCurrent_question_exam();
                    bottomTitleView.setText(getResources().getString(R.string.question)+" "+ (currentIndex + 1) + " / " + questions.size());
                    viewPager.setCurrentItem(currentIndex, false);
                }
            });
        }
        else{
            currentIndex = 0;
            bottomTitleView.setText(getResources().getString(R.string.question)+" "+ (currentIndex + 1) + " / " + questions.size());
        }
        // Initial tints use the same rules as onPageSelected, applied to the page shown at start.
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

        // Two columns, matching the sidebar width set at the end of onCreate.
        questionList.setLayoutManager(new GridLayoutManager(this, 2));
        gridAdapter = new QuestionGridAdapter(questions, this, gridItemHeight);
        // A finished test opens with its answers already shown in the grid.
        gridAdapter.setShowAnswers(test.isIs_finish());
        gridAdapter.setOnItemClickListener(new QuestionGridAdapter.OnItemClickListener() {

            /**
             * Xử lý khi người dùng click câu trong ô grid:
             * - delay 10ms rồi show ad → sau ad mới cập nhật ViewPager
             * @param itemView: ô grid
             * @param position: câu hỏi đang bấm -index
             */
            @Override
            public void onItemClick(View itemView, final int position) {
                viewPager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showAdThenRun(new AdFinishedCallback() {
                            @Override
                            public void onFinished() {
                                // currentIndex is set before the move, so onPageSelected sees no
                                // change and does not start the spotlight.
                                currentIndex = position;
                                viewPager.setCurrentItem(position, false);
                            }
                        });
                    }
                }, 10);
            }
        });
        questionList.setAdapter(gridAdapter);
        gridAdapter.setSelectedPosition(currentIndex);
        nextIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The bounds check keeps currentIndex in range; the index rises at once and the
                // pager follows 10 ms later with an animated move. Example: on the last of 20
                // questions, index 19, the tap does nothing.
                if (currentIndex < questions.size() - 1) {
                    currentIndex++;
                    viewPager.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            viewPager.setCurrentItem(currentIndex, true);
                        }
                    }, 10);
                }
            }
        });
        previousIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Same pattern toward the first page; at index 0 the tap does nothing.
                if (currentIndex > 0) {
                    currentIndex--;
                    viewPager.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            viewPager.setCurrentItem(currentIndex, true);
                        }
                    }, 10);
                }

            }
        });

        bookmarkIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The in-memory mark changes only when the database update returns a positive
                // count: unmarking stores 0 and marking stores 1000, and the tint then follows the
                // stored value.
                if (questions.get(currentIndex).getQuestionMarked() > 0) {
                    if (questionRepo.updateQuestionMarked(test, questions.get(currentIndex), false) > 0)
                        questions.get(currentIndex).setQuestionMarked(0);
                } else {
                    if (questionRepo.updateQuestionMarked(test, questions.get(currentIndex), true) > 0)
                        questions.get(currentIndex).setQuestionMarked(1000);
                }
                if (questions.get(currentIndex).getQuestionMarked() > 0) {
                    bookmarkIcon.setColorFilter(getResources().getColor(R.color.primary));
                } else {
                    bookmarkIcon.setColorFilter(getResources().getColor(R.color.color_text_item_setting_dim));
                }
            }
        });

        rightMenuLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DialogBuilder.AlertBuilder builder;
                // While the test is open, submission is offered only once every question has a
                // non-null, non-empty answer.
                if (!test.isIs_finish()) {
                    boolean isFinish = true;
                    for (QuestionNew q : questions
                    ) {
                        if (q.getAnswer_exam() == null || q.getAnswer_exam().equals("") || q.getAnswer_exam().isEmpty()) {
                            isFinish = false;
                            break;
                        }
                    }
                    // With any question unanswered, a dialog says so and its neutral button jumps
                    // to the first unanswered one; the handler then returns without offering
                    // submission.
                    if(!isFinish) {
                     builder = new DialogBuilder.AlertBuilder(TestQuestActivity.this);
                    builder.setTitle(getString(R.string.end_test));
                    builder.setCancelable(false);
                    builder.setCanceledOnTouchOutside(false);
                    builder.setMessage(getString(R.string.not_finish_test));
                    builder.setNeutralText("Go to unfinished question");
                    builder.setNeutralListener(new DialogBuilder.DialogClickListener() {
                    @Override
                    public void onClick() {
                            // Scans from the first question and stops at the first null or empty
                            // answer; if there is none, nothing happens.
                            for(int i=0;i<questions.size();i++){
                                QuestionNew q = questions.get(i);
                                if (q.getAnswer_exam() == null || q.getAnswer_exam().equals("")) {
                                    final int posIndex = i;
                                    viewPager.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            showAdThenRunFast(new AdFinishedCallback() {
                                                @Override
                                                public void onFinished() {
                                                    // The index is set before the move so the spotlight
                                                    // is not triggered, the right drawer is toggled, and
                                                    // the grid is scrolled to bring that cell into view.
                                                    currentIndex = posIndex;
                                                    bottomTitleView.setText("Question " + (currentIndex + 1) + " / " + questions.size());
                                                    viewPager.setCurrentItem(currentIndex, false);
                                                    if (drawerLayout != null)
                                                        if (!drawerLayout.isDrawerOpen(GravityCompat.END))
                                                            drawerLayout.openDrawer(GravityCompat.END);
                                                        else
                                                            drawerLayout.closeDrawer(GravityCompat.END);
                                                    questionList.smoothScrollToPosition(posIndex);
                                                }
                                            });
                                        }
                                    });
                                    break;
                                }
                            }
                    }
                });
                    builder.show();
                    // Any open drawer is closed behind the dialog; an exception in this step is
                    // caught and ignored.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {


                            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
                            int gravity = GravityCompat.START;
                            if (drawer.isDrawerOpen(gravity)||drawer.isDrawerOpen(GravityCompat.END)) {
                                if(drawer.isDrawerOpen(gravity))
                                    drawer.closeDrawer(gravity);
                                else
                                    drawer.closeDrawer(GravityCompat.END);
                           }
                           } catch (Exception e) {
                        }
                            }});
                        return;
                        }


                        // Every question is answered: after OK and an ad, submitTest grades and
                        // stores the attempt.
                        builder = new DialogBuilder.AlertBuilder(TestQuestActivity.this);
                        builder.setTitle(getResources().getString(R.string.end_test));
                        builder.setMessage(getString(R.string.end_test_confirm));
                        builder.setPositiveText(getResources().getString(R.string.ok));
                        builder.setNegativeText(getResources().getString(R.string.cancel));
                        builder.setPositiveListener(new DialogBuilder.DialogClickListener() {
                            @Override
                            public void onClick() {
                                // hiển thị quảng cáo trước khi nộp bài
                                showAdThenRunFast(new AdFinishedCallback() {
                                    @Override
                                    public void onFinished() {
                                        submitTest();
                                    }
                                });
                            }
                        });
                    } else {
                        // Finished test: OK and an ad reset the attempt for another try.
                        builder = new DialogBuilder.AlertBuilder(TestQuestActivity.this);
                        builder.setTitle(getResources().getString(R.string.end_test));
                        builder.setMessage(getString(R.string.do_again_test_confirm));
                        builder.setPositiveText(getResources().getString(R.string.ok));
                        builder.setNegativeText(getResources().getString(R.string.cancel));
                        builder.setPositiveListener(new DialogBuilder.DialogClickListener() {
                            @Override
                            public void onClick() {
                                // hiển thị quảng cáo trước khi làm lại bài
                                showAdThenRunFast(new AdFinishedCallback() {
                                    @Override
                                    public void onFinished() {
                                        // Đặt lại tiến độ bài thi và xóa các đáp án đã chọn
                                        test.setIs_finish(false);
                                        test.setCurrent_question_exam(0);
                                        test.setTotal_check_exam(0);
                                        test.setTotal_success_exam(0);
                                        questionRepo.updateTestExamProgress(test);
                                        currentIndex = 0;
                                        // Each answer becomes an empty string, which the counting
                                        // loops and the unanswered checks in this class treat as
                                        // unanswered, and is stored one by one.
                                        for (int i = 0; i < questions.size(); i++) {
                                            QuestionNew q = questions.get(i);
                                            q.setAnswer_exam("");
                                            questionRepo.updateAnswerExam(test, q);
                                        }
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (gridAdapter != null) {
                                                    // The grid leaves answer mode, so the results are
                                                    // hidden again.
                                                    gridAdapter.setShowAnswers(false);
                                                    gridAdapter.notifyDataSetChanged();
                                                }
                                            }
                                        });
                                        if(test.isIs_finish())
                                            rightTitleView.setText(getResources().getString(R.string.do_again));
                                        else
                                            rightTitleView.setText(getResources().getString(R.string.end_test));
                                        if (test.isIs_finish()) {
                                            bottomTitleView.setText(getResources().getString(R.string.question)+ " 1 / " + questions.size());
                                        } else {
                                            bottomTitleView.setText(getResources().getString(R.string.question)+ " " + (test.getCurrent_question_exam() + 1) + " / " + questions.size());
                                        }
                                        // A new adapter rebuilds the pages in their unanswered
                                        // state.
                                        TestQuestionPagerAdapter internalAdapter = new TestQuestionPagerAdapter(getSupportFragmentManager(), 0, questions);
                                        viewPager.addOnPageChangeListener(pageListener);
                                        viewPager.setAdapter(internalAdapter);
                                        currentIndex = 0;
                                        test.setCurrent_question_exam(currentIndex);
                                        bottomTitleView.setText(getResources().getString(R.string.question)+" "+ (currentIndex + 1) + " / " + questions.size());
                                        gridAdapter.setSelectedPosition(currentIndex);
                                        // No page-selected call comes with the new adapter,
                                        // so the grid and the icons are brought to page 0 here.
                                        pageListener.onPageSelected(currentIndex);
                                    }
                                });
                            }
                        });
                    }
                    builder.show();
                }
        });
        // A finished test always labels question 1; an open one shows the saved position plus one,
        // even before the posted restore has run.
        if (test.isIs_finish()) {
            bottomTitleView.setText(getResources().getString(R.string.question)+ " 1"+ " / " + questions.size());
        } else {
            bottomTitleView.setText(getResources().getString(R.string.question)+ " " + (test.getCurrent_question_exam() + 1) + " / " + questions.size());
        }

        // Reopening a finished test shows the right drawer at once, as after submission.
        if(test.isIs_finish()&&drawerLayout!=null)
            if (!drawerLayout.isDrawerOpen(GravityCompat.START))
                drawerLayout.openDrawer(GravityCompat.END);
            else
                drawerLayout.closeDrawer(GravityCompat.END);

        rightNavView = (RelativeLayout) findViewById(R.id.nav_view_right);
        final int itemSizeCell = gridItemHeight;
        // Tự set width cho sidebar dựa theo kích thước ô × 2 cột.
        rightNavView.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams  layoutParams = rightNavView.getLayoutParams();
                layoutParams.width = itemSizeCell*2+dpToPx(TestQuestActivity.this,10);
                rightNavView.requestLayout();

            }
        },10);
        // Called last, after all views, listeners and adapters are set up.
        showGuideDialog();

    }

    /**
     * Closes the database after the base teardown; any exception from close is ignored so teardown
     * still completes.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            questionRepo.close();
        } catch (Exception ignored) { }
    }
}
