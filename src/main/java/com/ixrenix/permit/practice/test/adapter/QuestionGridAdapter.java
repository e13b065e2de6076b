/*
 * Shows one numbered cell per question in a grid. Each cell is itemSize by itemSize with a rounded
 * ripple background, and taps are reported to a listener with the adapter position. Each bind
 * shows the exam answer if there is one; in answer mode it is coloured right or wrong against the
 * correct answer, and the selected cell gets its own number background. Selection and answer mode
 * are plain fields read at bind time: updateSelection redraws the old and new cells, while
 * setSelectedPosition and setShowAnswers take effect only on the next bind.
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

import com.rey.material.drawable.RippleDrawable;
import java.util.List;

public class QuestionGridAdapter extends RecyclerView.Adapter<QuestionGridAdapter.QuestionViewHolder> {
    private Context context;
    private OnItemClickListener listener;
    private List<QuestionNew> questions;
    /**
     * Defaults to 0, so the first cell is drawn as selected until another position is set.
     */
    private int selectedPosition;
    private boolean showAnswers;
    /**
     * Side length of each cell in pixels; it also sets the ripple corner radius.
     */
    private int itemSize;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public class QuestionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private RelativeLayout answerLayout;
        private CustomTextView answerText;
        private CustomTextView numberText;
        private ImageView iconView;
        private CustomTextView selectionText;
        private com.rey.material.widget.RelativeLayout contentLayout;

        public QuestionViewHolder(View view) {
            super(view);
            // The layout params come from inflating with the parent. Setting both width and height
            // to itemSize makes every cell the same square.
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height = QuestionGridAdapter.this.itemSize;
            layoutParams.width = QuestionGridAdapter.this.itemSize;
            this.numberText = view.findViewById(R.id.tvNumberQuest);
            this.iconView = view.findViewById(R.id.imvNumberQuest);
            this.selectionText = view.findViewById(R.id.tvSelection);
            this.contentLayout = view.findViewById(R.id.rltView);
            this.answerLayout = view.findViewById(R.id.rltAnswer);
            this.answerText = view.findViewById(R.id.tvAnswer);
            RippleDrawable.Builder rippleBuilder = new RippleDrawable.Builder();
            // Half the side length gives a round ripple; integer division means 101 gives 50.
            rippleBuilder.cornerRadius(QuestionGridAdapter.this.itemSize / 2);
            rippleBuilder.backgroundAnimDuration(300);
            rippleBuilder.rippleColor(QuestionGridAdapter.this.context.getResources().getColor(R.color.rd_rippleColor));
            rippleBuilder.backgroundColor(QuestionGridAdapter.this.context.getResources().getColor(R.color.rd_backgroundColor));
            this.contentLayout.setBackgroundDrawable(rippleBuilder.build());
            this.contentLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (QuestionGridAdapter.this.listener != null) {
                // Passes the holder's adapter position as read at click time.
                QuestionGridAdapter.this.listener.onItemClick(view, getAdapterPosition());
            }
        }
    }

    public QuestionGridAdapter(List<QuestionNew> list, Context context, int itemSize) {
        this.itemSize = itemSize;
        this.questions = list;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(QuestionViewHolder questionViewHolder, int position) {
        QuestionNew questionNew = this.questions.get(position);
        // Cells are numbered from 1: position 0 shows "1".
        questionViewHolder.numberText.setText(String.valueOf(position + 1));
        // The icon and the selection text are hidden first so a reused holder does not keep them;
        // answer mode shows the icon again.
        questionViewHolder.iconView.setVisibility(View.GONE);
        questionViewHolder.selectionText.setVisibility(View.GONE);
        if (this.showAnswers) {
            // In answer mode the correct answer must be non-null whenever an exam answer is
            // present, because equals is called on it.
            String value = questionNew.getAnswer_correct();
            questionViewHolder.iconView.setVisibility(View.VISIBLE);
            // A matching exam answer gets the success background, a missing or empty one hides the
            // answer, and any other answer gets the error background. Example: correct "B" and
            // exam "C" shows C on the error background.
            if (questionNew.getAnswer_exam() != null && !questionNew.getAnswer_exam().isEmpty() && value.equals(questionNew.getAnswer_exam())) {
                questionViewHolder.answerLayout.setVisibility(View.VISIBLE);
                questionViewHolder.answerLayout.setBackgroundResource(R.drawable.b2_grid_item_question_bg_success);
                questionViewHolder.answerText.setText(questionNew.getAnswer_exam());
            } else if (questionNew.getAnswer_exam() == null || questionNew.getAnswer_exam().isEmpty() || value.equals(questionNew.getAnswer_exam())) {
                questionViewHolder.answerLayout.setVisibility(View.GONE);
            } else {
                questionViewHolder.answerLayout.setVisibility(View.VISIBLE);
                questionViewHolder.answerLayout.setBackgroundResource(R.drawable.b2_grid_item_question_bg_error);
                questionViewHolder.answerText.setText(questionNew.getAnswer_exam());
            }
            // The selected cell's number uses the selected background in both modes.
            if (position != this.selectedPosition) {
                questionViewHolder.numberText.setBackgroundResource(R.drawable.b2_grid_item_question_bg);
            } else {
                questionViewHolder.numberText.setBackgroundResource(R.drawable.b2_grid_item_question_bg_selected);
            }
        } else {
            // Outside answer mode, any exam answer is shown without comparing it to the correct
            // one.
            if (questionNew.getAnswer_exam() == null || questionNew.getAnswer_exam().isEmpty()) {
                questionViewHolder.answerLayout.setVisibility(View.GONE);
            } else {
                questionViewHolder.answerLayout.setVisibility(View.VISIBLE);
                questionViewHolder.answerText.setText(questionNew.getAnswer_exam());
            }
            if (position != this.selectedPosition) {
                questionViewHolder.numberText.setBackgroundResource(R.drawable.b2_grid_item_question_bg);
            } else {
                questionViewHolder.numberText.setBackgroundResource(R.drawable.b2_grid_item_question_bg_selected);
            }
        }
        // The text colour comes from a theme attribute, so it follows the current theme.
        questionViewHolder.numberText.setTextColor(ThemeUtils.getColorFromAttr(this.context, R.attr.color_text_item_setting));
    }

    @Override
    public QuestionViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The parent's context replaces the constructor's before the holder is built, because the
        // holder's constructor reads colours from it.
        this.context = viewGroup.getContext();
        View view = LayoutInflater.from(this.context).inflate(R.layout.dmv_grid_item_question, viewGroup, false);
        return new QuestionViewHolder(view);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        // Null is allowed; taps are then ignored.
        this.listener = onItemClickListener;
    }

    public void setSelectedPosition(int position) {
        // Changes the field only; no cell is redrawn until it is bound again.
        this.selectedPosition = position;
    }

    @Override
    public int getItemCount() {
        // One cell per question in the list passed to the constructor.
        return this.questions.size();
    }

    public void setShowAnswers(boolean showAnswers) {
        // Does not notify, so visible cells switch mode only when they are bound again.
        this.showAnswers = showAnswers;
    }

    public void updateSelection(int position) {
        // Both the old and the new position are rebound: moving from 2 to 5, row 2 loses the
        // selected background and row 5 gains it.
        notifyItemChanged(this.selectedPosition);
        this.selectedPosition = position;
        notifyItemChanged(position);
    }
}
