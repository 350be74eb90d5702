/*
 * Handles taps on search suggestions. A click moves the suggestions cursor to the tapped row and
 * opens ProductActivity for that row's product id.
 */
package com.alsatix.android.alsatix.activities;

import android.content.Intent;
import android.database.Cursor;
import android.support.v7.widget.SearchView;

import com.alsatix.android.alsatix.views.elements.CustomSearchView;

class SearchSuggestionClickListener implements SearchView.OnSuggestionListener {
    final SearchActivity activity;
    final CustomSearchView searchView;

    SearchSuggestionClickListener(SearchActivity _activity, CustomSearchView _searchView) {
        activity = _activity; searchView = _searchView;
    }

    @Override
    public boolean onSuggestionSelect(int position) {
        // Returning true marks the selection as handled, so the search view does not rewrite the
        // query text from the suggestion.
        return true;
    }

    @Override
    public boolean onSuggestionClick(int position) {
        final Cursor cursor = searchView.getSuggestionsAdapter().getCursor();
        cursor.moveToPosition(position);
        final Intent intent = new Intent(activity, ProductActivity.class);
        // The _id column carries the product id that SuggestionsResponseCallback put in each row.
        // Returning true stops the search view's own suggestion handling.
        intent.putExtra("delivery.alsatix.extra:PRODUCT_ID", cursor.getInt(cursor.getColumnIndex("_id")));
        activity.startActivity(intent);
        return true;
    }
}
