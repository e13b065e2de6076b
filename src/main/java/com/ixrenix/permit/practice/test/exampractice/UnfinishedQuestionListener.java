/*
 * Handles the dialog button from checkUnfinishedQuestions. It finds the lowest-index question
 * whose practice answer is null or empty and posts an UnfinishedQuestionRunnable for it; if no
 * answer is blank, it does nothing.
 */
package com.ixrenix.permit.practice.test.exampractice;

import com.ixrenix.permit.practice.test.model.QuestionNew;
import com.ixrenix.permit.practice.test.utils.DialogBuilder;

class UnfinishedQuestionListener implements DialogBuilder.DialogClickListener {
    final TestQuestPracticeActivity activity;

    UnfinishedQuestionListener(TestQuestPracticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        for (int i = 0; i < activity.questions.size(); i++) {
            QuestionNew question = activity.questions.get(i);

            if (question.getAnswer_practice() == null || (question.getAnswer_practice() != null && question.getAnswer_practice().equals(""))) {
                activity.viewPager.post(new UnfinishedQuestionRunnable(this, i));
                // The break limits it to the first blank question, so only one jump is posted.
                break;
            }
        }
    }
}
