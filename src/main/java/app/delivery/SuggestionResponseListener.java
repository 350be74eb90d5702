/*
 * Turns a suggestion reply into the cursor shown by the search view's adapter, with one row per
 * entry in the reply's data array. Replies whose echoed suggest text no longer equals the latest
 * typed query are ignored.
 */
package app.delivery;

import android.database.MatrixCursor;
import android.provider.BaseColumns;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.auth.AuthManager;

class SuggestionResponseListener implements AuthManager.SuccessCallback {
    final SearchQueryListener owner;

    SuggestionResponseListener(SearchQueryListener listener) {
        this.owner = listener;
    }

    @Override
    public void onSuccess(JSONObject result) {
        Log.e(owner.source, result.toString());
        try {
            if(result.getString("suggest").equals(owner.lastQuery)) {
                // CursorAdapter requires the _id column; QUERY repeats the echoed text on every
                // row.
                MatrixCursor cursor = new MatrixCursor(new String[]{BaseColumns._ID, "SUGGESTION_NAME", "SUGGESTION_EXTRA", "QUERY"});
                JSONArray dataArray = result.getJSONArray("data");
                JSONObject dataObject;
                for(int index = 0; index < dataArray.length(); index++) {
                    dataObject = dataArray.getJSONObject(index);
                    String size = dataObject.getInt("size") + dataObject.getString("unit");
                    // For size 500, unit "ml" and pack 6, the extra reads "500ml 6 pack"; with
                    // pack 1 it is just "500ml".
                    if(dataObject.getInt("pack") > 1)
                        size += " " + dataObject.getInt("pack") + " pack";
                    cursor.addRow(new Object[]{dataObject.getInt("id"), dataObject.getString("name"), size, result.getString("suggest")});
                }
                owner.adapter.changeCursor(cursor);
                owner.adapter.notifyDataSetChanged();
            }
        } catch (JSONException jsonError) {
            Crashlytics.log(Log.ERROR, owner.source, "searchSuggestions JSONException: " + jsonError.getMessage());
            Crashlytics.logException(jsonError);
        }
    }
}
