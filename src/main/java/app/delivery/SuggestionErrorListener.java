/*
 * Error handler for suggestion requests. It logs the error and its description to Crashlytics
 * under the search listener's source tag. The reauthenticate flag is not used, and the suggestion
 * list stays cleared.
 */
package app.delivery;

import android.util.Log;

import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;

import app.auth.AuthManager;

class SuggestionErrorListener implements AuthManager.ErrorCallback {
    final SearchQueryListener owner;

    SuggestionErrorListener(SearchQueryListener listener) {
        this.owner = listener;
    }

    @Override
    public void onError(VolleyError error, boolean reauthenticate) {
        Crashlytics.log(Log.ERROR, owner.source, "searchSuggestions ResponseError: " + AppUtils.describeVolleyError(error));
        Crashlytics.logException(error);
    }
}
