/*
 * Holds each state's driving tests in the bundled dmv_usa.db asset and writes the user's progress
 * back into it. Three tables work together: test rows belong to a state, test_quest rows link a
 * test to a question and hold the user's answers and mark, and question rows hold the text and
 * choices. Readers turn joined rows into QuestionNew, TestNew and State objects by column
 * position, and the update methods write single fields back to test_quest or test. Every method
 * opens the database and closes it before returning, and marking shares an increasing counter
 * stored through PreferenceUtils under "MARKED_VALUE".
 */
package com.ixrenix.permit.practice.test.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixrenix.permit.practice.test.model.QuestionNew;
import com.ixrenix.permit.practice.test.model.State;
import com.ixrenix.permit.practice.test.model.TestNew;
import com.ixrenix.permit.practice.test.utils.PreferenceUtils;

import java.util.ArrayList;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class TestDatabase
extends SQLiteAssetHelper {
    /**
     * Kept so that setQuestion can receive a context for each QuestionNew built from a row.
     */
    private Context context;

    public TestDatabase(Context context) {
        // Opens version 1 of the dmv_usa.db asset, which SQLiteAssetHelper copies into the app's
        // database folder when no copy exists yet.
        super(context, "dmv_usa.db", null, 1);
        this.context = context;
    }

    /**
     * Counts the state's test_quest rows whose question_marked is above zero, which are the same
     * rows getMarkedQuestions returns. A COUNT query yields one row, so the -1 start value is
     * replaced by the real count, which is 0 when nothing is marked.
     */
    public int countMarkedQuestions(State state) {
        int result = -1;
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("select count(test_quest.id) from test_quest INNER join test on test_quest.test_id = test.id INNER join question on test_quest.question_id = question.id WHERE test.state_id = ? and question_marked > 0 ORDER by question_marked desc;", new String[]{String.valueOf(state.getId())});
        if (cursor.moveToFirst()) {
            result = cursor.getInt(0);
        }
        try {
            cursor.close();
        }
        catch (Exception e) {
        }
        try {
            db.close();
        }
        catch (Exception e) {
        }
        return result;
    }

    /**
     * A row counts as incorrect when either its exam answer or its practice answer is non-empty
     * and differs from question.answer_correct; an empty string means unanswered. Example:
     * answer_exam 'B', answer_practice '' and answer_correct 'C' counts once, and a row wrong in
     * both modes still counts once. A NULL answer makes its comparisons unknown in SQL, so that
     * side never counts.
     */
    public int countIncorrectQuestions(State state) {
        int result = -1;
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("select count(test_quest.id) from test_quest INNER join test on test_quest.test_id = test.id INNER join question on test_quest.question_id = question.id WHERE test.state_id = ? and ((test_quest.answer_exam <> '' and test_quest.answer_exam <> question.answer_correct) or (test_quest.answer_practice <> '' and test_quest.answer_practice <> question.answer_correct));", new String[]{String.valueOf(state.getId())});
        if (cursor.moveToFirst()) {
            result = cursor.getInt(0);
        }
        try {
            cursor.close();
        }
        catch (Exception e) {
        }
        try {
            db.close();
        }
        catch (Exception e) {
        }
        return result;
    }

    /**
     * Returns the state's marked questions with the most recent mark first. This order holds
     * because question_marked stores the increasing counter value given when each question was
     * marked.
     */
    public ArrayList<QuestionNew> getMarkedQuestions(State state) {
        SQLiteDatabase db = getReadableDatabase();
        // test_quest.* comes first, so indexes 0 to 7 are test_quest fields and question's columns
        // start at 8. The getters below rely on that layout, and index 9 is not read.
        Cursor cursor = db.rawQuery("select test_quest.*,question.* from test_quest INNER join test on test_quest.test_id = test.id INNER join question on test_quest.question_id = question.id WHERE test.state_id = ? and question_marked > 0 ORDER by question_marked desc;", new String[]{String.valueOf(state.getId())});
        ArrayList<QuestionNew> questionList = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                // A row that throws while being mapped is dropped, and the loop goes on to the
                // next one. For that reason the list can be shorter than countMarkedQuestions
                // reports.
                try {
                    QuestionNew questionNew = new QuestionNew();
                    questionNew.setId_test_quest(cursor.getInt(0));
                    questionNew.setAnswer_exam(cursor.getString(3));
                    questionNew.setAnswer_practice(cursor.getString(4));
                    questionNew.setQuestionMarked(cursor.getInt(5));
                    questionNew.setAnswer_marked(cursor.getString(6));
                    questionNew.setAnswer_wrong(cursor.getString(7));
                    questionNew.setId(cursor.getInt(8));
                    questionNew.setQuestion(cursor.getString(10),this.context);
                    questionNew.setAnswer_a(cursor.getString(11));
                    questionNew.setAnswer_b(cursor.getString(12));
                    questionNew.setAnswer_c(cursor.getString(13));
                    questionNew.setAnswer_d(cursor.getString(14));
                    questionNew.setAnswer_correct(cursor.getString(15));
                    questionNew.setExplain(cursor.getString(16));
                    questionNew.setHint(cursor.getString(17));
                    questionNew.setImage(cursor.getString(18));
                    questionList.add(questionNew);
                }
                catch (Exception e) {
                }
            } while (cursor.moveToNext());
        }
        try {
            cursor.close();
        }
        catch (Exception e) {
        }
        try {
            db.close();
        }
        catch (Exception e) {
        }
        return questionList;
    }

    /**
     * Uses the same condition as countIncorrectQuestions, so it returns the rows that method
     * counts, minus any that fail to map.
     */
    public ArrayList<QuestionNew> getIncorrectQuestions(State state) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("select test_quest.*,question.* from test_quest INNER join test on test_quest.test_id = test.id INNER join question on test_quest.question_id = question.id WHERE test.state_id = ? and ((test_quest.answer_exam <> '' and test_quest.answer_exam <> question.answer_correct) or (test_quest.answer_practice <> '' and test_quest.answer_practice <> question.answer_correct));", new String[]{String.valueOf(state.getId())});
        ArrayList<QuestionNew> questionList = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                try {
                    QuestionNew questionNew = new QuestionNew();
                    questionNew.setId_test_quest(cursor.getInt(0));
                    questionNew.setAnswer_exam(cursor.getString(3));
                    questionNew.setAnswer_practice(cursor.getString(4));
                    questionNew.setQuestionMarked(cursor.getInt(5));
                    questionNew.setAnswer_marked(cursor.getString(6));
                    questionNew.setAnswer_wrong(cursor.getString(7));
                    questionNew.setId(cursor.getInt(8));
                    questionNew.setQuestion(cursor.getString(10),this.context);
                    questionNew.setAnswer_a(cursor.getString(11));
                    questionNew.setAnswer_b(cursor.getString(12));
                    questionNew.setAnswer_c(cursor.getString(13));
                    questionNew.setAnswer_d(cursor.getString(14));
                    questionNew.setAnswer_correct(cursor.getString(15));
                    questionNew.setExplain(cursor.getString(16));
                    questionNew.setHint(cursor.getString(17));
                    questionNew.setImage(cursor.getString(18));
                    questionList.add(questionNew);
                }
                catch (Exception e) {
                }
            } while (cursor.moveToNext());
        }
        try {
            cursor.close();
        }
        catch (Exception e) {
        }
        try {
            db.close();
        }
        catch (Exception e) {
        }
        return questionList;
    }

    /**
     * Loads every question linked to one test, with each row's saved answers and mark, for
     * replaying or resuming that test.
     */
    public ArrayList<QuestionNew> getQuestionsByTest(int id_test) {
        SQLiteDatabase db = getReadableDatabase();
        // SELECT * lists columns in FROM order, so test_quest fields again come before question
        // fields at the positions the mapping below expects. With no ORDER BY, rows come in
        // whatever order SQLite returns them.
        Cursor cursor = db.rawQuery("SELECT * from test_quest INNER JOIN question on test_quest.question_id = question.id WHERE test_quest.test_id = ?;", new String[]{String.valueOf(id_test)});
        ArrayList<QuestionNew> questionList = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                try {
                    QuestionNew questionNew = new QuestionNew();
                    questionNew.setId_test_quest(cursor.getInt(0));
                    questionNew.setAnswer_exam(cursor.getString(3));
                    questionNew.setAnswer_practice(cursor.getString(4));
                    questionNew.setQuestionMarked(cursor.getInt(5));
                    questionNew.setAnswer_marked(cursor.getString(6));
                    questionNew.setAnswer_wrong(cursor.getString(7));
                    questionNew.setId(cursor.getInt(8));
                    questionNew.setQuestion(cursor.getString(10),this.context);
                    questionNew.setAnswer_a(cursor.getString(11));
                    questionNew.setAnswer_b(cursor.getString(12));
                    questionNew.setAnswer_c(cursor.getString(13));
                    questionNew.setAnswer_d(cursor.getString(14));
                    questionNew.setAnswer_correct(cursor.getString(15));
                    questionNew.setExplain(cursor.getString(16));
                    questionNew.setHint(cursor.getString(17));
                    questionNew.setImage(cursor.getString(18));
                    questionList.add(questionNew);
                }
                catch (Exception e) {
                }
            } while (cursor.moveToNext());
        }
        try {
            cursor.close();
        }
        catch (Exception e) {
        }
        try {
            db.close();
        }
        catch (Exception e) {
        }
        return questionList;
    }

    /**
     * Reads only id and name for each state. getState fills in the agency, question totals and the
     * other fields.
     */
    public ArrayList<State> getStates() {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT state.id,state.name from state;", new String[0]);
        ArrayList<State> states = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                State state = new State();
                state.setId(cursor.getInt(0));
                state.setName(cursor.getString(1));
                states.add(state);
            } while (cursor.moveToNext());
        }
        try {
            cursor.close();
        }
        catch (Exception e) {
        }
        try {
            db.close();
        }
        catch (Exception e) {
        }
        return states;
    }

    /**
     * The State passed in should carry its agency and question total, as getState sets them. The
     * display name is the agency, then " Practice Test " or " Permit Test ", then the text in
     * column 1. Example: agency "DMV", isPermitTest false and column 1 "1" gives "DMV Practice
     * Test 1".
     */
    public ArrayList<TestNew> getTests(State state,boolean isPermitTest) {
        String pre = " Practice Test ";
        if (isPermitTest) pre = " Permit Test ";
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM test where state_id = ?;", new String[]{String.valueOf(state.getId())});
        ArrayList<TestNew> testList = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                TestNew testNew = new TestNew();
                testNew.setId(cursor.getInt(0));
                testNew.setName(state.getGovernmentAgency() + pre + cursor.getString(1));
                // Column 2 is not read. Indexes 3 to 9 hold the exam position and totals, the
                // finish flag, and the practice position and totals.
                testNew.setCurrent_question_exam(cursor.getInt(3));
                testNew.setTotal_success_exam(cursor.getInt(4));
                testNew.setTotal_check_exam(cursor.getInt(5));
                testNew.setIs_finish(cursor.getInt(6) != 0);
                testNew.setCurrent_question_practice(cursor.getInt(7));
                testNew.setTotal_success_practice(cursor.getInt(8));
                testNew.setTotal_checked_practice(cursor.getInt(9));
                testNew.setState(state);
                // In practice mode a stored finished flag is cleared while fewer questions have
                // been checked than the state's total; it is never set here. Example: a total of
                // 40 with 25 checked shows as unfinished even if is_finish is 1. In permit mode
                // the stored flag is kept unchanged.
                if (!isPermitTest && testNew.getTotal_checked_practice() < state.getTotal_many_questions())
                    testNew.setIs_finish(false);
                testList.add(testNew);
            } while (cursor.moveToNext());
        }
        try {
            cursor.close();
        }
        catch (Exception e) {
        }
        try {
            db.close();
        }
        catch (Exception e) {
        }
        return testList;
    }

    /**
     * When no row has this id, a State from the no-argument constructor is returned with none of
     * these setters applied, not null.
     */
    public State getState(int id) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM state where id = ?", new String[]{String.valueOf(id)});
        State state = new State();
        if (cursor.moveToFirst()) {
            state.setId(cursor.getInt(0));
            state.setName(cursor.getString(1));
            state.setShortName(cursor.getString(2));
            state.setGovernmentAgency(cursor.getString(3));
            state.setGuide(cursor.getString(4));
            state.setManual(cursor.getString(5));
            state.setTotal_many_questions(cursor.getInt(6));
            state.setTotal_many_correct_answers(cursor.getInt(7));
            state.setPassing_score(cursor.getInt(8));
            state.setMinimum_age_title(cursor.getString(9));
            state.setMinimum_age(cursor.getString(10));
        }
        try {
            cursor.close();
        }
        catch (Exception e) {
        }
        try {
            db.close();
        }
        catch (Exception e) {
        }
        return state;
    }

    /**
     * Looks up one test by the state's id and the id of the passed TestNew. It applies the same
     * naming and practice-finish rule as getTests. When nothing matches, an empty TestNew is
     * returned rather than null.
     */
    public TestNew getTest(State state, boolean isPermitTest, TestNew testFake) {
        String pre = " Practice Test ";
        if (isPermitTest) pre = " Permit Test ";
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM test where state_id = ? and id = ?;", new String[]{String.valueOf(state.getId()), String.valueOf(testFake.getId())});
        TestNew testNew = new TestNew();
        if (cursor.moveToFirst()) {
            testNew.setId(cursor.getInt(0));
            testNew.setName(state.getGovernmentAgency() + pre+ cursor.getString(1));
            testNew.setCurrent_question_exam(cursor.getInt(3));
            testNew.setTotal_success_exam(cursor.getInt(4));
            testNew.setTotal_check_exam(cursor.getInt(5));
            testNew.setIs_finish(cursor.getInt(6) != 0);
            testNew.setCurrent_question_practice(cursor.getInt(7));
            testNew.setTotal_success_practice(cursor.getInt(8));
            testNew.setTotal_checked_practice(cursor.getInt(9));
            testNew.setState(state);
            if (!isPermitTest && testNew.getTotal_checked_practice() < state.getTotal_many_questions())
                testNew.setIs_finish(false);
        }
        try {
            cursor.close();
        }
        catch (Exception e) {
        }
        try {
            db.close();
        }
        catch (Exception e) {
        }
        return testNew;
    }

    /**
     * Writes answer_marked for one test_quest row, found by its own row id. Returns how many rows
     * changed, which is 0 when that id does not exist.
     */
    public int updateAnswerMarked(QuestionNew questionNew) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("answer_marked", questionNew.getAnswer_marked());
        SQLiteDatabase db = getWritableDatabase();
        int result = db.update("test_quest", contentValues, "id = ?", new String[]{String.valueOf(questionNew.getId_test_quest())});
        try {
            db.close();
        }
        catch (Exception ex) {
        }
        return result;
    }

    /**
     * Same pattern as updateAnswerMarked, but for the answer_wrong column.
     */
    public int updateAnswerWrong(QuestionNew questionNew) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("answer_wrong", questionNew.getAnswer_wrong());
        SQLiteDatabase db = getWritableDatabase();
        int result = db.update("test_quest", contentValues, "id = ?", new String[]{String.valueOf(questionNew.getId_test_quest())});
        try {
            db.close();
        }
        catch (Exception ex) {
        }
        return result;
    }

    /**
     * Finds rows by question id plus test id rather than by the test_quest id, so every link row
     * between that test and that question is updated.
     */
    public int updateAnswerExam(TestNew test, QuestionNew questionNew) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("answer_exam", questionNew.getAnswer_exam());
        SQLiteDatabase db = getWritableDatabase();
        int result = db.update("test_quest", contentValues, "question_id = ? and test_id = ?", new String[]{String.valueOf(questionNew.getId()), String.valueOf(test.getId())});
        try {
            db.close();
        }
        catch (Exception ex) {
        }
        return result;
    }


    /**
     * Practice-mode twin of updateAnswerExam. The answer_practice value it writes feeds the
     * incorrect-question queries, which treat '' as unanswered.
     */
    public int updateAnswerPractice(TestNew test, QuestionNew questionNew) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("answer_practice", questionNew.getAnswer_practice());
        SQLiteDatabase db = getWritableDatabase();
        int result = db.update("test_quest", contentValues, "question_id = ? and test_id = ?", new String[]{String.valueOf(questionNew.getId()), String.valueOf(test.getId())});
        try {
            db.close();
        }
        catch (Exception ex) {
        }
        return result;
    }

    /**
     * Unmarking writes 0, which drops the row from the marked queries. Marking writes the stored
     * counter plus one, then raises the stored counter by one, so the row gets the new stored
     * value. Example: a stored 7 gives question_marked 8 and leaves 8 stored.
     */
    public int updateQuestionMarked(TestNew test, QuestionNew questionNew, boolean isMarked) {
        ContentValues contentValues = new ContentValues();
        int isMarkedIn = 0;
        if (isMarked) {
            isMarkedIn = PreferenceUtils.getInt("MARKED_VALUE", 0) + 1;
        }
        // a growing counter, so the latest marked questions sort first
        if (isMarkedIn > 0) {
            PreferenceUtils.putInt("MARKED_VALUE",1 + PreferenceUtils.getInt("MARKED_VALUE", 0));
        }
        contentValues.put("question_marked", isMarkedIn);
        SQLiteDatabase db = getWritableDatabase();
        int result = db.update("test_quest", contentValues, "question_id = ? and test_id = ?", new String[]{String.valueOf(questionNew.getId()), String.valueOf(test.getId())});
        try {
            db.close();
        }
        catch (Exception ex) {
        }
        return result;
    }

    /**
     * Same marking logic as updateQuestionMarked, but it targets a single row by its test_quest
     * id, which the marked and incorrect lists carry.
     */
    public int updateQuestionMarkedById(QuestionNew questionNew, boolean isMarked) {
        ContentValues contentValues = new ContentValues();
        int isMarkedIn = 0;
        if (isMarked) {
            isMarkedIn = PreferenceUtils.getInt("MARKED_VALUE", 0) + 1;
        }
        // a growing counter, so the latest marked questions sort first
        if (isMarkedIn > 0) {
            PreferenceUtils.putInt("MARKED_VALUE",1 + PreferenceUtils.getInt("MARKED_VALUE", 0));
        }
        contentValues.put("question_marked", isMarkedIn);
        SQLiteDatabase db = getWritableDatabase();
        int result = db.update("test_quest", contentValues, "id = ?", new String[]{String.valueOf(questionNew.getId_test_quest())});
        try {
            db.close();
        }
        catch (Exception ex) {
        }
        return result;
    }

    /**
     * Saves a test's whole exam state in one update: the current position, the finish flag and
     * both exam totals.
     */
    public int updateTestExamProgress(TestNew test) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("current_question_exam", test.getCurrent_question_exam());
        // The flag is stored as 1 or 0, which getTests and getTest turn back into a boolean with
        // != 0.
        contentValues.put("is_finish", test.isIs_finish() ? 1 : 0);
        contentValues.put("total_success_exam", test.getTotal_success_exam());
        contentValues.put("total_check_exam", test.getTotal_check_exam());
        SQLiteDatabase db = getWritableDatabase();
        int result = db.update("test", contentValues, "id=?", new String[]{String.valueOf(test.getId())});
        try {
            db.close();
        }
        catch (Exception ex) {
        }
        return result;
    }

    /**
     * Stores only the exam position, leaving scores and the finish flag untouched; the row count
     * from update is not returned.
     */
    public void updateCurrentQuestionExam(TestNew test, int currentPosition) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("current_question_exam", currentPosition);
        SQLiteDatabase db = getWritableDatabase();
        db.update("test", contentValues, "id=?", new String[]{String.valueOf(test.getId())});
        try {
            db.close();
        }
        catch (Exception ex) {
        }
    }

    /**
     * Practice counterpart of updateCurrentQuestionExam; it writes only current_question_practice.
     */
    public void updateCurrentQuestionPractice(TestNew test, int currentPosition) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("current_question_practice", currentPosition);
        SQLiteDatabase db = getWritableDatabase();
        db.update("test", contentValues, "id=?", new String[]{String.valueOf(test.getId())});
        try {
            db.close();
        }
        catch (Exception ex) {
        }
    }

    /**
     * Unlike updateTestExamProgress it never writes is_finish. For practice, getTests and getTest
     * clear the finished state while total_checked_practice is below the state's question total.
     */
    public int updateTestPracticeProgress(TestNew test) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("current_question_practice", test.getCurrent_question_practice());
        contentValues.put("total_success_practice", test.getTotal_success_practice());
        contentValues.put("total_checked_practice", test.getTotal_checked_practice());
        SQLiteDatabase db = getWritableDatabase();
        int result = db.update("test", contentValues, "id=?", new String[]{String.valueOf(test.getId())});
        try {
            db.close();
        }
        catch (Exception ex) {
        }
        return result;
    }

    /**
     * Writes the two exam totals but not the position or the finish flag, so it can run without
     * moving the saved place.
     */
    public void updateTestExamScores(TestNew test) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("total_success_exam", test.getTotal_success_exam());
        contentValues.put("total_check_exam", test.getTotal_check_exam());
        SQLiteDatabase db = getWritableDatabase();
        db.update("test", contentValues, "id=?", new String[]{String.valueOf(test.getId())});
        try {
            db.close();
        }
        catch (Exception ex) {
        }
    }

    /**
     * Practice counterpart of updateTestExamScores. Raising total_checked_practice to the state's
     * total is what lets a test keep its stored finished flag in practice listings.
     */
    public void updatePracticeScores(TestNew test) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("total_success_practice", test.getTotal_success_practice());
        contentValues.put("total_checked_practice", test.getTotal_checked_practice());
        SQLiteDatabase db = getWritableDatabase();
        db.update("test", contentValues, "id=?", new String[]{String.valueOf(test.getId())});
        try {
            db.close();
        }
        catch (Exception ex) {
        }
    }
}
