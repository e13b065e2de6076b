/*
 * Renders a RecyclerView list of questions in which each row shows the question's 1-based number,
 * its text and, when a marked answer exists, that answer on a badge tinted by how it compares with
 * the correct answer. onCreateViewHolder inflates a row, and the view holder looks up the row's
 * child views once. onBindViewHolder then fills those views for a position from the question list.
 * One row at a time carries a highlight stroke; its position is held in selectedPosition and moved
 * by setSelectedPosition. Taps on a row's container go to the listener set with
 * setOnItemClickListener, along with the row's adapter position.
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

public class MarkedQuestionAdapter
        extends RecyclerView.Adapter<MarkedQuestionAdapter.MarkedQuestionViewHolder> {
    /**
     * The constructor stores this list object as is, so its size and order decide the rows.
     * Changes made to it later only appear after a notify call.
     */
    private List<QuestionNew> questions;
    private Context            context;
    /**
     * Position of the row drawn with a stroke. An int field starts at 0, so the first row is
     * highlighted until setSelectedPosition is called.
     */
    private int                selectedPosition;
    private MarkedQuestionClickListener listener;

    public MarkedQuestionAdapter(List<QuestionNew> questions, Context context) {
        this.questions = questions;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(MarkedQuestionViewHolder holder, int position) {
        QuestionNew question = questions.get(position);
        holder.titleText.setText(question.getQuestion());
        holder.numberText.setText(String.valueOf((position + 1)));
        holder.numberImage.setVisibility(View.GONE);
        holder.selectionText.setVisibility(View.GONE);
        // A null or empty marked answer hides the badge, and the row shows only its number and
        // text.
        if (question.getAnswer_marked() != null && !question.getAnswer_marked().isEmpty()) {
            holder.answerLayout.setVisibility(View.VISIBLE);
            // Commas are removed so a key such as "A,C" becomes "AC". A marked "AC" then equals it
            // and gets the success background. A marked "A" is contained in "AC" and gets the
            // warning background. A marked "B" gets the error background.
            String answerCorrect = question.getAnswer_correct().replace(",", "");
            if (answerCorrect.equals(question.getAnswer_marked())) {
                holder.answerLayout.setBackgroundResource(R.drawable.b2_grid_item_question_bg_success);
            } else if (answerCorrect.contains(question.getAnswer_marked())) {
                holder.answerLayout.setBackgroundResource(R.drawable.b2_grid_item_question_bg_warning);
            } else {
                holder.answerLayout.setBackgroundResource(R.drawable.b2_grid_item_question_bg_error);
            }
            holder.answerText.setText(question.getAnswer_marked());
        } else {
            holder.answerLayout.setVisibility(View.GONE);
            holder.numberImage.setVisibility(View.GONE);
        }
        // The number badge background and text color are set on every bind because a recycled
        // holder may still carry values from another position.
        holder.numberText.setBackgroundResource(R.drawable.b2_grid_item_question_bg);
        holder.numberText.setTextColor(ThemeUtils.getColorFromAttr(context, R.attr.color_text_item_setting));
        // Only the row whose position equals selectedPosition gets the stroke. Every other row is
        // given the plain background, which also clears a stroke left on a recycled view.
        holder.viewLayout.setBackgroundResource(selectedPosition == position ? R.drawable.highway_selected_stroke : R.drawable.highway_selected_none);
    }

    @Override
    public MarkedQuestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is replaced with the parent's, so the theme attribute looked up in
        // onBindViewHolder resolves against the theme of the list's own view hierarchy.
        this.context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(this.context);
        View inflatedView = inflater.inflate(R.layout.dmv_item_question_mark, parent, false);
        return new MarkedQuestionViewHolder(inflatedView);

    }

    public void setOnItemClickListener(MarkedQuestionClickListener listener) {
        this.listener = listener;
    }

    /**
     * The old position is notified before the field is overwritten, and the new one after, so both
     * rows rebind: the old row loses its stroke and the new row gains it. If the field were
     * assigned first, the new row would be notified twice and the old stroke would stay.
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
     * Declared as a non-static inner class so that onClick can read the adapter's listener field.
     */
    public class MarkedQuestionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private CustomTextView numberText;
        private CustomTextView titleText;
        private ImageView      numberImage;
        private CustomTextView selectionText;
        private com.rey.material.widget.RelativeLayout viewLayout;
        private RelativeLayout     answerLayout;
        private CustomTextView answerText;

        public MarkedQuestionViewHolder(View view) {
            super(view);
            view.getLayoutParams();
            this.numberText = (CustomTextView) view.findViewById(R.id.tvNumberQuest);
            this.numberImage = (ImageView) view.findViewById(R.id.imvNumberQuest);
            this.selectionText = (CustomTextView) view.findViewById(R.id.tvSelection);
            this.viewLayout = (com.rey.material.widget.RelativeLayout) view.findViewById(R.id.rltView);
            this.answerLayout = (RelativeLayout) view.findViewById(R.id.rltAnswer);
            this.answerText = (CustomTextView) view.findViewById(R.id.tvAnswer);
            this.titleText = (CustomTextView) view.findViewById(R.id.tvtTitle);
            // Only the container view is wired for clicks, so a tap anywhere on it reports the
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
     * Receives the clicked container view and the adapter position of its row.
     */
    public interface MarkedQuestionClickListener {
        void onItemClick(View view, int position);
    }
}
