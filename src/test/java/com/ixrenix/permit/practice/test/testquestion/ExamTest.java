/*
 * Drives the exam flow end to end under Robolectric against the question database of state 1.
 * openList builds the test list, and openTest taps a row, runs the queued main-looper work and
 * builds the exam activity from the intent the list started. choose, click and press then act on
 * the current pager page, the toolbar and the latest dialog. Every action is followed by idle, so
 * posted UI work finishes before an assertion. Results are checked both on screen and by reading
 * tests and answers back through this test's own TestDatabase.
 */
package com.ixrenix.permit.practice.test.testquestion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ExamTest {
    private Context context;
    private TestDatabase db;
    /**
     * State 1 from the database: it is passed as the "state" extra and is also the key for reading
     * its tests back with getTests.
     */
    private State state;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Both keys are stored as true before any activity is built, so the screens start with
        // these preferences already set.
        PreferenceUtils.putBoolean("DIALOG_LEARN_GUIDE_EXAM", true);
        PreferenceUtils.putBoolean("GUIDE_EXAM", true);
        db = new TestDatabase(context);
        state = db.getState(1);
    }

    /**
     * Advances the paused main looper's clock by 200 ms and runs every task due by then, so posted
     * and briefly delayed UI work finishes before the next check; work delayed longer stays
     * queued.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /**
     * setup() takes the list through create, start, resume and visible, so its RecyclerView is
     * laid out and row() can find the first rows.
     */
    private ActivityController<ExamActivityList> openList() {
        Intent intent = new Intent(context, ExamActivityList.class).putExtra("state", state);
        return Robolectric.buildActivity(ExamActivityList.class, intent).setup();
    }

    /**
     * Only rows already laid out have a view holder; for any other position
     * findViewHolderForAdapterPosition gives null and this throws.
     */
    private static View row(ExamActivityList list, int position) {
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the list row, runs the ad step and starts the exam screen it asked for. */
    private TestQuestActivity openTest(ExamActivityList list, int position) {
        row(list, position).findViewById(R.id.rltClick).performClick();
        idle();
        // Robolectric records startActivity instead of launching it; getNextStartedActivity takes
        // that intent off the queue, and it is replayed into a new TestQuestActivity so the exam
        // gets the same extras the list sent.
        Intent started = shadowOf(list).getNextStartedActivity();
        TestQuestActivity exam = Robolectric.buildActivity(TestQuestActivity.class, started).setup().get();
        idle();
        return exam;
    }

    /**
     * Builds a fresh list each time, so a reopened test reads its saved progress again.
     */
    private TestQuestActivity openTest(int position) {
        return openTest(openList().get(), position);
    }

    private static View page(TestQuestActivity exam) {
        ViewPager pager = exam.findViewById(R.id.viewpager);
        FragmentStatePagerAdapter adapter = (FragmentStatePagerAdapter) pager.getAdapter();
        // instantiateItem returns the fragment the adapter already holds for the current position
        // instead of a new one, so the view returned is the page on screen.
        return ((Fragment) adapter.instantiateItem(pager, pager.getCurrentItem())).getView();
    }

    private static void choose(TestQuestActivity exam, String letter) {
        int[] rows = {R.id.rltView1, R.id.rltView2, R.id.rltView3, R.id.rltView4};
        // The letter's index in "ABCD" picks the answer row: "C" gives 2 and so rltView3, while a
        // letter outside ABCD gives -1 and an index error.
        page(exam).findViewById(rows["ABCD".indexOf(letter)]).performClick();
        idle();
    }

    private static void click(TestQuestActivity exam, int id) {
        exam.findViewById(id).performClick();
        idle();
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message() {
        return ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
    }

    private static void press(int button) {
        // button is a DialogInterface constant such as BUTTON_POSITIVE or BUTTON_NEUTRAL; the idle
        // lets the click's follow-up work run.
        dialog().getButton(button).performClick();
        idle();
    }

    private int currentItem(TestQuestActivity exam) {
        return ((ViewPager) exam.findViewById(R.id.viewpager)).getCurrentItem();
    }

    private ArrayList<String> storedAnswers(int testId) {
        ArrayList<String> answers = new ArrayList<>();
        // Answers come back in the database's question order, so index 0 is the test's first
        // question; an unanswered or cleared one reads as an empty string.
        for (QuestionNew q : db.getQuestionsByTest(testId)) {
            answers.add(q.getAnswer_exam());
        }
        return answers;
    }

    @Test
    public void answeringEveryQuestionAndEndingTheTestStoresTheScoreAndUpdatesTheList() {
        ActivityController<ExamActivityList> list = openList();
        assertEquals(context.getString(R.string.do_test),
                ((TextView) row(list.get(), 0).findViewById(R.id.txtAction)).getText().toString());
        TestQuestActivity exam = openTest(list.get(), 0);

        // test 11 expects B B B A A: two of these are wrong
        String[] answers = {"B", "B", "A", "A", "B"};
        for (int i = 0; i < answers.length; i++) {
            // Checks that each icon_next moved the pager exactly one page before the next answer
            // is given.
            assertEquals(i, currentItem(exam));
            choose(exam, answers[i]);
            click(exam, R.id.icon_next);
        }
        // Each choice is already written to the database by the time the loop ends, in question
        // order.
        assertEquals(java.util.Arrays.asList(answers), storedAnswers(11));

        // With all five answered, the right menu asks to end the test rather than pointing at an
        // unanswered question.
        click(exam, R.id.rltRightMenu);
        assertEquals(context.getString(R.string.end_test_confirm),
                message());
        press(DialogInterface.BUTTON_POSITIVE);

        TestNew stored = db.getTests(state, true).get(0);
        assertTrue(stored.isIs_finish());
        // Against B B B A A, the given B B A A B match at positions 1, 2 and 4, so 3 of 5 are
        // right.
        assertEquals(3, stored.getTotal_success_exam());
        assertEquals(5, stored.getTotal_check_exam());
        assertEquals(context.getString(R.string.do_again),
                ((TextView) exam.findViewById(R.id.rightTitle)).getText().toString());
        // the finished page shows its hint and explanation
        assertEquals(View.VISIBLE, page(exam).findViewById(R.id.lnResult).getVisibility());

        // Once the test is finished, back closes the exam at once, with no pause dialog as in the
        // unfinished case.
        exam.onBackPressed();
        assertTrue(exam.isFinishing());
        // Pausing and resuming the list makes it reload the row from the database.
        list.pause().resume();
        idle();
        // 3 correct of the 4 needed
        assertEquals(context.getString(R.string.faile),
                ((TextView) row(list.get(), 0).findViewById(R.id.txtAction)).getText().toString());
    }

    @Test
    public void endingWithUnansweredQuestionsOffersTheFirstOneAndBackAsksToPause() {
        // Second test in the list; only its first question gets an answer.
        TestQuestActivity exam = openTest(1);
        choose(exam, "A");
        click(exam, R.id.rltRightMenu);
        assertEquals(context.getString(R.string.not_finish_test),
                message());
        // The neutral button moves to the first unanswered question, index 1, and the test stays
        // unfinished.
        press(DialogInterface.BUTTON_NEUTRAL);
        assertEquals(1, currentItem(exam));
        assertFalse(db.getTests(state, true).get(1).isIs_finish());

        // An unfinished exam asks before leaving and finishes only after the positive button.
        exam.onBackPressed();
        assertEquals(context.getString(R.string.pause_test_confirm),
                message());
        assertFalse(exam.isFinishing());
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(exam.isFinishing());
    }

    @Test
    public void doingAFinishedTestAgainClearsItsAnswers() {
        // Finishes the first test directly in the database with every answer correct, so the exam
        // opens in its finished state.
        TestNew test = db.getTests(state, true).get(0);
        for (QuestionNew q : db.getQuestionsByTest(test.getId())) {
            q.setAnswer_exam(q.getAnswer_correct());
            db.updateAnswerExam(test, q);
        }
        test.setIs_finish(true);
        db.updateTestExamProgress(test);

        TestQuestActivity exam = openTest(0);
        click(exam, R.id.rltRightMenu);
        assertEquals(context.getString(R.string.do_again_test_confirm),
                message());
        // Confirming resets the finish flag and clears every stored answer, and the right title
        // goes back to end_test.
        press(DialogInterface.BUTTON_POSITIVE);

        assertFalse(db.getTests(state, true).get(0).isIs_finish());
        for (String answer : storedAnswers(test.getId())) {
            assertEquals("", answer);
        }
        assertEquals(context.getString(R.string.end_test),
                ((TextView) exam.findViewById(R.id.rightTitle)).getText().toString());
    }

    @Test
    public void theBookmarkTogglesTheQuestionMark() {
        TestQuestActivity exam = openTest(0);
        click(exam, R.id.icon_bookmark);
        // Test 11 is the first row's test, so its first question is the one shown on opening; a
        // mark is any positive value, and clearing stores 0.
        assertTrue(db.getQuestionsByTest(11).get(0).getQuestionMarked() > 0);
        click(exam, R.id.icon_bookmark);
        assertEquals(0, db.getQuestionsByTest(11).get(0).getQuestionMarked());
    }

    @Test
    public void tappingTheChosenAnswerClearsItAndAnotherOneReplacesIt() {
        TestQuestActivity exam = openTest(0);
        // Picking C after A replaces the stored answer; tapping C again, the chosen one, stores an
        // empty answer.
        choose(exam, "A");
        choose(exam, "C");
        assertEquals("C", storedAnswers(11).get(0));
        choose(exam, "C");
        assertEquals("", storedAnswers(11).get(0));
    }

    @Test
    public void aGridJumpIsSavedAndTheTestReopensThere() {
        TestQuestActivity exam = openTest(0);
        RecyclerView grid = exam.findViewById(R.id.list);
        // Taps the fourth cell of the question grid, which moves the pager to index 3.
        grid.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.rltView).performClick();
        idle();
        assertEquals(3, currentItem(exam));
        click(exam, R.id.icon_previous);
        assertEquals(2, currentItem(exam));
        // The pager position is stored as current_question_exam on each move, and a new list and
        // exam then open at it.
        assertEquals(2, db.getTests(state, true).get(0).getCurrent_question_exam());

        assertEquals(2, currentItem(openTest(0)));
    }
}
