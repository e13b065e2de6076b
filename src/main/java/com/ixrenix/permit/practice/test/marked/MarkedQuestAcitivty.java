/*
 * Shows the user's marked questions for the given State as swipeable pages in a ViewPager, with a
 * right-hand drawer list for jumping to any question. onCreate loads the questions from
 * TestDatabase, restores the last viewed question from the MARK_ID preference, and wires the next,
 * previous and bookmark icons. Every navigation path sets currentIndex and calls
 * viewPager.setCurrentItem, and pageChangeListener then syncs the list selection, the "Question n
 * of m" title, the saved MARK_ID and the icon tints. The header buttons and list taps use the
 * listener classes in this package, which read the package-private fields drawerLayout, viewPager
 * and currentIndex.
 */
package com.ixrenix.permit.practice.test.marked;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixrenix.permit.practice.test.R;
import com.ixrenix.permit.practice.test.adapter.MarkedPagerAdapter;
import com.ixrenix.permit.practice.test.adapter.MarkedQuestionAdapter;
import com.ixrenix.permit.practice.test.database.TestDatabase;
import com.ixrenix.permit.practice.test.main.BaseAdActivity;
import com.ixrenix.permit.practice.test.model.QuestionNew;
import com.ixrenix.permit.practice.test.model.State;
import com.ixrenix.permit.practice.test.utils.CustomTextView;
import com.ixrenix.permit.practice.test.utils.AdHelper;
import com.ixrenix.permit.practice.test.utils.PreferenceUtils;
import com.rey.material.widget.FrameLayout;

import java.util.ArrayList;

public class MarkedQuestAcitivty extends BaseAdActivity {
    private TestDatabase database;
    private State state;
    private CustomTextView bottomTitleView;
    /**
     * Index into questions of the page shown. The nav icons and ScrollDoneCallback set it before
     * moving the pager, and onPageSelected overwrites it with the page actually selected.
     */
    int currentIndex = 0;
    private RecyclerView questionList;
    DrawerLayout drawerLayout;
    private RelativeLayout rightNavView;
    private MarkedQuestionAdapter listAdapter;
    private ArrayList<QuestionNew> questions;
    private CustomTextView rightTitleView;
    ViewPager viewPager;
    private ImageView nextIcon, previousIcon, bookmarkIcon;

    /**
     * Only onPageSelected does work. ViewPager does not report the initial page 0 through it,
     * which is why onCreate sets the same title and tints itself.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            currentIndex = position;
            listAdapter.setSelectedPosition(position);
            // Stores the question id rather than the index, so onCreate can find the same question
            // again even if the marked list has changed order or length.
            PreferenceUtils.putInt("MARK_ID", questions.get(currentIndex).getId());
            bottomTitleView.setText("Question " + (currentIndex + 1) + " of " + questions.size());
            if(questions.get(position).getQuestionMarked() > 0){
                bookmarkIcon.setColorFilter(getResources().getColor(R.color.primary));
            } else {
                bookmarkIcon.setColorFilter(getResources().getColor(R.color.color_text_item_setting_dim));
            }
            // A dim tint marks an end of the list: with 5 questions, position 0 dims previous and
            // position 4 dims next, and a single-question list dims both.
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

    public int getDisplayHeight() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.y;
    }

    public int getDisplayWidth() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        return width;
    }

    /**
     * Converts dp to pixels by screen density, truncating the result: 80 dp at density 2.75 gives
     * 220 px, and 5 dp at 1.5 gives 7 px.
     */
    public int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density);
    }

    /**
     * Needs bottomTitleView and questions already set, as onCreate does before calling it; binds
     * the back and list buttons to BackClickListener and DrawerToggleListener.
     */
    public void setupHeader() {
        rightTitleView = findViewById(R.id.rightTitle);
        rightTitleView.setText("");
        bottomTitleView.setText("Question " + (currentIndex + 1) + " of " + questions.size());
        CustomTextView titleView = findViewById(R.id.timeCounter);
        titleView.setText(AdHelper.formatTitle(getResources().getString(R.string.question_marked)));
        FrameLayout backButton = findViewById(R.id.btn_back);
        applyRoundedBackground(backButton);
        backButton.setOnClickListener(new BackClickListener(this));
        FrameLayout btnList = findViewById(R.id.btn_list);
        applyRoundedBackground(btnList);
        btnList.setOnClickListener(new DrawerToggleListener(this));
    }

    public void showGuideDialog() {
        // Shows the guide only once. The flag is written only when OK is pressed, and the dialog
        // cannot be cancelled by back or an outside touch, so OK is the only way out.
        if (!PreferenceUtils.getBoolean("DIALOG_MARK_GUIDE")) {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog_guide);
            View btnOk = dialog.findViewById(R.id.btn_ok);
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    dialog.dismiss();
                    PreferenceUtils.putBoolean("DIALOG_MARK_GUIDE", true);
                    // After the guide is acknowledged, opens the right-hand drawer on a 10 ms
                    // delayed post, showing the user the question list.
                    if(drawerLayout != null) {
                        drawerLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                drawerLayout.openDrawer(Gravity.END);
                            }
                        }, 10);
                    }
                }
            });
            dialog.show();
        }
    }

    /**
     * Replaces the question at position in the shared list, writes its answer state through
     * updateAnswerMarked, and refreshes that list row via runOnUiThread; position must be a valid
     * index into questions.
     */
    public void updateQuestion(QuestionNew question, final int position) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listAdapter != null) {
                    listAdapter.notifyItemChanged(position);
                }
            }
        });
        questions.set(position, question);
        database.updateAnswerMarked(question);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout _drawer = findViewById(R.id.drawer_layout);
        if (_drawer.isDrawerOpen(Gravity.START)) {
            _drawer.closeDrawer(Gravity.START);
        } else if (_drawer.isDrawerOpen(Gravity.END)) {
            _drawer.closeDrawer(Gravity.END);
        } else {
            super.onBackPressed();
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the value is already in place while the base class's
        // onCreate runs.
        bannerEnabled = false;
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.dmv_quest_mark_screen);

        // The launching intent must carry a "state" parcelable; it selects which marked questions
        // getMarkedQuestions loads.
        Bundle bundle = getIntent().getExtras();
        state = bundle.getParcelable("state");
        bottomTitleView = findViewById(R.id.bottomTitle);
        viewPager = findViewById(R.id.viewpager);
        questionList = findViewById(R.id.list);

        nextIcon = findViewById(R.id.icon_next);
        previousIcon = findViewById(R.id.icon_previous);
        bookmarkIcon = findViewById(R.id.icon_bookmark);

        drawerLayout = findViewById(R.id.drawer_layout);
        drawerLayout.setScrimColor(getResources().getColor(R.color.shadow_light));
        int padding = dpToPx(this, 80) * 2 + dpToPx(this, 5) * 14;
        int itemWidth = (getDisplayHeight() - padding) / 13;

        database = new TestDatabase(this);
        // Later steps call questions.get(currentIndex), so this list must hold at least one
        // question.
        questions = database.getMarkedQuestions(state);
        setupHeader();

        viewPager.addOnPageChangeListener(pageChangeListener);

        MarkedPagerAdapter pagerAdapter = new MarkedPagerAdapter(getSupportFragmentManager(), 0);
        pagerAdapter.setQuestions(questions);
        viewPager.setAdapter(pagerAdapter);
        // Restores the last viewed question by id, with 0 meaning nothing saved. Example: ids [12,
        // 40, 57] with MARK_ID 40 give currentIndex 1, while an id no longer in the list leaves it
        // at 0.
        if (PreferenceUtils.getInt("MARK_ID", 0) > 0) {
            for (int index = 0; index < questions.size(); index++) {
                if (PreferenceUtils.getInt("MARK_ID", 0) == questions.get(index).getId()) {
                    currentIndex = index;
                    break;
                }
            }
        }
        // The jump is posted rather than done at once, and it is skipped for index 0, where the
        // pager already starts; the resulting onPageSelected then reapplies the tints below.
        if (currentIndex > 0) {
            viewPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    viewPager.setCurrentItem(currentIndex, false);
                }
            }, 0L);
        }
        // Same tint rules as onPageSelected, applied for the starting index because no page change
        // has happened yet.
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

        if(questions.get(currentIndex).getQuestionMarked() > 0){
            bookmarkIcon.setColorFilter(getResources().getColor(R.color.primary));
        } else {
            bookmarkIcon.setColorFilter(getResources().getColor(R.color.color_text_item_setting_dim));
        }

        questionList.setLayoutManager(new LinearLayoutManager(this));
        listAdapter = new MarkedQuestionAdapter(questions, this);
        listAdapter.setOnItemClickListener(new ItemClickListener(this));
        questionList.setAdapter(listAdapter);

        nextIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards the last index, advances currentIndex at once and lets the pager follow
                // on a 10 ms delayed post.
                if (currentIndex < questions.size() - 1) {
                    currentIndex += 1;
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
                if (currentIndex > 0) {
                    currentIndex -= 1;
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
                if(questions.get(currentIndex).getQuestionMarked() > 0){
                    int kq = database.updateQuestionMarkedById(questions.get(currentIndex), false);
                    if (kq > 0) {
                        questions.get(currentIndex).setQuestionMarked(0);
                    }
                } else {
                    int kq = database.updateQuestionMarkedById(questions.get(currentIndex), true);
                    if (kq > 0) {
                        questions.get(currentIndex).setQuestionMarked(1000);
                    }
                }

                if(questions.get(currentIndex).getQuestionMarked() > 0){
                    bookmarkIcon.setColorFilter(getResources().getColor(R.color.primary));
                } else {
                    bookmarkIcon.setColorFilter(getResources().getColor(R.color.color_text_item_setting_dim));
                }
            }
        });

        // setupHeader wrote the title while currentIndex was still 0; this line rewrites it for
        // the restored index, e.g. "Question 2 of 3" for index 1.
        bottomTitleView.setText("Question " + (currentIndex + 1) + " of " + questions.size());
        rightNavView = findViewById(R.id.nav_view_right);
        // Widens the right drawer to two thirds of the display width after a 10 ms post, e.g. 720
        // px on a 1080 px wide screen.
        rightNavView.postDelayed(new Runnable() {
            @Override
            public void run() {
                rightNavView.getLayoutParams().width = getDisplayWidth() * 2 / 3;
                rightNavView.requestLayout();
            }
        }, 10);
        showGuideDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            database.close();
        } catch (Exception e) {
        }
    }
}
