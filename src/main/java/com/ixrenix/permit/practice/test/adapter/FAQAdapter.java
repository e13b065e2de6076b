/*
 * Lists FAQ entries in a RecyclerView, with a search filter and rows that expand to show the
 * answer. The constructor keeps the caller's list as the displayed list and a copy as the full
 * set. filter rebuilds the displayed list from that copy and stores the query, which
 * onBindViewHolder then highlights in each question. Expanded flags live in a position-keyed
 * SparseBooleanArray that the expand and collapse listeners update and each bind reads back, so
 * the arrow and the layout agree after a row is bound again.
 */
package com.ixrenix.permit.practice.test.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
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

public class FAQAdapter extends RecyclerView.Adapter<FAQAdapter.FAQViewHolder> {
    /**
     * A full, unfiltered copy taken at construction. filter always matches against it, so later
     * changes to the caller's list are not seen here.
     */
    private List<FAQModel> allItems;
    private Context context;
    /**
     * The same list object the caller passed in. filter clears and refills it, so the caller's
     * list changes as well.
     */
    private List<FAQModel> displayedItems;
    /**
     * Expanded flag per row position, not per FAQ item; a missing key reads as false.
     */
    private SparseBooleanArray expandedStates = new SparseBooleanArray();
    /**
     * The lowercased current query; an empty string means no filter and no highlight.
     */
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
        this.displayedItems = list;
        this.allItems = new ArrayList<>();
        this.context = context;
        this.allItems.addAll(this.displayedItems);
        // Seeds a false flag for each starting row in ascending key order.
        for (int i = 0; i < list.size(); i++) {
            this.expandedStates.append(i, false);
        }
    }

    /**
     * Rotates the arrow from fromDegrees to toDegrees degrees over 300 ms; 0 to 180 marks expanding, 180 to 0
     * collapsing.
     */
    public ObjectAnimator createArrowAnimator(View view, float fromDegrees, float toDegrees) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", fromDegrees, toDegrees);
        animator.setDuration(300);
        animator.setInterpolator(ExpandableUtils.createInterpolator(ExpandableUtils.LINEAR_INTERPOLATOR));
        return animator;
    }

    public void filter(String query) {
        // The query is lowercased once so matching ignores case; a null query throws here.
        query = query.toLowerCase(Locale.getDefault());
        this.searchQuery = query;
        // displayedItems is a different object from allItems, so clearing it does not empty the
        // source matched below.
        this.displayedItems.clear();
        List<FAQModel> matches = new ArrayList<>();
        if (query.length() == 0) {
            // An empty query shows every entry in its original order.
            matches = this.allItems;
        } else {
            for (FAQModel faq : this.allItems) {
                if (faq.getFaqQuestion().toLowerCase(Locale.getDefault()).contains(query)) {
                    matches.add(faq);
                }
            }
        }
        this.displayedItems.addAll(matches);
        // The whole list is redrawn, since rows may have been removed or added anywhere.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(FAQViewHolder holder, final int position) {
        final FAQModel faq = this.displayedItems.get(position);
        // Holders are never recycled, so each one keeps the listeners and the position captured in
        // this bind.
        holder.setIsRecyclable(false);
        holder.expandableLayout.setInRecyclerView(true);
        holder.expandableLayout.setInterpolator(faq.getInterpolator());
        // Restores the stored state for this row position, so the layout does not reset when the
        // row is bound again.
        holder.expandableLayout.setExpanded(this.expandedStates.get(position));
        holder.expandableLayout.setListener(new ExpandableListener() {
            @Override
            public void onCollapse() {
                // Turns the arrow back and records the row as collapsed under the position
                // captured at bind time.
                FAQAdapter.this.createArrowAnimator(holder.expandButton, 180.0f, 0.0f).start();
                FAQAdapter.this.expandedStates.put(position, false);
            }

            @Override
            public void onExpand() {
                // Turns the arrow and records the row as expanded under the captured position.
                FAQAdapter.this.createArrowAnimator(holder.expandButton, 0.0f, 180.0f).start();
                FAQAdapter.this.expandedStates.put(position, true);
            }
        });
        String lowerCaseQuestion = faq.getFaqQuestion().toLowerCase(Locale.getDefault());
        // Plain text is shown when there is no query or the question does not contain it;
        // otherwise only the first match is coloured.
        if (this.searchQuery.equals("") || !lowerCaseQuestion.contains(this.searchQuery)) {
            holder.questionView.setText(faq.getFaqQuestion());
        } else {
            // Example: question "Speed Limit", query "limit": start 6, end 11, so characters 6
            // to 10 are coloured.
            int start = lowerCaseQuestion.indexOf(this.searchQuery);
            int end = this.searchQuery.length() + start;
            // Keeps the span end within the question, so setSpan gets a valid range.
            if (end > lowerCaseQuestion.length()) {
                end = lowerCaseQuestion.length();
            }
            Spannable highlighted = Spannable.Factory.getInstance().newSpannable(faq.getFaqQuestion());
            // The primary colour is read from the context on every bind.
            highlighted.setSpan(new ForegroundColorSpan(this.context.getResources().getColor(R.color.primary)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.questionView.setText(highlighted, TextView.BufferType.SPANNABLE);
        }
        // A null answer leaves the answer view's text as it was.
        if (faq.getFaqAnswer() != null) {
            // Any '<' makes the answer be parsed as HTML. API 24 and up uses the compact-mode
            // flag, while older devices use the one-argument form.
            if (faq.getFaqAnswer().contains("<")) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    holder.answerView.setText(Html.fromHtml(faq.getFaqAnswer(), Html.FROM_HTML_MODE_COMPACT));
                } else {
                    holder.answerView.setText(Html.fromHtml(faq.getFaqAnswer()));
                }
            } else {
                holder.answerView.setText(faq.getFaqAnswer());
            }
        }
        // Sets the arrow angle directly, without animation, so it matches the stored state: 180
        // when expanded, 0 when collapsed.
        holder.expandButton.setRotation(this.expandedStates.get(position) ? 180.0f : 0.0f);
        // The arrow and the question area both toggle the same layout; the expand or collapse
        // listener then animates the arrow and updates the flag.
        holder.expandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FAQAdapter.this.toggleLayout(holder.expandableLayout);
            }
        });
        holder.questionContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FAQAdapter.this.toggleLayout(holder.expandableLayout);
            }
        });
        // Backgrounds cycle every five rows: position 7 gives 7 % 5 = 2, which selects
        // background_row_33.
        int background = position % 5;
        if (background == 0) {
            holder.rootLayout.setBackgroundResource(R.drawable.background_row_11);
        } else if (background == 1) {
            holder.rootLayout.setBackgroundResource(R.drawable.background_row_22);
        } else if (background == 2) {
            holder.rootLayout.setBackgroundResource(R.drawable.background_row_33);
        } else if (background == 3) {
            holder.rootLayout.setBackgroundResource(R.drawable.background_row_44);
        } else if (background == 4) {
            holder.rootLayout.setBackgroundResource(R.drawable.background_row_55);
        }
    }

    @Override
    public FAQViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Replaces the constructor's context with the parent's, which onBindViewHolder then uses
        // for resources.
        this.context = viewGroup.getContext();
        View view = LayoutInflater.from(this.context).inflate(R.layout.dmv_tip_expandble_view, viewGroup, false);
        return new FAQViewHolder(view);
    }

    private void toggleLayout(ExpandableLayout expandableLayout) {
        expandableLayout.toggle();
    }

    @Override
    public int getItemCount() {
        // Counts the filtered list, so an empty search result shows no rows.
        return this.displayedItems.size();
    }
}
