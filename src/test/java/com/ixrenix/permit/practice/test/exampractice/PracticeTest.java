/*
 * Drives the practice screens against the real database. A tapped option is checked at once, the
 * result is written back to the test's row and its questions, and the list screen reads those
 * saved counts when shown again. Helpers open a practice activity with test and state extras, find
 * the page fragment for a question index, tap options on the current page and press dialog
 * buttons, idling the main looper after each action so posted work lands before the asserts.
 */
package com.ixrenix.permit.practice.test.exampractice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Practice on California's "DMV Practice Test 1" (test 11, correct answers B B B A A).
 */
@RunWith(RobolectricTestRunner.class)
public class PracticeTest {
    /**
     * Option rows A to D by index, so tap(practice, 1) presses B.
     */
    private static final int[] OPTIONS = {R.id.rltView1, R.id.rltView2, R.id.rltView3, R.id.rltView4};
    private TestDatabase database;
    private State state;

    @Before
    public void setUp() {
        // Stored before any activity starts, so every screen here opens with both guide flags
        // already true.
        PreferenceUtils.putBoolean("DIALOG_LEARN_GUIDE", true);
        PreferenceUtils.putBoolean("GUIDE_TEST", true);
        database = new TestDatabase(RuntimeEnvironment.getApplication());
        state = database.getState(1);
    }

    @Test
    public void practiseFromListAnsweringAllWithMistakes() {
        Intent intent = new Intent().putExtra("state", state);
        ActivityController<PracticeActivityList> list = Robolectric.buildActivity(PracticeActivityList.class, intent).setup();
        RecyclerView rows = list.get().findViewById(R.id.recyclerView);
        // The first row is the same practice test that getTests(state, false).get(0) returns
        // below.
        rows.getChildAt(0).findViewById(R.id.rltClick).performClick();
        idle();
        TestQuestPracticeActivity practice = Robolectric.buildActivity(TestQuestPracticeActivity.class,
                shadowOf(list.get()).getNextStartedActivity()).setup().get();
        // The list is paused and stopped as if covered, so its later restart refreshes the rows.
        list.pause().stop();

        // Question 1: A is wrong, then B is right; a wrong pick can still change, so the last
        // answer counts.
        tap(practice, 0);
        tap(practice, 1);
        practice.findViewById(R.id.icon_bookmark).performClick();
        // Questions 2 to 5 get B, C, A, A: right, wrong, right, right against B B B A A.
        for (int option : new int[]{1, 2, 0, 0}) {
            practice.findViewById(R.id.icon_next).performClick();
            idle();
            tap(practice, option);
        }
        assertEquals("RESTART", ((TextView) practice.findViewById(R.id.rightTitle)).getText().toString());

        TestNew saved = database.getTest(state, false, database.getTests(state, false).get(0));
        // Five answered and four end right, since question 1 ends on B and only question 3 stays
        // wrong; the bookmark gives the one mark.
        assertEquals(5, saved.getTotal_checked_practice());
        assertEquals(4, saved.getTotal_success_practice());
        assertEquals(1, database.countMarkedQuestions(state));
        practice.finish();
        // Brings the list back to the front, and its rows then show the saved figures.
        list.restart().start().resume();
        idle();
        View row = rows.getChildAt(0);
        // Reads each bar's private progress field by reflection, the value the row set from the
        // saved test.
        assertEquals(5, (int) ReflectionHelpers.getField(row.findViewById(R.id.progress1), "progress"));
        assertEquals(1, (int) ReflectionHelpers.getField(row.findViewById(R.id.progress2), "progress"));
    }

    @Test
    public void correctAnswerLocksWrongOneCanChange() {
        TestQuestPracticeActivity practice = open(database.getTests(state, false).get(0));
        View page = page(practice, 0);
        // C is wrong on question 1: its text turns red and the explanation stays hidden.
        tap(practice, 2);
        assertEquals(color(practice, R.color.colorRedPrimary), ((TextView) page.findViewById(R.id.textOption3)).getCurrentTextColor());
        assertEquals(View.GONE, page.findViewById(R.id.lnExplain).getVisibility());
        tap(practice, 1);
        assertEquals(View.VISIBLE, page.findViewById(R.id.lnExplain).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.lnHint).getVisibility());
        // A tap after the right answer is ignored: B stays both in memory and in the stored row of
        // test 11.
        tap(practice, 0);
        assertEquals("B", practice.questions.get(0).getAnswer_practice());
        assertEquals("B", database.getQuestionsByTest(11).get(0).getAnswer_practice());
    }

    @Test
    public void restartClearsAnswersAndCounts() {
        TestNew test = database.getTests(state, false).get(0);
        // Saves every question of test 11 as answered correctly, with full scores and question
        // index 3, before the screen opens.
        for (QuestionNew question : database.getQuestionsByTest(11)) {
            question.setAnswer_practice(question.getAnswer_correct());
            database.updateAnswerPractice(test, question);
        }
        test.setTotal_checked_practice(5);
        test.setTotal_success_practice(5);
        database.updatePracticeScores(test);
        database.updateCurrentQuestionPractice(test, 3);
        TestQuestPracticeActivity practice = open(database.getTests(state, false).get(0));
        assertEquals(3, practice.viewPager.getCurrentItem());

        // The right title opens the restart dialog; its positive button confirms.
        practice.findViewById(R.id.rightTitle).performClick();
        button(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, practice.viewPager.getCurrentItem());
        TestNew saved = database.getTest(state, false, test);
        assertEquals(0, saved.getTotal_checked_practice());
        assertEquals(0, saved.getTotal_success_practice());
        for (QuestionNew question : database.getQuestionsByTest(11)) {
            assertEquals("", question.getAnswer_practice());
        }
        // With the answers cleared the title shows the position, 1 of 5, instead of RESTART.
        assertEquals("1 / 5", ((TextView) practice.findViewById(R.id.rightTitle)).getText().toString());
    }

    @Test
    public void unfinishedDialogJumpsToFirstUnansweredQuestion() {
        TestQuestPracticeActivity practice = open(database.getTests(state, false).get(0));
        // Answers question 1 with B, then jumps through the question strip to position 4, the last
        // question.
        tap(practice, 1);
        practice.recyclerView.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.rltView).performClick();
        idle();
        assertEquals(4, practice.viewPager.getCurrentItem());
        // Answering the last one while questions 2 to 4 are open brings up the unfinished dialog;
        // its neutral button goes to the first of them, index 1.
        tap(practice, 0);
        button(DialogInterface.BUTTON_NEUTRAL);
        assertEquals(1, practice.currentIndex);
        assertEquals(1, practice.viewPager.getCurrentItem());
    }

    /**
     * Idles after setup so the pages and the strip exist before a test touches them.
     */
    private TestQuestPracticeActivity open(TestNew test) {
        Intent intent = new Intent().putExtra("test", test).putExtra("state", state);
        TestQuestPracticeActivity practice = Robolectric.buildActivity(TestQuestPracticeActivity.class, intent).setup().get();
        idle();
        return practice;
    }

    /** The view of the page showing question index. */
    private static View page(TestQuestPracticeActivity practice, int index) {
        for (Fragment fragment : practice.getSupportFragmentManager().getFragments()) {
            // Each page fragment carries its question index in its arguments; an index with no
            // created page ends in AssertionError.
            if (fragment.getArguments().getInt("question_index") == index) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page " + index);
    }

    /** Taps option (0 = A) on the current question. */
    private static void tap(TestQuestPracticeActivity practice, int option) {
        // Always acts on the current question, so a test must move the pager first to answer
        // another.
        page(practice, practice.currentIndex).findViewById(OPTIONS[option]).performClick();
        idle();
    }

    /**
     * Presses a button of the dialog shown last, then idles so its handler runs.
     */
    private static void button(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        idle();
    }

    private static int color(Activity activity, int id) {
        return activity.getResources().getColor(id);
    }

    /**
     * Runs only tasks already due; the looper clock is not advanced, so delayed work stays queued.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
