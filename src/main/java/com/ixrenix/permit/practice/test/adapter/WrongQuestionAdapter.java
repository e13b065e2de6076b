/*
 * Renders a RecyclerView list of questions with their 1-based numbers and text. When a question
 * has a recorded wrong answer, that answer is shown on a badge whose tint depends on how it
 * compares with the correct answer. onCreateViewHolder inflates the row layout, and the view
 * holder looks up child views once. onBindViewHolder fills them from the question list for each
 * position. selectedPosition picks the single row drawn with a stroke, and setSelectedPosition
 * moves that stroke. A tap on a row's container reaches the listener registered through
 * setOnItemClickListener, with the row's adapter position.
 */
package com.ixrenix.permit.practice.test.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrenix.permit.practice.test.R;
import com.ixrenix.permit.practice.test.model.QuestionNew;
import com.ixrenix.permit.practice.test.utils.CustomTextView;
import com.ixrenix.permit.practice.test.utils.ThemeUtils;

import java.util.List;

public class WrongQuestionAdapter
        extends RecyclerView.Adapter<WrongQuestionAdapter.WrongQuestionViewHolder> {
    /**
     * Kept as the same list object passed in, so it alone decides the row count and order. Later
     * edits to it need a notify call to become visible.
     */
    private List<QuestionNew> questions;
    private Context            context;
    /**
     * Position of the stroked row. As an int field it starts at 0, so the first row is stroked
     * until the position is set.
     */
    private int                selectedPosition;
    private WrongQuestionClickListener listener;

    public WrongQuestionAdapter(List<QuestionNew> questions, Context context) {
        this.questions = questions;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(WrongQuestionViewHolder holder, int position) {
        QuestionNew question = questions.get(position);
        holder.titleText.setText(question.getQuestion());
        holder.numberText.setText(String.valueOf((position + 1)));
        holder.numberImage.setVisibility(View.GONE);
        holder.selectionText.setVisibility(View.GONE);
        // Without a recorded wrong answer the badge is hidden, and the row shows just the number
        // and the question text.
        if (question.getAnswer_wrong() != null && !question.getAnswer_wrong().isEmpty()) {
            holder.answerLayout.setVisibility(View.VISIBLE);
            // Removing commas turns a key such as "B,D" into "BD" before comparing. An identical
            // answer gets the success background, an answer inside the key such as "D" gets the
            // warning background, and anything else, such as "A", gets the error background.
            String answerCorrect = question.getAnswer_correct().replace(",", "");
            if (answerCorrect.equals(question.getAnswer_wrong())) {
                holder.answerLayout.setBackgroundResource(R.drawable.b2_grid_item_question_bg_success);
            } else if (answerCorrect.contains(question.getAnswer_wrong())) {
                holder.answerLayout.setBackgroundResource(R.drawable.b2_grid_item_question_bg_warning);
            } else {
                holder.answerLayout.setBackgroundResource(R.drawable.b2_grid_item_question_bg_error);
            }
            holder.answerText.setText(question.getAnswer_wrong());
        } else {
            holder.answerLayout.setVisibility(View.GONE);
            holder.numberImage.setVisibility(View.GONE);
        }
        // Reset on every bind, since recycled holders can carry a background or color set for
        // another position.
        holder.numberText.setBackgroundResource(R.drawable.b2_grid_item_question_bg);
        holder.numberText.setTextColor(ThemeUtils.getColorFromAttr(context, R.attr.color_text_item_setting));
        // Only the row at selectedPosition is stroked. Every other row is set to the plain
        // background, which also clears a stroke left on a recycled holder.
        holder.viewLayout.setBackgroundResource(selectedPosition == position ? R.drawable.highway_selected_stroke : R.drawable.highway_selected_none);
    }

    @Override
    public WrongQuestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Takes the parent's context, so the color attribute resolved during binding uses the
        // list's own theme.
        this.context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(this.context);
        View inflatedView = inflater.inflate(R.layout.dmv_item_question_mark, parent, false);
        return new WrongQuestionViewHolder(inflatedView);

    }

    public void setOnItemClickListener(WrongQuestionClickListener listener) {
        this.listener = listener;
    }

    /**
     * Notifying the old position before assigning and the new position after makes both rows
     * rebind, so the stroke moves. Assigning first would notify the new row twice and leave the
     * old stroke in place.
     */
    public void setSelectedPosition(int selectedPosition) {
        notifyItemChanged(this.selectedPosition);
        this.selectedPosition = selectedPosition;
        notifyItemChanged(selectedPosition);
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }


    /**
     * A non-static inner class, so that onClick can reach the adapter's listener field.
     */
    public class WrongQuestionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private CustomTextView numberText;
        private CustomTextView titleText;
        private ImageView      numberImage;
        private CustomTextView selectionText;
        private com.rey.material.widget.RelativeLayout viewLayout;
        private RelativeLayout     answerLayout;
        private CustomTextView answerText;

        public WrongQuestionViewHolder(View view) {
            super(view);
            view.getLayoutParams();
            this.numberText = (CustomTextView) view.findViewById(R.id.tvNumberQuest);
            this.numberImage = (ImageView) view.findViewById(R.id.imvNumberQuest);
            this.selectionText = (CustomTextView) view.findViewById(R.id.tvSelection);
            this.viewLayout = (com.rey.material.widget.RelativeLayout) view.findViewById(R.id.rltView);
            this.answerLayout = (RelativeLayout) view.findViewById(R.id.rltAnswer);
            this.answerText = (CustomTextView) view.findViewById(R.id.tvAnswer);
            this.titleText = (CustomTextView) view.findViewById(R.id.tvtTitle);
            // Clicks are taken on the row container only, so a tap anywhere on it counts for the
            // whole row.
            this.viewLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onItemClick(view, getAdapterPosition());
            }
        }
    }

    /**
     * Implementations receive the tapped container view and the adapter position of its row.
     */
    public interface WrongQuestionClickListener {
        void onItemClick(View view, int position);
    }
}
