/*
 * Shows a searchable list of items, each with an asset image, a title and an optional subtitle,
 * and highlights the first match of the current search text in each. The constructor keeps the
 * given list as the displayed list and copies it into allItems; filter rebuilds the displayed list
 * from that copy, and onBindViewHolder reads the stored query to pick what to highlight. Taps
 * report the position within the displayed, possibly filtered, list to an optional listener.
 */
package com.ixrenix.permit.practice.test.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrenix.permit.practice.test.R;
import com.ixrenix.permit.practice.test.model.TaploModel;
import com.ixrenix.permit.practice.test.taplo.TaploActivityScreen;
import com.ixrenix.permit.practice.test.utils.CustomTextView;
import com.rey.material.widget.RelativeLayout;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TaploAdapter
        extends RecyclerView.Adapter<TaploAdapter.TaploViewHolder> {
    /**
     * The list handed to the constructor, used directly, so filter clears and refills the caller's
     * own list.
     */
    private List<TaploModel> items;
    /**
     * A snapshot taken at construction; filter reads only this, so later changes to the caller's
     * list are not seen by it.
     */
    private List<TaploModel> allItems;
    private Context context;
    /**
     * Lower-cased search text; empty means no filtering and no highlighting.
     */
    private String query = "";
    private TaploItemClickListener listener;

    public void filter(String query) {
        // query must not be null. Lowercasing with the default locale here and on each title makes
        // matching case-insensitive, so "OIL" matches "Oil Pressure".
        this.query = query.toLowerCase(Locale.getDefault());
        items.clear();

        List<TaploModel> filteredList = new ArrayList<>();

        // A non-empty query keeps items whose title or non-null subtitle contains it, in allItems
        // order; an empty one restores every item.
        if (this.query.length() != 0) {
            for (TaploModel s : allItems) {
                if (s.getTitle().toLowerCase(Locale.getDefault()).contains(this.query) || (s.getSubTitle() != null && s.getSubTitle().toLowerCase(Locale.getDefault()).contains(this.query))) {
                    filteredList.add(s);
                }
            }
            items.addAll(filteredList);
        } else {
            items.addAll(allItems);
        }

        // A whole-list refresh, since any number of rows may have appeared or gone.
        notifyDataSetChanged();
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    public void onBindViewHolder(TaploViewHolder holder, int position) {
        TaploModel temp = items.get(position);

        // The context must be a TaploActivityScreen or this cast fails. The asset file is the
        // light's own image, so a filtered row keeps its icon.
        Glide.with((TaploActivityScreen) context).load(Uri.parse("file:///android_asset/taplo/" + temp.getImage())).into(holder.icon);

        // Highlight the part of the title that matches the current query
        String text = temp.getTitle().toLowerCase(Locale.getDefault());
        if (text != null && !query.equals("") && text.contains(query)) {
            // Only the first occurrence is colored; for query "on" in "Low on fuel" the span
            // covers 4 to 6.
            int startPos = text.indexOf(query);
            int endPos = startPos + query.length();
            if (endPos > text.length()) {
                endPos = text.length();
            }
            Spannable spanText = Spannable.Factory.getInstance().newSpannable(temp.getTitle());
            spanText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.primary)), startPos, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.title.setText(spanText, TextView.BufferType.SPANNABLE);
        } else {
            holder.title.setText(temp.getTitle());
        }

        // The subtitle is optional; a null one clears the field so a recycled row does not keep
        // another item's subtitle.
        if (temp.getSubTitle() != null) {
            text = temp.getSubTitle().toLowerCase(Locale.getDefault());
            if (text != null && !query.equals("") && text.contains(query)) {
                // Same first-match highlighting as the title, applied to the subtitle.
                int startPos = text.indexOf(query);
                int endPos = startPos + query.length();
                if (endPos > text.length()) {
                    endPos = text.length();
                }
                Spannable spanText = Spannable.Factory.getInstance().newSpannable(temp.getSubTitle());
                spanText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.primary)), startPos, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.subtitle.setText(spanText, TextView.BufferType.SPANNABLE);
            } else {
                holder.subtitle.setText(temp.getSubTitle());
            }
        } else holder.subtitle.setText("");

        // Icon backgrounds cycle through nine drawables by display position, so position 10 gets
        // background_icon_2 and the color follows the row's place in the filtered list, not the
        // item.
        switch (position % 9) {
            case 0:
                holder.icon.setBackgroundResource(R.drawable.background_icon_1);
                break;
            case 1:
                holder.icon.setBackgroundResource(R.drawable.background_icon_2);
                break;
            case 2:
                holder.icon.setBackgroundResource(R.drawable.background_icon_3);
                break;
            case 3:
                holder.icon.setBackgroundResource(R.drawable.background_icon_4);
                break;
            case 4:
                holder.icon.setBackgroundResource(R.drawable.background_icon_5);
                break;
            case 5:
                holder.icon.setBackgroundResource(R.drawable.background_icon_6);
                break;
            case 6:
                holder.icon.setBackgroundResource(R.drawable.background_icon_7);
                break;
            case 7:
                holder.icon.setBackgroundResource(R.drawable.background_icon_8);
                break;
            case 8:
                holder.icon.setBackgroundResource(R.drawable.background_icon_9);
                break;
            default:
                break;
        }


    }

    public class TaploViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView icon;
        CustomTextView title;
        CustomTextView subtitle;
        RelativeLayout layout;

        public TaploViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icTaplo);
            title = itemView.findViewById(R.id.tvTitle);
            subtitle = itemView.findViewById(R.id.tvSubTitle);
            layout = itemView.findViewById(R.id.icon);
            // The RelativeLayout found by R.id.icon receives the taps.
            layout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The listener may be unset; the position indexes items, the filtered list, not
            // allItems.
            if (listener != null) {
                listener.onItemClick(v, getAdapterPosition());
            }
        }

    }

    public interface TaploItemClickListener {
        void onItemClick(View v, int pos);
    }

    public TaploAdapter(List<TaploModel> items, Context context) {
        this.items = items;
        this.context = context;
        // The starting items are copied before any filtering so that an empty query can restore
        // them.
        this.allItems = new ArrayList<>();
        this.allItems.addAll(items);
    }

    @Override
    public TaploViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent's context replaces the constructor's and is the one the Glide cast and color
        // lookups use.
        context = parent.getContext();
        View itemView = LayoutInflater.from(context).inflate(R.layout.taplo_item, parent, false);
        return new TaploViewHolder(itemView);
    }

    public void setOnItemClickListener(TaploItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
