/*
 * Binds a list of exam tests to RecyclerView rows, drawing each row from the test's exam counters
 * and the shared State, which sets the question total and the correct answers needed to pass. A
 * finished test shows pass or fail with result-colored rings, and an unfinished one shows continue
 * or start with gray rings. Row taps reach an optional listener through the view holder, with the
 * tapped adapter position.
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

public class StateTestAdapter
        extends RecyclerView.Adapter<StateTestAdapter.StateViewHolder> {
    private List<TestNew> tests;
    /**
     * Shared by every row: its question total is the ring maximum and its correct-answer count is
     * the pass mark.
     */
    private State state;
    private Context context;
    private StateItemClickListener listener;

    public StateTestAdapter(State state,List<TestNew> tests, Context context) {
        this.state = state;
        this.tests = tests;
        this.context = context;
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    public void onBindViewHolder(StateViewHolder holder, int position) {
        TestNew temp = tests.get(position);

        holder.primaryProgress.setMax(state.getTotal_many_questions());
        holder.secondaryProgress.setMax(state.getTotal_many_questions());
        // Both rings show the same one-based, two-digit row number, e.g. "01" for position 0 and
        // "12" for position 11.
        holder.primaryProgress.setText((position + 1) < 10 ? "0" + (position + 1) : (position + 1) + "");
        holder.secondaryProgress.setText((position + 1) < 10 ? "0" + (position + 1) : (position + 1) + "");

        // Each branch sets the action text, its color and both rings' stroke colors, because a
        // recycled holder would otherwise keep the colors of the row it last showed.
        if (temp.isIs_finish()) {
            // Passing needs at least the required number of correct answers: with 40 needed, 40
            // successes passes and 39 fails.
            if (temp.getTotal_success_exam() >= state.getTotal_many_correct_answers()) {
                holder.actionText.setText(context.getResources().getString(R.string.pass));
                holder.actionText.setTextColor(context.getResources().getColor(R.color.primary));
            }else {
                holder.actionText.setText(context.getResources().getString(R.string.faile));
                holder.actionText.setTextColor(context.getResources().getColor(R.color.colorRedPrimary));
            }

            // The first ring shows answers checked, stroked red, and the second shows successful
            // answers in the primary color, both out of the question total.
            holder.primaryProgress.setProgress(temp.getTotal_check_exam());
            holder.secondaryProgress.setProgress(temp.getTotal_success_exam());

            holder.secondaryProgress.setFinishedStrokeColor(context.getResources().getColor(R.color.colorPrimary));
            holder.secondaryProgress.setUnfinishedStrokeColor(context.getResources().getColor(R.color.color_seekbar_bg));

            holder.primaryProgress.setFinishedStrokeColor(context.getResources().getColor(R.color.colorRedPrimary));
            holder.primaryProgress.setUnfinishedStrokeColor(context.getResources().getColor(R.color.transparent));
        } else {
            // A test with any checked answer offers to continue; one with none offers to start.
            if (temp.getTotal_check_exam()>0){
                holder.actionText.setText(context.getResources().getString(R.string.do_continue));
            }else {
                holder.actionText.setText(context.getResources().getString(R.string.do_test));
            }

            holder.actionText.setTextColor(context.getResources().getColor(R.color.primary));

            holder.secondaryProgress.setFinishedStrokeColor(context.getResources().getColor(R.color.text_secondary));
            holder.secondaryProgress.setUnfinishedStrokeColor(context.getResources().getColor(R.color.color_seekbar_bg));
            // While unfinished, both rings show only how many answers have been checked, with no
            // pass or fail coloring.
            holder.secondaryProgress.setProgress(temp.getTotal_check_exam());

            holder.primaryProgress.setFinishedStrokeColor(context.getResources().getColor(R.color.text_secondary));
            holder.primaryProgress.setUnfinishedStrokeColor(context.getResources().getColor(R.color.color_seekbar_bg));
            holder.primaryProgress.setProgress(temp.getTotal_check_exam());
        }

        holder.titleText.setText(temp.getName());
        // Allowed mistakes is the question total minus the pass mark; 50 and 40 give "10 mistakes
        // allowed".
        holder.sumText.setText((state.getTotal_many_questions() - state.getTotal_many_correct_answers()) + " mistakes allowed");
        holder.rootLayout.setBackgroundResource(R.drawable.background_row_11);
    }

    public class StateViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private DonutProgress primaryProgress, secondaryProgress;
        private RelativeLayout rootLayout;
        private CustomTextView titleText, sumText, actionText;
        private RelativeLayout clickArea;

        public StateViewHolder(View itemView) {
            super(itemView);

            primaryProgress = itemView.findViewById(R.id.progress1);
            secondaryProgress = itemView.findViewById(R.id.progress2);
            rootLayout = itemView.findViewById(R.id.rltView);
            titleText = itemView.findViewById(R.id.textViewTitle);
            sumText = itemView.findViewById(R.id.textViewSumQuest);
            clickArea = itemView.findViewById(R.id.rltClick);
            actionText = itemView.findViewById(R.id.txtAction);
            clickArea.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The listener may be unset; the position is the holder's adapter position at tap
            // time.
            if (listener != null) {
                listener.onItemClick(v, getAdapterPosition());
            }
        }

    }

    public interface StateItemClickListener {
        void onItemClick(View v, int pos);
    }

    @Override
    public StateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Resource lookups in onBindViewHolder use this parent context, which replaces the
        // constructor's.
        context = parent.getContext();
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_test, parent, false);
        return new StateViewHolder(itemView);
    }

    public void setOnItemClickListener(StateItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return tests.size();
    }

}
