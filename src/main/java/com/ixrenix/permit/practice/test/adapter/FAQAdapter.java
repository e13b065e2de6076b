package com.ixrenix.permit.practice.test.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrenix.permit.practice.test.R;
import com.ixrenix.permit.practice.test.model.FAQModel;
import com.ixrenix.permit.practice.test.utils.CustomTextView;
import com.ixrenix.permit.practice.test.utils.expandable.ExpandableLayout;
import com.ixrenix.permit.practice.test.utils.expandable.ExpandableLinearLayout;
import com.ixrenix.permit.practice.test.utils.expandable.ExpandableListener;
import com.ixrenix.permit.practice.test.utils.expandable.ExpandableUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * RecyclerView adapter for FAQ rows with expandable answers and search-term highlighting.
 */
public class FAQAdapter extends RecyclerView.Adapter<FAQAdapter.FAQViewHolder> {
    private List<FAQModel> allItems;
    private Context context;
    private List<FAQModel> displayedItems;
    private SparseBooleanArray expandedStates = new SparseBooleanArray();
    private String searchQuery = "";

    public static class FAQViewHolder extends RecyclerView.ViewHolder {
        public CustomTextView answerView;
        public RelativeLayout expandButton;
        public ExpandableLinearLayout expandableLayout;
        public com.rey.material.widget.RelativeLayout questionContainer;
        public CustomTextView questionView;
        public RelativeLayout rootLayout;

        public FAQViewHolder(View view) {
            super(view);
            this.rootLayout = view.findViewById(R.id.rltParent);
            this.questionView = view.findViewById(R.id.textView);
            this.expandButton = view.findViewById(R.id.button);
            this.expandableLayout = view.findViewById(R.id.expandableLayout);
            this.answerView = view.findViewById(R.id.txtDetail);
            this.questionContainer = view.findViewById(R.id.rlttextView);
        }
    }

    public FAQAdapter(List<FAQModel> list, Context context) {
        // displayedItems is the caller's own list and is cleared by filter; allItems is a snapshot
        // used to rebuild it.
        this.displayedItems = list;
        this.allItems = new ArrayList();
        this.context = context;
        this.allItems.addAll(this.displayedItems);
        for (int i = 0; i < list.size(); i++) {
            // Expanded state is keyed by row position, not by item, so after filtering a row takes
            // the state of whatever was at that position.
            this.expandedStates.append(i, false);
        }
    }

    /**
     * Rotates the arrow from f to f2 degrees over 300 ms; 0 to 180 marks expanding, 180 to 0
     * collapsing.
     */
    public ObjectAnimator createArrowAnimator(View view, float f, float f2) {
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(view, "rotation", new float[]{f, f2});
        ofFloat.setDuration(300);
        ofFloat.setInterpolator(ExpandableUtils.createInterpolator(8));
        return ofFloat;
    }

    public void filter(String str) {
        // The query is lowercased once so matching ignores case; a null str throws here.
        str = str.toLowerCase(Locale.getDefault());
        this.searchQuery = str;
        // Clearing first is harmless because matches are read from allItems, not displayedItems.
        this.displayedItems.clear();
        List arrayList = new ArrayList();
        if (str.length() == 0) {
            // An empty query restores every item in its original order.
            arrayList = this.allItems;
        } else {
            for (FAQModel fAQModel : this.allItems) {
                if (fAQModel.getFaqQuestion().toLowerCase(Locale.getDefault()).contains(str)) {
                    arrayList.add(fAQModel);
                }
            }
        }
        this.displayedItems.addAll(arrayList);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(FAQViewHolder fAQViewHolder, final int i) {
        final FAQModel fAQModel = (FAQModel) this.displayedItems.get(i);
        // Rows are not recycled, so each keeps its own view and listeners.
        fAQViewHolder.setIsRecyclable(false);
        fAQViewHolder.expandableLayout.setInRecyclerView(true);
        fAQViewHolder.expandableLayout.setInterpolator(fAQModel.getInterpolator());
        // Restores the stored state; positions never stored read as collapsed.
        fAQViewHolder.expandableLayout.setExpanded(((Boolean) this.expandedStates.get(i)).booleanValue());
        fAQViewHolder.expandableLayout.setListener(new ExpandableListener() {
            @Override
            public void onCollapse() {
                FAQAdapter.this.createArrowAnimator(fAQViewHolder.expandButton, 180.0f, 0.0f).start();
                FAQAdapter.this.expandedStates.put(i, false);
            }

            @Override
            public void onExpand() {
                FAQAdapter.this.createArrowAnimator(fAQViewHolder.expandButton, 0.0f, 180.0f).start();
                FAQAdapter.this.expandedStates.put(i, true);
            }
        });
        String toLowerCase = fAQModel.getFaqQuestion().toLowerCase(Locale.getDefault());
        // Highlight only when a non-empty query occurs in the question; otherwise the plain
        // question is shown.
        if (this.searchQuery.equals("") || !toLowerCase.contains(this.searchQuery)) {
            fAQViewHolder.questionView.setText(fAQModel.getFaqQuestion());
        } else {
            // Example: question "Speed Limit", query "limit": indexOf 6, end 11, so characters 6
            // to 10 are coloured.
            int indexOf = toLowerCase.indexOf(this.searchQuery);
            int length = this.searchQuery.length() + indexOf;
            // The end is clamped so the span never runs past the lowercased text.
            if (length > toLowerCase.length()) {
                length = toLowerCase.length();
            }
            Spannable newSpannable = Spannable.Factory.getInstance().newSpannable(fAQModel.getFaqQuestion());
            newSpannable.setSpan(new ForegroundColorSpan(this.context.getResources().getColor(R.color.primary)), indexOf, length, 33);
            fAQViewHolder.questionView.setText(newSpannable, TextView.BufferType.SPANNABLE);
        }
        // A null answer leaves the answer view as inflated.
        if (fAQModel.getFaqAnswer() != null) {
            // Only text containing '<' is parsed as HTML; plain answers are set as they are.
            if (fAQModel.getFaqAnswer().contains("<")) {
                // API 24 and up use the flags overload of fromHtml; older versions use the
                // single-argument form.
                if (Build.VERSION.SDK_INT >= 24) {
                    fAQViewHolder.answerView.setText(Html.fromHtml(fAQModel.getFaqAnswer(), Html.FROM_HTML_MODE_COMPACT));
                } else {
                    fAQViewHolder.answerView.setText(Html.fromHtml(fAQModel.getFaqAnswer()));
                }
            } else {
                fAQViewHolder.answerView.setText(fAQModel.getFaqAnswer());
            }
        }
        // The arrow angle matches the restored state without animating.
        fAQViewHolder.expandButton.setRotation(((Boolean) this.expandedStates.get(i)).booleanValue() ? 180.0f : 0.0f);
        fAQViewHolder.expandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FAQAdapter.this.toggleLayout(fAQViewHolder.expandableLayout);
            }
        });
        fAQViewHolder.questionContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FAQAdapter.this.toggleLayout(fAQViewHolder.expandableLayout);
            }
        });
        // Backgrounds cycle through five drawables by position, e.g. position 7 gives 7 % 5 = 2
        // and background_row_33.
        int i2 = i % 5;
        if (i2 == 0) {
            fAQViewHolder.rootLayout.setBackgroundResource(R.drawable.background_row_11);
        } else if (i2 == 1) {
            fAQViewHolder.rootLayout.setBackgroundResource(R.drawable.background_row_22);
        } else if (i2 == 2) {
            fAQViewHolder.rootLayout.setBackgroundResource(R.drawable.background_row_33);
        } else if (i2 == 3) {
            fAQViewHolder.rootLayout.setBackgroundResource(R.drawable.background_row_44);
        } else if (i2 == 4) {
            fAQViewHolder.rootLayout.setBackgroundResource(R.drawable.background_row_55);
        }
    }

    @Override
    public FAQViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The parent's context replaces the one passed to the constructor for later colour
        // lookups.
        this.context = viewGroup.getContext();
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.dmv_tip_expandble_view, viewGroup, false);
        return new FAQViewHolder(inflate);
    }

    private void toggleLayout(ExpandableLayout expandableLayout) {
        expandableLayout.toggle();
    }

    @Override
    public int getItemCount() {
        return this.displayedItems.size();
    }
}
