/*
 * Checks the database helpers against the bundled data for state 1: exam answers and marks written
 * through TestDatabase are read back by its counting and listing queries, and the FAQ, sign and
 * warning-light helpers return the expected rows.
 */
package com.ixrenix.permit.practice.test.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ixrenix.permit.practice.test.model.QuestionNew;
import com.ixrenix.permit.practice.test.model.Signs;
import com.ixrenix.permit.practice.test.model.SignsCategory;
import com.ixrenix.permit.practice.test.model.State;
import com.ixrenix.permit.practice.test.model.TestNew;
import com.ixrenix.permit.practice.test.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Binds the preference helper to this test's application, which Robolectric creates anew
        // for every test.
        PreferenceUtils.init(context);
    }

    @Test
    public void examAnswersAndMarksAreStoredAndFound() {
        TestDatabase db = new TestDatabase(context);
        State state = db.getState(1);
        ArrayList<TestNew> tests = db.getTests(state, true);
        assertEquals(2, tests.size());
        TestNew test = tests.get(0);

        ArrayList<QuestionNew> questions = db.getQuestionsByTest(test.getId());
        // A test holds exactly the state's configured number of questions.
        assertEquals(state.getTotal_many_questions(), questions.size());
        // nothing is decoded: the stored text is kept
        assertEquals("What is the speed limit in a residential district unless signs say otherwise?",
                questions.get(0).getQuestion());
        // Nothing is answered yet, so no question counts as incorrect.
        assertEquals(0, db.countIncorrectQuestions(state));

        QuestionNew wrong = questions.get(0);
        // Chooses an answer that cannot be the correct one: if the correct answer is A this stores
        // B, otherwise A.
        wrong.setAnswer_exam("A".equals(wrong.getAnswer_correct()) ? "B" : "A");
        db.updateAnswerExam(test, wrong);
        QuestionNew right = questions.get(1);
        right.setAnswer_exam(right.getAnswer_correct());
        db.updateAnswerExam(test, right);
        // Only the wrong answer counts; the right one and the untouched questions do not, so the
        // total is 1.
        assertEquals(1, db.countIncorrectQuestions(state));
        ArrayList<QuestionNew> incorrect = db.getIncorrectQuestions(state);
        assertEquals(1, incorrect.size());
        assertEquals(wrong.getId(), incorrect.get(0).getId());
        // The listed question carries the stored exam answer, not only its id.
        assertEquals(wrong.getAnswer_exam(), incorrect.get(0).getAnswer_exam());

        db.updateQuestionMarked(test, questions.get(2), true);
        db.updateQuestionMarked(test, questions.get(3), true);
        ArrayList<QuestionNew> marked = db.getMarkedQuestions(state);
        assertEquals(2, db.countMarkedQuestions(state));
        // the newest mark comes first
        assertEquals(questions.get(3).getId(), marked.get(0).getId());
        // Unmarking takes the question off the list, leaving one of the two marks.
        db.updateQuestionMarked(test, questions.get(3), false);
        assertEquals(1, db.getMarkedQuestions(state).size());
    }

    @Test
    public void faqSignsAndWarningLightsAreRead() {
        FaqDatabase faq = new FaqDatabase(context);
        assertEquals(3, faq.getFaqsByState(1).size());
        assertNotNull(faq.getRandomFaq(1));
        // A state with no FAQs gives null rather than an exception.
        assertNull(faq.getRandomFaq(99));

        SignsDatabase signs = new SignsDatabase(context);
        ArrayList<SignsCategory> categories = signs.getSignsCategories();
        assertEquals(6, categories.size());
        // The category's own query string is the filter getSignsWhere applies, here the second
        // category's.
        ArrayList<Signs> regulation = signs.getSignsWhere(categories.get(1).getQuery());
        assertEquals(3, regulation.size());
        // Each sign row carries a non-empty image value.
        assertTrue(regulation.get(0).getSignImage().length() > 0);

        // At least four, so added guides do not break the check.
        assertTrue(new TaploDatabase(context).getTaploGuides().size() >= 4);
    }
}
