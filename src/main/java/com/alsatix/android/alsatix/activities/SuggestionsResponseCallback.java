/*
 * Turns a search-suggestion response into a cursor for the search activity's suggestions adapter.
 * Each result becomes one row holding the product id, its name, a size-and-pack label and the
 * server's suggest string. The new cursor replaces the previous one in full. Answers to an
 * outdated query are dropped, and a malformed response keeps the old suggestions and is logged to
 * Crashlytics.
 */
package com.alsatix.android.alsatix.activities;

import android.database.MatrixCursor;
import android.util.Log;

import app.auth.AuthManager;

import com.crashlytics.android.Crashlytics;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SuggestionsResponseCallback implements AuthManager.SuccessCallback {
    final SearchQueryListener owner;
    final String query;

    SuggestionsResponseCallback(SearchQueryListener _owner, String _query) {
        owner = _owner;
        query = _query;
    }

    @Override
    public void onSuccess(JSONObject response) {
        // An answer for a query that has since changed would overwrite the newer suggestions.
        if (!query.equals(owner.query)) {
            return;
        }
        Log.e(SearchActivity.TAG, response.toString());
        try {
            // Android cursor adapters require the _id column, and SearchSuggestionClickListener
            // reads it back as the product id.
            final MatrixCursor suggestions = new MatrixCursor(new String[]{
                "_id", "SUGGESTION_NAME",
                "SUGGESTION_EXTRA",
                "QUERY",
            });

            final JSONArray data = response.getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                final JSONObject datum = data.getJSONObject(i);
                // Size 500 with unit "ml" and pack 6 gives "500ml 6 pack"; with pack 1 the label
                // is just "500ml".
                String extra = datum.getInt("size") + datum.getString("unit");
                if (datum.getInt("pack") > 1) extra += " " + datum.getInt("pack") + " pack";

                suggestions.addRow(new Object[]{
                        datum.getInt("id"), datum.getString("name"),
                        extra, response.getString("suggest")
                });
            }

            owner.activity.suggestionsAdapter.changeCursor(suggestions);
            owner.activity.suggestionsAdapter.notifyDataSetChanged();

        } catch (JSONException e) {
            final String msg = e.getMessage();
            Crashlytics.log(Log.ERROR, SearchActivity.TAG, "fetchSuggestions JSONException: " + msg);
            Crashlytics.logException(e);
        }
    }
}
