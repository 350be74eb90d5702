/*
 * Turns typing in the map search box into place suggestions. onQueryTextChange cancels any request
 * still pending in the activity's shared placeResult, shows a loading row and starts a new
 * autocomplete request. onResult clears placeResult, then fills the list with the predictions or
 * empties it.
 */
package com.alsatix.android.alsatix.activities;

import android.database.MatrixCursor;
import android.provider.BaseColumns;
import android.support.v7.widget.SearchView;
import android.util.Log;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.AutocompletePredictionBuffer;
import com.google.android.gms.location.places.Places;

/**
 * Map search box: each change asks place autocomplete for predictions inside MAP_BOUNDS and
 * lists them as LOCATIONS rows (a loading row while the request runs).
 */
class PlaceQueryTextListener implements SearchView.OnQueryTextListener, ResultCallback<AutocompletePredictionBuffer> {
    final MapsActivity activity;
    /**
     * The text of the pending request, written into each prediction row's QUERY column.
     */
    String lastQuery;

    PlaceQueryTextListener(MapsActivity _activity) {
        activity = _activity;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // The suggestions already follow the typed text; a place is chosen by tapping one.
        return true;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // Only the newest request may fill the list.
        if (activity.placeResult != null) {
            activity.placeResult.cancel();
            activity.placeResult = null;
        }
        lastQuery = query;

        // Empty text, or fewer than two characters, clears the list without asking for
        // predictions. Example: "a" shows nothing, while "ab" sends a request.
        if (query == null || query.length() < 2) {
            activity.suggestionsAdapter.changeCursor(null);
            return false;
        }

        // An _id of -2 is the adapter's loading row.
        MatrixCursor loading = new MatrixCursor(new String[]{BaseColumns._ID, "SUGGESTION_NAME", "SUGGESTION_EXTRA", "QUERY", "PLACE_ID"});
        loading.addRow(new Object[]{-2, "", "", query, ""});
        activity.suggestionsAdapter.changeCursor(loading);

        activity.placeResult = Places.GeoDataApi.getAutocompletePredictions(
                activity.googleApiClient, query, MapsActivity.MAP_BOUNDS, null);
        activity.placeResult.setResultCallback(this);
        // Returning false lets the SearchView carry on with its own handling of the change.
        return false;
    }

    @Override
    public void onResult(AutocompletePredictionBuffer predictions) {
        activity.placeResult = null;
        if (predictions.getStatus().isSuccess()) {
            MatrixCursor cursor = new MatrixCursor(new String[]{BaseColumns._ID, "SUGGESTION_NAME", "SUGGESTION_EXTRA", "QUERY", "PLACE_ID"});
            for (int i = 0; i < predictions.getCount(); i++) {
                AutocompletePrediction prediction = predictions.get(i);
                // Row ids are the prediction's index from 0 and are never -2, so no prediction is
                // taken for the loading row. Passing null to the text getters gives the text
                // without style spans.
                cursor.addRow(new Object[]{i, prediction.getPrimaryText(null).toString(),
                        prediction.getSecondaryText(null).toString(), lastQuery, prediction.getPlaceId()});
            }
            activity.suggestionsAdapter.changeCursor(cursor);
        } else {
            Log.e(MapsActivity.TAG, "Place predictions failed");
            activity.suggestionsAdapter.changeCursor(null);
        }
        // Released on both paths once the data has been copied into cursor rows, because a
        // prediction buffer holds resources until it is released.
        predictions.release();
    }
}
