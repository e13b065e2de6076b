/*
 * Supplies a ViewPager with one PracticeQuestFragment per question, built from the question at
 * that index together with the index. The list is kept by reference, so the page count follows its
 * current size.
 */
package com.ixrenix.permit.practice.test.adapter;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ixrenix.permit.practice.test.exampractice.PracticeQuestFragment;
import com.ixrenix.permit.practice.test.model.QuestionNew;

import java.util.ArrayList;

public class ExamPagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<QuestionNew> questions;
    public ExamPagerAdapter(@NonNull FragmentManager fm, int behavior, ArrayList<QuestionNew> questions) {
        super(fm, behavior);
        this.questions = questions;
    }

    @Override
    public int getCount() {
        return questions.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // position must be below questions.size(); page 0 gets the first question and index 0.
        return PracticeQuestFragment.newInstance(questions.get(position), position);
    }

    @Nullable
    @Override
    public Parcelable saveState() {
        Bundle bundle = (Bundle) super.saveState();
        if (bundle != null) {
            // Overwriting the "states" entry with null leaves restoreState with no saved per-page
            // fragment state, so any page recreated after a restore starts without it.
            bundle.putParcelableArray("states", null);
        }
        return bundle;
    }
}
