/*
 * Lists traffic signs in a ListView; each row holds the sign's name, its description and an image
 * loaded from the app's assets. getView reuses row views through a holder kept in each view's tag.
 * When filterText is not empty, getView colors the first occurrence of it red in both the name and
 * the description. Text sizes are read from preferences on every bind, so a change shows as rows
 * are redrawn. The constructor's context must be a TrafficSignsAcitivty, because image loading
 * casts it to that type.
 */
package com.ixrenix.permit.practice.test.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixrenix.permit.practice.test.R;
import com.ixrenix.permit.practice.test.model.Signs;
import com.ixrenix.permit.practice.test.trafficsigns.TrafficSignsAcitivty;
import com.ixrenix.permit.practice.test.utils.CustomTextView;
import com.ixrenix.permit.practice.test.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.Locale;

public class SignsAdapter extends ArrayAdapter<Signs> {
    private Context               context;
    /**
     * Compared against lowercased name and description text, so it only matches when it is itself
     * lower case. The empty default turns highlighting off.
     */
    private String                filterText = "";
    private int                   layoutResId;
    /**
     * A new list holding the constructor's rows. It is separate from the list handed to
     * ArrayAdapter, which is the list getItem reads.
     */
    private ArrayList<Signs> signs;

    private class SignViewHolder {
        private CustomTextView nameText;
        private CustomTextView descriptionText;
        private ImageView signImage;
        /**
         * A holder with this flag set to true makes getView inflate a fresh row instead of reusing
         * the old one.
         */
        public boolean outdated;

        private SignViewHolder() {
        }
    }

    public SignsAdapter(Context context, int resId, ArrayList<Signs> rows) {
        super(context, resId, rows);
        this.layoutResId = resId;
        this.context = context;

        this.signs = new ArrayList<>();
        this.signs.addAll(rows);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SignViewHolder holder;
        Signs row = getItem(position);

        // A recycled view is reused when its tag holder is not flagged outdated. Otherwise a new
        // row is inflated and its child views are looked up once.
        if (convertView == null || ((SignViewHolder) convertView.getTag()).outdated) {
            // The row is inflated without a parent, so layout params from the row's root XML
            // element are not applied.
            convertView = LayoutInflater.from(getContext()).inflate(this.layoutResId, null);
            holder = new SignViewHolder();
            holder.nameText = (CustomTextView) convertView.findViewById(R.id.nameSign);
            holder.descriptionText = (CustomTextView) convertView.findViewById(R.id.desSign);
            holder.signImage = (ImageView) convertView.findViewById(R.id.imgsigns);
            convertView.setTag(holder);
        } else {
            holder = (SignViewHolder) convertView.getTag();
        }
        // Lowercased with the default locale to match the lowercased filter. Any other text falls
        // through to plain, unhighlighted name text.
        String rowName = row.getSignName().toLowerCase(Locale.getDefault());
        if (this.filterText.equals("") || !rowName.contains(this.filterText)) {
            holder.nameText.setText(row.getSignName());
        } else {
            // Example: for the name "Stop Sign" and the filter "sign", the lowercased name "stop
            // sign" gives start 5 and end 9, so "Sign" turns red. Only the first match is colored,
            // and the clamp keeps the end inside the string.
            int startPosition = rowName.indexOf(this.filterText);
            int endPosition = startPosition + this.filterText.length();
            if (endPosition > rowName.length()) {
                endPosition = rowName.length();
            }
            Spannable signName = Spannable.Factory.getInstance().newSpannable(row.getSignName());
            signName.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.red)), startPosition, endPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.nameText.setText(signName, TextView.BufferType.SPANNABLE);
        }
        // Sizes in sp come from the preference keys shown, with 14 as the default when a key is
        // unset.
        holder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, PreferenceUtils.getInt("text_title_size", 14));
        holder.descriptionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, PreferenceUtils.getInt("text_detail_size", 14));
        String description = row.getSignDes().toLowerCase(Locale.getDefault());
        // Same first-match highlighting as the name, applied to the description. The span is
        // placed on the original text using offsets found in the lowercased copy.
        if (description == null || this.filterText == null || this.filterText.equals("") || !description.contains(this.filterText)) {
            holder.descriptionText.setText(row.getSignDes());
        } else {
            int startPosition = description.indexOf(this.filterText);
            int endPosition = startPosition + this.filterText.length();
            if (endPosition > description.length()) {
                endPosition = description.length();
            }
            Spannable spannable = Spannable.Factory.getInstance().newSpannable(row.getSignDes());
            spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.red)), startPosition, endPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.descriptionText.setText(spannable, TextView.BufferType.SPANNABLE);
        }

        // The asset path is the sign's image name plus ".png" under signal/. Glide is bound to the
        // activity, so loading follows that activity's lifecycle.
        Glide.with((TrafficSignsAcitivty) context).load(Uri.parse("file:///android_asset/signal/" + row.getSignImage() + ".png")).into(holder.signImage);
        return convertView;
    }
}
