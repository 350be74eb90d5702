/*
 * Handles taps in the map's place search. The suggestion adapter's cursor row gives a place id,
 * which goes to the Places GeoDataApi, and PlaceFoundCallback takes the result. The activity's
 * progressDialog and googleApiClient are shared with that callback, so they must exist before any
 * suggestion can be tapped.
 */
package com.alsatix.android.alsatix.activities;

import android.database.Cursor;
import android.provider.BaseColumns;
import android.support.v7.widget.SearchView;

import com.google.android.gms.location.places.Places;
import com.alsatix.android.alsatix.R;
import com.alsatix.android.alsatix.views.elements.CustomSearchView;

/**
 * A tapped place suggestion is looked up by its place id; PlaceFoundCallback shows it on the map.
 */
class SuggestionClickListener implements SearchView.OnSuggestionListener {
    final MapsActivity activity;
    final CustomSearchView searchView;

    SuggestionClickListener(MapsActivity _activity, CustomSearchView _searchView) {
        activity = _activity; searchView = _searchView;
    }

    @Override
    public boolean onSuggestionSelect(int position) {
        // Returning true marks selection (for example by keyboard focus) as handled, so the
        // SearchView does not rewrite the query text while the user moves through the list.
        return true;
    }

    @Override
    public boolean onSuggestionClick(int position) {
        Cursor cursor = searchView.getSuggestionsAdapter().getCursor();
        // The column lookups below read whichever row the cursor points at, so this move to the
        // tapped position must come first.
        cursor.moveToPosition(position);
        // The loading row has no place behind it.
        if (cursor.getInt(cursor.getColumnIndex(BaseColumns._ID)) == -2) {
            return true;
        }
        // Dropping focus takes the search field out of editing before the lookup starts.
        searchView.clearFocus();

        // PlaceFoundCallback dismisses it, found or not.
        activity.progressDialog.setMessage(activity.getString(R.string.working));
        activity.progressDialog.show();
        // The id comes from the row's "PLACE_ID" column, which the adapter's cursor must provide.
        // The callback holds this listener so that it can reach the activity and search view.
        Places.GeoDataApi.getPlaceById(activity.googleApiClient, cursor.getString(cursor.getColumnIndex("PLACE_ID")))
                .setResultCallback(new PlaceFoundCallback(this));
        // Returning true keeps the SearchView from running its own default handling of a
        // suggestion click.
        return true;
    }
}
