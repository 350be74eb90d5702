/*
 * Supplies the rows for a list of category suggestions. Each row is reused when possible or
 * inflated from the given layout, shows the category name, and hides its bottom border on the last
 * item. The context must be a BaseActivity so that its layout inflater can be used.
 */
package com.alsatix.android.alsatix.views.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import butterknife.ButterKnife;

import com.alsatix.android.alsatix.R;
import com.alsatix.android.alsatix.activities.BaseActivity;
import com.alsatix.android.alsatix.views.elements.CustomFontTextView;

import app.order.model.Category;

import java.util.ArrayList;

/**
 * Custom suggestion adapter class to display custom View.
 */
public class SuggestionArrayAdapter extends ArrayAdapter<Category> {
    final String simpleName = SuggestionArrayAdapter.class.getSimpleName();

    int layoutRes;
    Context context;
    ArrayList<Category> items;

    public SuggestionArrayAdapter(Context context, int layoutResource, ArrayList<Category> suggestions) {
        super(context, layoutResource, suggestions);

        layoutRes = layoutResource;
        this.context = context;
        items = suggestions;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;

        try {
            // A recycled convertView is used again; a new row is inflated only when none is given.
            row = convertView != null ? convertView : ((BaseActivity) context).getLayoutInflater().inflate(layoutRes, parent, false);

            // Hide the bottom border for the last item
            View bottom_border = ButterKnife.findById(row, R.id.bottom_border);

            // For example, with three items, only position 2 hides its border. The border is shown
            // again otherwise because recycled rows may have had it hidden.
            if (position == items.size() - 1) {
                bottom_border.setVisibility(View.GONE);
            } else {
                bottom_border.setVisibility(View.VISIBLE);
            }

            ((CustomFontTextView) ButterKnife.findById(row, R.id.suggestion_name)).setText(items.get(position).getName());
        } catch (NullPointerException e) {
            // Any failure here is only printed. The row is still returned, possibly without its
            // name or border set, or as the original convertView if inflation failed.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return row;
    }
}
