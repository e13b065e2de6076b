/*
 * Screen that pages through the questions returned by getIncorrectQuestions for a given state,
 * with a side drawer listing the same questions. onCreate loads the list, builds the pager and
 * list adapters, restores the last viewed question from the WRONG_ID preference and wires the
 * next, previous and bookmark icons. The pager's page listener updates currentIndex, the list
 * selection, the saved id, the counter text and the icon colors on each page change. List taps
 * pass through ItemClickListener, DelayedScrollTask and ScrollCallback before reaching the pager,
 * which is why currentIndex, viewPager and drawerLayout are package-visible.
 */
package com.ixrenix.permit.practice.test.wrong;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixrenix.permit.practice.test.R;
import com.ixrenix.permit.practice.test.adapter.WrongPagerAdapter;
import com.ixrenix.permit.practice.test.adapter.WrongQuestionAdapter;
import com.ixrenix.permit.practice.test.database.TestDatabase;
import com.ixrenix.permit.practice.test.main.BaseAdActivity;
import com.ixrenix.permit.practice.test.model.QuestionNew;
import com.ixrenix.permit.practice.test.model.State;
import com.ixrenix.permit.practice.test.utils.AdHelper;
import com.ixrenix.permit.practice.test.utils.CustomTextView;
import com.ixrenix.permit.practice.test.utils.PreferenceUtils;
import com.rey.material.widget.FrameLayout;

import java.util.ArrayList;

public class WrongQuestAcitivty extends BaseAdActivity {
    private RecyclerView questionList;
    ViewPager viewPager;
    private ArrayList<QuestionNew> questions;
    /**
     * Index of the shown question; set by the page listener, the next and previous icons,
     * ScrollCallback and the WRONG_ID restore, and used to index questions.
     */
    int currentIndex;
    private TestDatabase database;
    private State state;
    private WrongQuestionAdapter listAdapter;
    private CustomTextView questionCounter;
    private CustomTextView rightTitle;
    private CustomTextView answerHistory;
    private ImageView nextIcon, previousIcon, bookmarkIcon;
    DrawerLayout drawerLayout;
    private RelativeLayout navViewRight;
    ViewPager.OnPageChangeListener pageChangeListener=new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Runs for swipes and for programmatic setCurrentItem calls alike, so the list
            // highlight and saved WRONG_ID follow every page change; the stored id lets onCreate
            // reopen this question next time.
            currentIndex=position;
            listAdapter.setSelectedPosition(currentIndex);
            PreferenceUtils.putInt("WRONG_ID",questions.get(currentIndex).getId());
            // The counter is one-based: position 0 of 12 questions shows Question 1 of 12.
            questionCounter.setText("Question "+(currentIndex+1)+" of "+questions.size());
            if (questions.get(position).getQuestionMarked()>0){
                bookmarkIcon.setColorFilter(getResources().getColor(R.color.primary));
            }else{
                bookmarkIcon.setColorFilter(getResources().getColor(R.color.color_text_item_setting_dim));
            }
            answerHistory.setText(questions.get(currentIndex).getQuestionAnswerHistory());
            // Previous is dimmed on the first page and next on the last; with 5 questions,
            // position 4 dims next and highlights previous, and a single question dims both.
            if (currentIndex==0){
                previousIcon.setColorFilter(getResources().getColor(R.color.color_text_item_setting_dim));
            }else{
                previousIcon.setColorFilter(getResources().getColor(R.color.primary));
            }
            if (currentIndex==questions.size()-1){
                nextIcon.setColorFilter(getResources().getColor(R.color.color_text_item_setting_dim));
            }else{
                nextIcon.setColorFilter(getResources().getColor(R.color.primary));
            }



        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Height in pixels of the default display, as filled in by Display.getSize.
     */
    public int getScreenHeight() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int height = size.y;
        return height;
    }
    /**
     * Width in pixels of the default display; onCreate uses it to size the right drawer panel.
     */
    public int getScreenWidth() {

        Display display = getWindowManager().getDefaultDisplay();

        Point size = new Point();

        display.getSize(size);

        int width = size.x;

        return width;

    }
    /**
     * Scales dp by the display density and truncates toward zero: 80 dp at density 2.75 gives 220
     * px, and 5 dp at 1.5 gives 7 px.
     */
    public int dpToPx(Context ctx, float dp) {
        float scale = ctx.getResources().getDisplayMetrics().density;
        int pixels = (int) (dp * scale);
        return pixels;
    }

    /**
     * Fills the header and wires the back and list buttons; it reads questionCounter and
     * questions, so onCreate must assign both before calling it.
     */
    public void setupViews(){
        rightTitle=findViewById(R.id.rightTitle);
        rightTitle.setText("");
        questionCounter.setText("Question "+(currentIndex+1)+" of "+questions.size());
        CustomTextView timeCounter=findViewById(R.id.timeCounter);
        String title= AdHelper.formatTitle(getResources().getString(R.string.question_wrong));
        timeCounter.setText(title);
        FrameLayout btnBack = (FrameLayout) findViewById(R.id.btn_back);
        applyRoundedBackground(btnBack);
        btnBack.setOnClickListener(new BackClickListener(this));
        FrameLayout btnList = (FrameLayout) findViewById(R.id.btn_list);
        applyRoundedBackground(btnList);
        btnList.setOnClickListener(new DrawerToggleClick(this));
    }
    /**
     * The guide shows on each visit until OK is tapped once; the dialog cannot be cancelled by
     * back or outside taps, so OK is the only way out.
     */
    public void showGuideDialog(){
        if (!PreferenceUtils.getBoolean("DIALOG_WRONG_GUIDE")){
            Dialog dialog=new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog_guide);


            View ok=dialog.findViewById(R.id.btn_ok);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.cancel();
                    dialog.dismiss();
                    // The flag is written only here, so the guide stays off on later visits; the
                    // end drawer then opens after a 10 ms post.
                    PreferenceUtils.putBoolean("DIALOG_WRONG_GUIDE",true);
                    if(drawerLayout!=null){
                        drawerLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                drawerLayout.openDrawer(GravityCompat.END);
                            }
                        },10);
                    }
                }
            });
            dialog.show();
        }
    }
    /**
     * Refreshes one drawer row, replaces the cached question at the same index and persists it
     * with updateAnswerWrong; position must be a valid index into questions, and runOnUiThread
     * keeps the row refresh on the UI thread.
     */
    public void updateQuestion(QuestionNew questionNew,int position){
        WrongQuestAcitivty.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listAdapter!=null){
                    listAdapter.notifyItemChanged(position);
                }
            }
        });
        questions.set(position,questionNew);
        database.updateAnswerWrong(questionNew);
    }
    /**
     * Back closes an open START drawer first, then an open END drawer, and falls through to the
     * default back handling only when neither is open.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START) ) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        }else if (mDrawerLayout.isDrawerOpen(GravityCompat.END)){
            mDrawerLayout.closeDrawer(GravityCompat.END);
        }else {
            super.onBackPressed();
        }
    }
    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        bannerEnabled = false;
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.dmv_quest_wrong_screen);
        // The launching Intent must carry a Parcelable under "state"; it selects which questions
        // getIncorrectQuestions loads.
        Bundle b=getIntent().getExtras();
        state = b.getParcelable("state");
        questionCounter=findViewById(R.id.bottomTitle);
        viewPager=findViewById(R.id.viewpager);
        questionList=findViewById(R.id.list);
        nextIcon=findViewById(R.id.icon_next);
        previousIcon=findViewById(R.id.icon_previous);
        bookmarkIcon=findViewById(R.id.icon_bookmark);
        drawerLayout=findViewById(R.id.drawer_layout);
        answerHistory=findViewById(R.id.historyAnswer);
        drawerLayout.setScrimColor(getResources().getColor(R.color.shadow_light));
        // Item size computed from the screen height; the result is not used further
        int marginSidePx=dpToPx(this,80);
        int widthWithoutTwoSideMargin=getScreenHeight()-marginSidePx*2;
        int itemViewMargin=dpToPx(this,5f);
        int totalMarginItem=itemViewMargin*14;
        widthWithoutTwoSideMargin=widthWithoutTwoSideMargin-totalMarginItem;
        int itemViewWidthPx=widthWithoutTwoSideMargin/13;

        // Opened here and closed in onDestroy.
        database=new TestDatabase(this);
        questions=database.getIncorrectQuestions(state);
        // Called after questions is loaded because it writes the counter text from the list size.
        setupViews();

        viewPager.addOnPageChangeListener(pageChangeListener);
        WrongPagerAdapter adapter=new WrongPagerAdapter(getSupportFragmentManager(),0);
        adapter.setQuestions(questions);
        viewPager.setAdapter(adapter);
        // Restores the last viewed question by matching the saved WRONG_ID against each question
        // id; with no saved id or no matching question, currentIndex stays 0.
        if(PreferenceUtils.getInt("WRONG_ID",0)>0){
            for (int i=0;i<questions.size();i++){
                if (PreferenceUtils.getInt("WRONG_ID",0)==questions.get(i).getId()){
                    currentIndex=i;
                    break;
                }
            }
        }
        // The jump is posted rather than done now: setCurrentItem fires onPageSelected, which uses
        // listAdapter, and listAdapter is only created further down. Index 0 needs no jump because
        // the pager starts there.
        if(currentIndex>0){
            viewPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    viewPager.setCurrentItem(currentIndex,false);
                }
            },0);
        }
        // Initial icon and history state is set directly because no page-selected event arrives
        // when the pager opens on index 0.
        if (currentIndex==0){
            previousIcon.setColorFilter(getResources().getColor(R.color.color_text_item_setting_dim));
        }else{
            previousIcon.setColorFilter(getResources().getColor(R.color.primary));
        }
        if (currentIndex==questions.size()-1){
            nextIcon.setColorFilter(getResources().getColor(R.color.color_text_item_setting_dim));
        }else{
            nextIcon.setColorFilter(getResources().getColor(R.color.primary));
        }
        // Reading questions.get(currentIndex) here expects the loaded list to hold at least one
        // question.
        if (questions.get(currentIndex).getQuestionMarked()>0){
            bookmarkIcon.setColorFilter(getResources().getColor(R.color.primary));
        }else{
            bookmarkIcon.setColorFilter(getResources().getColor(R.color.color_text_item_setting_dim));
        }
        answerHistory.setText(questions.get(currentIndex).getQuestionAnswerHistory());

        questionList.setLayoutManager(new LinearLayoutManager(this));
        listAdapter=new WrongQuestionAdapter(questions,this);
        // Row taps go to ItemClickListener, which defers the pager move through DelayedScrollTask
        // and showAdThenRun.
        listAdapter.setOnItemClickListener(new ItemClickListener(this));
        questionList.setAdapter(listAdapter);

        nextIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // currentIndex advances at once and the posted runnable reads it 10 ms later, so
                // the animated move goes to the latest index; on the last question the tap does
                // nothing.
                if (currentIndex<questions.size()-1){
                    currentIndex+=1;
                    viewPager.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            viewPager.setCurrentItem(currentIndex,true);
                        }
                    },10);

                }
            }
        });
        previousIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirror of next: on the first question the tap does nothing.
                if (currentIndex>0){
                    currentIndex-=1;
                    viewPager.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            viewPager.setCurrentItem(currentIndex,true);
                        }
                    },10);
                }
            }
        });
        bookmarkIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the bookmark in the database and changes the cached value only when the
                // update reports at least one changed row, so a failed write leaves both the model
                // and the icon color as they were; any value above 0, such as the 1000 stored
                // here, counts as marked.
                if (questions.get(currentIndex).getQuestionMarked()>0){
                    if (database.updateQuestionMarkedById(questions.get(currentIndex),false)>0){
                        questions.get(currentIndex).setQuestionMarked(0);
                    }
                }else{
                    if (database.updateQuestionMarkedById(questions.get(currentIndex),true)>0){
                        questions.get(currentIndex).setQuestionMarked(1000);
                    }
                }
                if (questions.get(currentIndex).getQuestionMarked()>0){
                    bookmarkIcon.setColorFilter(getResources().getColor(R.color.primary));
                }else{
                    bookmarkIcon.setColorFilter(getResources().getColor(R.color.color_text_item_setting_dim));
                }
            }
        });
        // Written again so it shows a restored currentIndex; setupViews wrote it while
        // currentIndex was still 0.
        questionCounter.setText("Question "+(currentIndex+1)+" of "+questions.size());
        navViewRight=findViewById(R.id.nav_view_right);
        // Sets the right drawer panel to two thirds of the screen width after a 10 ms post, for
        // example 720 px on a 1080 px wide screen.
        navViewRight.postDelayed(new Runnable() {
            @Override
            public void run() {
                navViewRight.getLayoutParams().width=getScreenWidth()*2/3;
                navViewRight.requestLayout();
            }
        },10);
        // Shown last, once the drawer is set up, because its OK button opens that drawer.
        showGuideDialog();

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any exception from closing the database is ignored so teardown still completes.
        try {
            database.close();
        }catch (Exception e){}
    }
}
