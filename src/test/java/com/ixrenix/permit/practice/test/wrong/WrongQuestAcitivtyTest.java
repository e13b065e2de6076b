/*
 * Exercises the wrong-answers screen on state 1 after the setup stores two wrong answers through
 * TestDatabase. The screen pages through the wrongly answered questions and shows each one's
 * earlier answers. It stores a retry as answer_wrong, keeps a bookmark, and remembers the last
 * question under the WRONG_ID preference. Pages are found by their question_index argument and
 * side-list rows through the RecyclerView, and results are read back from the database and the
 * views.
 */
package com.ixrenix.permit.practice.test.wrong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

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

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class WrongQuestAcitivtyTest {
    private TestDatabase db;
    private State state;

    /**
     * California: question 1 (right B) answered A in the exam and C in practice, question 7 (right C)
     * answered A in practice.
     */
    @Before
    public void recordWrongAnswers() {
        db = new TestDatabase(RuntimeEnvironment.getApplication());
        state = db.getState(1);
        ArrayList<TestNew> tests = db.getTests(state, true);
        // First question of the first test; its exam and practice answers are saved by separate
        // calls, and the screen shows both.
        QuestionNew q1 = db.getQuestionsByTest(tests.get(0).getId()).get(0);
        q1.setAnswer_exam("A");
        q1.setAnswer_practice("C");
        db.updateAnswerExam(tests.get(0), q1);
        db.updateAnswerPractice(tests.get(0), q1);
        // Second question of the second test, wrong only in practice, so its history holds a
        // single answer.
        QuestionNew q7 = db.getQuestionsByTest(tests.get(1).getId()).get(1);
        q7.setAnswer_practice("A");
        db.updateAnswerPractice(tests.get(1), q7);
    }

    private WrongQuestAcitivty open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WrongQuestAcitivty.class).putExtra("state", state);
        WrongQuestAcitivty activity = Robolectric.buildActivity(WrongQuestAcitivty.class, intent).setup().get();
        // Runs any work posted during setup before the test reads the screen.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Matches on the fragment's question_index argument, so the lookup does not depend on the
     * order of the fragment manager's list; a page with no fragment yet fails with AssertionError.
     */
    private static View page(WrongQuestAcitivty activity, int index) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getArguments().getInt("question_index") == index) return f.getView();
        }
        throw new AssertionError("no page " + index);
    }

    private static View row(WrongQuestAcitivty activity, int position) {
        RecyclerView list = activity.findViewById(R.id.list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void wrongAnswersAreRetriedWithTheirHistoryBookmarkedAndJumpedTo() {
        WrongQuestAcitivty activity = open();
        // The first open shows the guide dialog, and its OK button stores DIALOG_WRONG_GUIDE as
        // true.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertTrue(PreferenceUtils.getBoolean("DIALOG_WRONG_GUIDE"));
        // Two questions were answered wrongly in setup, so the pager holds two pages.
        assertEquals("Question 1 of 2", text(activity.getWindow().getDecorView(), R.id.bottomTitle));
        // Question 1's history lists the exam answer, then the practice answer.
        assertEquals("A, C", text(activity.getWindow().getDecorView(), R.id.historyAnswer));

        // rltView2 is answer B, the right one for question 1; it is saved as answer_wrong and
        // shown in the side list's first row.
        page(activity, 0).findViewById(R.id.rltView2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("B", db.getIncorrectQuestions(state).get(0).getAnswer_wrong());
        assertEquals("B", text(row(activity, 0), R.id.tvAnswer));

        activity.findViewById(R.id.icon_bookmark).performClick();
        // The bookmark marks the current question, so state 1 now counts one marked question.
        assertEquals(1, db.countMarkedQuestions(state));

        // Tapping the second side-list row moves the pager to it, shows its practice-only history
        // and stores its id, 7, as WRONG_ID.
        row(activity, 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals("A", text(activity.getWindow().getDecorView(), R.id.historyAnswer));
        assertEquals(7, PreferenceUtils.getInt("WRONG_ID", 0));

        // the side list's badge tells q1's right answer from q7's wrong one
        page(activity, 1).findViewById(R.id.rltView1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.b2_grid_item_question_bg_success,
                shadowOf(row(activity, 0).findViewById(R.id.rltAnswer).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.b2_grid_item_question_bg_error,
                shadowOf(row(activity, 1).findViewById(R.id.rltAnswer).getBackground()).getCreatedFromResId());
    }

    @Test
    public void reopensAtTheQuestionLeftLast() {
        // Stored before the screen opens, so it starts at the page of the question with id 7, the
        // second of two.
        PreferenceUtils.putInt("WRONG_ID", 7);
        WrongQuestAcitivty activity = open();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals("Question 2 of 2", text(activity.getWindow().getDecorView(), R.id.bottomTitle));
    }

    @Test
    public void tappingAWrongAnswerAgainClearsItAndAThirdTapChoosesItAgain() {
        WrongQuestAcitivty activity = open();
        View first = page(activity, 0);
        // Answer A is wrong for question 1, and choosing it shows the result panel.
        first.findViewById(R.id.rltView1).performClick();
        assertEquals(View.VISIBLE, first.findViewById(R.id.lnResult).getVisibility());

        // Tapping the chosen answer again clears answer_wrong and hides the result and the tick,
        // and the number's text is no longer white.
        first.findViewById(R.id.rltView1).performClick();
        assertEquals("", db.getIncorrectQuestions(state).get(0).getAnswer_wrong());
        assertEquals(View.GONE, first.findViewById(R.id.lnResult).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.imgTick1).getVisibility());
        assertNotEquals(activity.getResources().getColor(R.color.white),
                ((TextView) first.findViewById(R.id.tvNumber1)).getCurrentTextColor());

        // With nothing chosen, the third tap picks A again.
        first.findViewById(R.id.rltView1).performClick();
        assertEquals("A", db.getIncorrectQuestions(state).get(0).getAnswer_wrong());
    }
}
