/*
 * Tests the marked-questions screen on two California questions marked in setUp. open passes the
 * state in the intent and idles the main looper, so the pager, the list and the guide dialog are
 * ready. Tests then act through the pager's question fragments, the list in the drawer and the
 * bookmark icon. They check the marked answers in the database and the MARK_ID preference. Marked
 * questions are listed newest first, so pager item 0 and list position 0 hold question 1, and
 * position 1 holds the question whose id is 3.
 */
package com.ixrenix.permit.practice.test.marked;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixrenix.permit.practice.test.R;
import com.ixrenix.permit.practice.test.database.TestDatabase;
import com.ixrenix.permit.practice.test.model.QuestionNew;
import com.ixrenix.permit.practice.test.model.State;
import com.ixrenix.permit.practice.test.model.TestNew;
import com.ixrenix.permit.practice.test.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MarkedQuestAcitivtyTest {
    private TestDatabase db;
    private State state;

    /**
     * California: question 3 marked first, then question 1 (right B), so question 1 is the newest mark.
     */
    @Before
    public void markTwoQuestions() {
        db = new TestDatabase(RuntimeEnvironment.getApplication());
        state = db.getState(1);
        // Uses the first test of the state, because updateQuestionMarked takes both the test and
        // the question.
        TestNew test = db.getTests(state, true).get(0);
        ArrayList<QuestionNew> questions = db.getQuestionsByTest(test.getId());
        db.updateQuestionMarked(test, questions.get(2), true);
        db.updateQuestionMarked(test, questions.get(0), true);
    }

    private MarkedQuestAcitivty open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MarkedQuestAcitivty.class).putExtra("state", state);
        MarkedQuestAcitivty activity = Robolectric.buildActivity(MarkedQuestAcitivty.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void markedQuestionsAreAnsweredNewestFirstAndJumpedTo() {
        MarkedQuestAcitivty activity = open();
        // Closing the guide dialog with OK must store DIALOG_MARK_GUIDE as true.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertTrue(PreferenceUtils.getBoolean("DIALOG_MARK_GUIDE"));
        assertEquals("Question 1 of 2", text(activity.getWindow().getDecorView(), R.id.bottomTitle));

        View first = null;
        // The fragment list may hold several pages, so the first question's page is found by its
        // question_index argument, not by position. If none matches, first stays null.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getArguments().getInt("question_index") == 0) first = f.getView();
        }
        assertTrue(text(first, R.id.textViewTitle).startsWith("What is the speed limit"));
        // rltView1 is answer A. The answer must be saved on the newest marked question and shown
        // in its list row.
        first.findViewById(R.id.rltView1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("A", db.getMarkedQuestions(state).get(0).getAnswer_marked());
        RecyclerView list = activity.findViewById(R.id.list);
        assertEquals("A", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.tvAnswer));

        // Tapping the second row moves the pager to item 1 and records that question's id, 3, in
        // MARK_ID.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals(3, PreferenceUtils.getInt("MARK_ID", 0));
    }

    @Test
    public void reopensAtTheQuestionLeftLast() {
        // A stored MARK_ID of 3 must open the pager on the question with that id: item 1, shown as
        // question 2 of 2.
        PreferenceUtils.putInt("MARK_ID", 3);
        MarkedQuestAcitivty activity = open();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals("Question 2 of 2", text(activity.getWindow().getDecorView(), R.id.bottomTitle));
    }

    @Test
    public void bookmarkUnmarksTheQuestion() {
        MarkedQuestAcitivty activity = open();
        // The bookmark acts on the shown question, the newest mark, so one mark remains: the one
        // with id 3.
        activity.findViewById(R.id.icon_bookmark).performClick();
        assertEquals(1, db.countMarkedQuestions(state));
        assertEquals(3, db.getMarkedQuestions(state).get(0).getId());
    }

    @Test
    public void tappingAWrongAnswerAgainClearsItAndAThirdTapChoosesItAgain() {
        MarkedQuestAcitivty activity = open();
        View first = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getArguments().getInt("question_index") == 0) first = f.getView();
        }
        // The answer number's colour is compared with white below; after the answer is cleared it
        // must no longer be white.
        int white = activity.getResources().getColor(R.color.white);
        // A is wrong for question 1, whose right answer is B, so the first tap shows the result
        // panel.
        first.findViewById(R.id.rltView1).performClick();
        assertEquals(View.VISIBLE, first.findViewById(R.id.lnResult).getVisibility());

        // A second tap on the same choice stores an empty answer and hides the result and the
        // tick.
        first.findViewById(R.id.rltView1).performClick();
        assertEquals("", db.getMarkedQuestions(state).get(0).getAnswer_marked());
        assertEquals(View.GONE, first.findViewById(R.id.lnResult).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.imgTick1).getVisibility());
        assertNotEquals(white, ((TextView) first.findViewById(R.id.tvNumber1)).getCurrentTextColor());

        // A third tap stores A again, so repeated taps switch between chosen and cleared.
        first.findViewById(R.id.rltView1).performClick();
        assertEquals("A", db.getMarkedQuestions(state).get(0).getAnswer_marked());
    }

    @Test
    public void listButtonOpensTheListAndClosesIt() {
        MarkedQuestAcitivty activity = open();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        activity.findViewById(R.id.btn_list).performClick();
        // Lets the drawer animation finish before its state is read.
        slide(activity);
        assertTrue(drawer.isDrawerOpen(Gravity.END));

        activity.findViewById(R.id.btn_list).performClick();
        slide(activity);
        assertFalse(drawer.isDrawerOpen(Gravity.END));
    }

    /** Lets the drawer's slide run: it moves on each drawn frame. */
    private static void slide(MarkedQuestAcitivty activity) {
        // Sixty frames of 16 ms give just under one second of simulated time; after each frame the
        // whole window is drawn onto a 320 by 470 bitmap.
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            activity.getWindow().getDecorView().draw(canvas);
        }
    }
}
