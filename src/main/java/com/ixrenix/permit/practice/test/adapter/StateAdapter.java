/*
 * Shows a searchable list of states, each with a flag image from assets, its name, and a check
 * icon on the row whose id equals selectedId. filter rebuilds the displayed list in place from a
 * full copy taken at construction. It keeps names that contain the query, keeps the selected state
 * in every case, and then redraws. getView colors the first match of the query in each name.
 * Tapping a row reports its position in the displayed, possibly filtered, list to the
 * OnStateClickListener. Because the constructor's list is the one displayed, filter changes the
 * caller's list too.
 */
package com.ixrenix.permit.practice.test.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixrenix.permit.practice.test.R;
import com.ixrenix.permit.practice.test.model.State;
import com.ixrenix.permit.practice.test.utils.CustomTextView;
import com.rey.material.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

public class StateAdapter extends ArrayAdapter<State> {
    private int                  layoutResId;
    private Context              context;
    private OnStateClickListener listener;
    /**
     * This is the same object as the constructor's rows, which ArrayAdapter also displays. filter
     * clears and refills it, so getItem and getCount follow the filtered contents.
     */
    private ArrayList<State>     states;
    /**
     * All rows as they were at construction; filter always draws from this list. Rows added to
     * states afterwards are not in it, so the next filter drops them.
     */
    private ArrayList<State>     allStates;
    /**
     * The id of the chosen state, compared with State.getId rather than with a position, so it
     * stays valid while filtering reorders or removes rows.
     */
    private int                  selectedId;
    private String               filterText;

    private class StateViewHolder {
        private RelativeLayout     rowLayout;
        private ImageView flagImage;
        private ImageView          checkIcon;
        private CustomTextView nameText;
        public boolean outdated;

        private StateViewHolder() {
        }
    }

    public interface OnStateClickListener {
        void onStateClick(int position);
    }

    public StateAdapter(Context context, int resId, ArrayList<State> rows, int selectedId) {
        super(context, resId, rows);
        this.layoutResId = resId;
        this.context = context;
        this.selectedId = selectedId;

        this.states = rows;
        this.allStates = new ArrayList<>();
        this.allStates.addAll(this.states);
    }

    /**
     * text must not be null, since it is lowercased first. Example: "new" keeps every state whose
     * name contains "new", plus the selected state. An empty string restores all rows in their
     * original order.
     */
    public void filter(String text) {
        text = text.toLowerCase(Locale.getDefault());
        this.filterText = text;
        // The shared list is emptied first, so it never holds rows from both the old filter and
        // the new one.
        this.states.clear();
        if (text.length() != 0) {
            ArrayList<State> tempStateList = new ArrayList<>();
            Iterator<State> it = this.allStates.iterator();
            while (it.hasNext()) {
                State state = it.next();
                // The selected state is always kept, so its check mark stays visible whatever the
                // query.
                if (state.getName().toLowerCase(Locale.getDefault()).contains(text) || state.getId() == this.selectedId) {
                    tempStateList.add(state);
                }
            }
            this.states.addAll(tempStateList);
        } else {
            this.states.addAll(this.allStates);
        }
        // Without this call the ListView would keep showing the old rows even though the backing
        // list has already changed.
        notifyDataSetChanged();
    }

    public void setOnStateClickListener(OnStateClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        StateViewHolder holder;
        State row = getItem(position);

        // A new row is inflated when there is no view to reuse or its holder is flagged outdated.
        // Otherwise the holder comes back from the view's tag.
        if (convertView == null || ((StateViewHolder) convertView.getTag()).outdated) {
            convertView = LayoutInflater.from(getContext()).inflate(this.layoutResId, null);
            holder = new StateViewHolder();
            holder.rowLayout = (RelativeLayout) convertView.findViewById(R.id.rltView);
            holder.flagImage = (ImageView) convertView.findViewById(R.id.icon_state);
            holder.checkIcon = (ImageView) convertView.findViewById(R.id.icon_check);
            holder.nameText = (CustomTextView) convertView.findViewById(R.id.tv_state);
            holder.outdated = false;
            convertView.setTag(holder);
        } else {
            holder = (StateViewHolder) convertView.getTag();
        }
        // INVISIBLE rather than GONE keeps the icon's space in the layout for unselected rows.
        if (row.getId() == this.selectedId) {
            holder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            holder.checkIcon.setVisibility(View.INVISIBLE);
        }
        String rowName = row.getName().toLowerCase();
        if (this.filterText == null || this.filterText.equals("") || !rowName.contains(this.filterText.toLowerCase())) {
            holder.nameText.setText(row.getName());
        } else {
            int startPosition = rowName.indexOf(this.filterText.toLowerCase());
            // Example: for "New York" with filter "york", the start is 4 and the end is 8, so
            // "York" is colored. Offsets come from the lowercased name but are applied to the
            // original.
            int endPosition = startPosition + this.filterText.length();
            if (endPosition > rowName.length()) {
                endPosition = rowName.length();
            }
            Spannable signName = Spannable.Factory.getInstance().newSpannable(row.getName());
            signName.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorPrimaryDark)), startPosition, endPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.nameText.setText(signName, TextView.BufferType.SPANNABLE);
        }
        // The flag file name is the state name with spaces turned into underscores, then
        // lowercased, e.g. "New York" gives image_state/new_york.png.
        Glide.with(this.context).load(Uri.parse("file:///android_asset/image_state/" + row.getName().replace(" ", "_").toLowerCase() + ".png")).into(holder.flagImage);
        // A new listener is attached on every bind and captures this call's position. A recycled
        // view therefore reports the row it currently shows, not the one it first showed.
        holder.rowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (StateAdapter.this.listener != null) {
                    // The position indexes the filtered list, so callers need getItem to turn it
                    // into a State.
                    StateAdapter.this.listener.onStateClick(position);
                }
            }
        });
        return convertView;
    }
}
