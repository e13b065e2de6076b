/*
 * Feeds a grid of square question cells, each showing a 1-based question number. Once a practice
 * answer is set, the cell also shows that answer on a badge, green-style when it equals the
 * correct answer and error-style otherwise. The itemSize given to the constructor sets each cell's
 * width and height and the corner radius of the ripple background built once per holder.
 * selectedPosition picks the one cell drawn with the selected background: setSelectedPosition only
 * stores it, while updateSelection also rebinds the old and new cells. Taps on a cell's container
 * reach the listener with the cell's adapter position.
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

public class PracticeQuestionAdapter extends RecyclerView.Adapter<PracticeQuestionAdapter.PracticeQuestionViewHolder> {
    private Context context;
    /**
     * Edge length in pixels written into every cell's layout params as both width and height. Half
     * of it becomes the ripple corner radius.
     */
    private int itemSize;
    private PracticeQuestionClickListener listener;
    private List<QuestionNew> questions;
    /**
     * Starts at 0, so the first cell is drawn as selected until a position is set.
     */
    private int selectedPosition;

    public PracticeQuestionAdapter(List<QuestionNew> questions, Context context, int itemSize) {
        this.questions = questions;
        this.context = context;
        this.itemSize = itemSize;
    }

    @Override
    public void onBindViewHolder(PracticeQuestionViewHolder holder, int position) {
        QuestionNew question = questions.get(position);
        holder.numberText.setText(String.valueOf((position + 1)));
        holder.numberImage.setVisibility(View.GONE);
        holder.selectionText.setVisibility(View.GONE);
        // No practice answer yet, so the badge is hidden and only the number shows.
        if (question.getAnswer_practice() == null || question.getAnswer_practice().isEmpty()) {
            holder.answerLayout.setVisibility(View.GONE);
        } else {
            holder.answerLayout.setVisibility(View.VISIBLE);
            // This is plain string equality with the stored correct answer. There is no partial
            // case here, so any difference at all selects the error background.
            if (question.getAnswer_practice().equals(question.getAnswer_correct())) {
                holder.answerLayout.setBackgroundResource(R.drawable.b2_grid_item_question_bg_success);
            } else {
                holder.answerLayout.setBackgroundResource(R.drawable.b2_grid_item_question_bg_error);
            }
            holder.answerText.setText(question.getAnswer_practice());
            holder.numberText.setTextColor(ThemeUtils.getColorFromAttr(context, R.attr.color_text_item_setting));
        }
        // The background is chosen on every bind, so a recycled cell does not keep the selected
        // look from another position.
        if (position == selectedPosition) {
            holder.numberText.setBackgroundResource(R.drawable.b2_grid_item_question_bg_selected);
        } else {
            holder.numberText.setBackgroundResource(R.drawable.b2_grid_item_question_bg);
        }
        holder.numberText.setTextColor(ThemeUtils.getColorFromAttr(context, R.attr.color_text_item_setting));
    }


    @Override
    public PracticeQuestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent's context is stored before the holder is built, because the holder's
        // constructor reads colors through this field.
        context = parent.getContext();
        return new PracticeQuestionViewHolder(LayoutInflater.from(context).inflate(R.layout.dmv_grid_item_question, parent, false));
    }

    public void setOnItemClickListener(PracticeQuestionClickListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the position without any notify call. Cells already on screen keep their old
     * background until something rebinds them, so this suits setting the value before the first
     * layout or before a full refresh.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setSelectable(boolean selectable) {
    }

    /**
     * Notifies the previously selected cell before overwriting the field, then notifies the new
     * one. Both cells rebind, so the selected background moves from one to the other.
     */
    public void updateSelection(int selectedPosition) {
        notifyItemChanged(this.selectedPosition);
        this.selectedPosition = selectedPosition;
        notifyItemChanged(selectedPosition);
    }

    @Override
    public int getItemCount() {
        return this.questions.size();
    }

    public interface PracticeQuestionClickListener {
        void onItemClick(View view, int position);
    }

    public class PracticeQuestionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private RelativeLayout  answerLayout;
        private CustomTextView  answerText;
        private CustomTextView  numberText;
        private ImageView       numberImage;
        private CustomTextView  selectionText;
        private com.rey.material.widget.RelativeLayout viewLayout;

        public PracticeQuestionViewHolder(View view) {
            super(view);

            // The params exist because onCreateViewHolder inflates with the parent. Setting both
            // sides here, before the first layout, makes every cell an itemSize square.
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = itemSize;
            params.width = itemSize;

            numberText = (CustomTextView) view.findViewById(R.id.tvNumberQuest);
            numberImage = (ImageView) view.findViewById(R.id.imvNumberQuest);
            selectionText = (CustomTextView) view.findViewById(R.id.tvSelection);
            viewLayout = (com.rey.material.widget.RelativeLayout) view.findViewById(R.id.rltView);
            answerLayout = (RelativeLayout) view.findViewById(R.id.rltAnswer);
            answerText = (CustomTextView) view.findViewById(R.id.tvAnswer);
            RippleDrawable.Builder builder = new RippleDrawable.Builder();
            // Half the edge gives a fully rounded ripple, e.g. itemSize 120 gives radius 60.
            // Integer division means an odd size such as 121 also gives 60.
            builder.cornerRadius(itemSize / 2);
            builder.backgroundAnimDuration(300);
            builder.rippleColor(context.getResources().getColor(R.color.rd_rippleColor));
            builder.backgroundColor(context.getResources().getColor(R.color.rd_backgroundColor));
            // Each holder gets its own ripple drawable built from the builder settings, with a 300
            // ms background animation.
            viewLayout.setBackgroundDrawable(builder.build());

            viewLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onItemClick(view, getAdapterPosition());
            }
        }

    }
}
