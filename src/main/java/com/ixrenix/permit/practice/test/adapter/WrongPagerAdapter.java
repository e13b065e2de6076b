/*
 * Supplies a ViewPager with one WrongQuestionFragment per question, built from the question at
 * that index together with the index. The list starts empty, so the pager has no pages until
 * setQuestions hands over a list.
 */
package com.ixrenix.permit.practice.test.adapter;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ixrenix.permit.practice.test.model.QuestionNew;
import com.ixrenix.permit.practice.test.wrong.WrongQuestionFragment;

import java.util.ArrayList;

public class WrongPagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<QuestionNew> questions = new ArrayList<>();

    public WrongPagerAdapter(@NonNull FragmentManager fm, int behavior) {
        super(fm, behavior);
    }

    /**
     * Takes the caller's list by reference and does not notify the pager, so notifyDataSetChanged
     * has to follow for a new count to take effect.
     */
    public void setQuestions(ArrayList<QuestionNew> questions) {
        this.questions = questions;
    }

    @Override
    public int getCount() {
        return questions.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return WrongQuestionFragment.newInstance(questions.get(position), position);
    }

    @Nullable
    @Override
    public Parcelable saveState() {
        Bundle bundle = (Bundle) super.saveState();
        if (bundle != null) {
            // Null under "states" leaves restoreState no per-page fragment state, so recreated
            // pages start without it.
            bundle.putParcelableArray("states", null);
        }
        return bundle;
    }
}
