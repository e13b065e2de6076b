/*
 * Binds a list of practice tests to RecyclerView rows, each with a zero-padded row number, the
 * test name, a summary of question count and allowed mistakes, and two donut progress rings. The
 * totals come from the single State passed in and are the same on every row, while ring progress
 * comes from each test's own practice counters. Row taps go through the view holder to an optional
 * listener set with setOnItemClickListener, which receives the tapped adapter position.
 */
package com.ixrenix.permit.practice.test.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrenix.permit.practice.test.R;
import com.ixrenix.permit.practice.test.model.State;
import com.ixrenix.permit.practice.test.model.TestNew;
import com.ixrenix.permit.practice.test.utils.CustomTextView;
import com.ixrenix.permit.practice.test.utils.DonutProgress;
import com.rey.material.widget.RelativeLayout;

import java.util.List;

public class PracticeTestAdapter
        extends RecyclerView.Adapter<PracticeTestAdapter.PracticeViewHolder> {
    private List<TestNew> tests;
    private Context context;
    private PracticeItemClickListener listener;
    /**
     * Supplies the question total and the required correct answers shared by every row.
     */
    private State practiceState;

    public PracticeTestAdapter(State practiceState, List<TestNew> tests, Context context) {
        this.practiceState = practiceState;
        this.tests = tests;
        this.context = context;
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    public void onBindViewHolder(PracticeViewHolder holder, int position) {
        TestNew temp = tests.get(position);

        // The row number is one-based and padded to two digits: position 0 shows "01", position 9
        // shows "10", position 99 shows "100".
        holder.primaryProgress.setText((position + 1) < 10 ? "0" + (position + 1) : (position + 1) + "");


        holder.titleText.setText(temp.getName());
        // Allowed mistakes is the total minus the required correct answers; with 50 questions and
        // 40 needed the row reads "50 questions • 10 mistakes allowed".
        holder.summaryText.setText(practiceState.getTotal_many_questions() + " questions • " + (practiceState.getTotal_many_questions() - practiceState.getTotal_many_correct_answers()) + " mistakes allowed");
        holder.primaryProgress.setMax(practiceState.getTotal_many_questions());
        holder.secondaryProgress.setMax(practiceState.getTotal_many_questions());
        // The first ring counts practice answers checked and the second counts checked minus
        // successful, i.e. wrong answers: 30 checked with 25 right gives 30 and 5, each out of the
        // question total.
        holder.primaryProgress.setProgress(temp.getTotal_checked_practice());
        holder.secondaryProgress.setProgress(temp.getTotal_checked_practice() - temp.getTotal_success_practice());
        holder.rootLayout.setBackgroundResource(R.drawable.background_row_11);
    }

    public class PracticeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private DonutProgress primaryProgress, secondaryProgress;
        private RelativeLayout rootLayout;
        private CustomTextView titleText, summaryText;
        private RelativeLayout clickArea;

        public PracticeViewHolder(View itemView) {
            super(itemView);

            primaryProgress = itemView.findViewById(R.id.progress1);
            secondaryProgress = itemView.findViewById(R.id.progress2);
            rootLayout = itemView.findViewById(R.id.rltView);
            titleText = itemView.findViewById(R.id.textViewTitle);
            summaryText = itemView.findViewById(R.id.textViewSumQuest);
            clickArea = itemView.findViewById(R.id.rltClick);
            clickArea.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The null check lets rows be tapped before a listener is set; the position is the
            // holder's adapter position at tap time.
            if (listener != null) {
                listener.onItemClick(v, getAdapterPosition());
            }
        }

    }

    public interface PracticeItemClickListener {
        void onItemClick(View v, int pos);
    }

    @Override
    public PracticeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent's context replaces the one from the constructor.
        context = parent.getContext();
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_test_new, parent, false);
        return new PracticeViewHolder(itemView);
    }

    public void setOnItemClickListener(PracticeItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return tests.size();
    }

}
