/*
 * Binds search suggestion rows from a cursor with the columns _id, SUGGESTION_NAME, QUERY and
 * SUGGESTION_EXTRA. The suggestion type set at construction picks the row layout: PRODUCTS, the
 * default, gets product rows and any other type gets location rows. In LOCATIONS mode a row whose
 * _id is -2 shows a running progress view in place of its content. Other rows show the name with
 * the typed query coloured and an optional extra line.
 */
package com.alsatix.android.alsatix.views.adapters;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import app.delivery.ColorUtils;

import com.alsatix.android.alsatix.R;
import com.alsatix.android.alsatix.views.elements.CustomFontTextView;
import com.rey.material.widget.ProgressView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SuggestionCursorAdapter extends CursorAdapter {

    LayoutInflater inflater;
    String suggestionType = "delivery.alsatix.extra:PRODUCTS";

    public SuggestionCursorAdapter(Context context, Cursor c, int flags) {
        super(context, c, flags);
        initInflater(context);
    }

    public SuggestionCursorAdapter(Context context, String suggestionType, Cursor c, int flags) {
        super(context, c, flags);
        initInflater(context);

        this.suggestionType = suggestionType;
    }

    private void initInflater(Context context) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Any type other than PRODUCTS gets the location layout, not only LOCATIONS.
        final int layoutId = suggestionType.equals("delivery.alsatix.extra:PRODUCTS") ? R.layout.product_suggestion_row :
                R.layout.location_suggestion_row;

        return inflater.inflate(layoutId, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        View lastSeparator = ButterKnife.findById(view, R.id.bottom_border);
        // The last row hides its bottom border so no separator trails the list; other rows show it
        // again, since rows are recycled.
        if (cursor.isLast()) {
            lastSeparator.setVisibility(View.GONE);
        } else {
            lastSeparator.setVisibility(View.VISIBLE);
        }

        final int id = cursor.getInt(cursor.getColumnIndex("_id"));

        // Recycled rows can arrive in either state, so each branch sets both the working and
        // content layouts explicitly.
        if (suggestionType.equals("delivery.alsatix.extra:LOCATIONS") && id == -2) {
            LinearLayout workingLayout = ButterKnife.findById(view, R.id.working);
            if (workingLayout.getVisibility() == View.GONE)
                workingLayout.setVisibility(View.VISIBLE);

            LinearLayout contentLayout = ButterKnife.findById(view, R.id.content);
            if (contentLayout.getVisibility() == View.VISIBLE)
                contentLayout.setVisibility(View.GONE);

            ProgressView progressView = ButterKnife.findById(view, R.id.progress_view);
            progressView.applyStyle(R.style.ThemeInColorCircularProgressView);
            progressView.start();
        } else {

            // Only location rows toggle the working and content pair; product rows keep their
            // layout as inflated.
            if (suggestionType.equals("delivery.alsatix.extra:LOCATIONS")) {
                LinearLayout workingLayout = ButterKnife.findById(view, R.id.working);
                if (workingLayout.getVisibility() == View.VISIBLE)
                    workingLayout.setVisibility(View.GONE);

                LinearLayout contentLayout = ButterKnife.findById(view, R.id.content);
                if (contentLayout.getVisibility() == View.GONE)
                    contentLayout.setVisibility(View.VISIBLE);
            }

            String suggestionName = cursor.getString(cursor.getColumnIndex("SUGGESTION_NAME"));

            SpannableString sb = new SpannableString(suggestionName);

            String query = cursor.getString(cursor.getColumnIndex("QUERY"));

            // The query is quoted and both sides are lower-cased, so regex characters match
            // literally and case is ignored; only the first match is coloured, for example query
            // "app" in "Green Apple" colours "App" from index 6 to 9.
            Pattern pattern = Pattern.compile(Pattern.quote(query.toLowerCase()));
            Matcher matcher = pattern.matcher(suggestionName.toLowerCase());

            if (matcher.find()) {

                // The highlight uses a darkened form of the accent colour.
                int color = ColorUtils.darkenColor(context, R.color.colorAccent);

                int start = matcher.start();
                sb.setSpan(new ForegroundColorSpan(color), start, start + query.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            final CustomFontTextView text1 = ButterKnife.findById(view, R.id.suggestion_name);
            text1.setText(sb);

            final TextView text2 = ButterKnife.findById(view, R.id.suggestion_extra);
            String suggestionExtra = cursor
                    .getString(cursor.getColumnIndex("SUGGESTION_EXTRA"));
            // A null or empty extra hides the second line; otherwise it is set and made visible
            // again, since a recycled row may have hidden it.
            if (suggestionExtra == null || suggestionExtra.equals("")) {
                text2.setVisibility(View.GONE);
            } else {
                text2.setText(suggestionExtra);
                if (text2.getVisibility() == View.GONE)
                    text2.setVisibility(View.VISIBLE);
            }
        }
    }

}
