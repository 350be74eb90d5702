/*
 * Error handler for search-suggestion requests. It leaves the current suggestions as they are and
 * reports errors that are not network failures to Crashlytics.
 */
package com.alsatix.android.alsatix.activities;

import android.util.Log;

import app.auth.AuthManager;
import app.delivery.AppUtils;
import app.delivery.ErrorTypes;

import com.crashlytics.android.Crashlytics;

class SuggestionErrorCallback implements AuthManager.ErrorCallback {
    final SearchQueryListener owner;

    SuggestionErrorCallback(SearchQueryListener _owner) {
        owner = _owner;
    }

    @Override
    public void onError(com.android.volley.VolleyError error, boolean forRefresh) {
        // Network failures pass silently, with nothing shown to the user and nothing logged.
        if (!ErrorTypes.isNetworkFailure(error)) {
            final String msg = AppUtils.describeVolleyError(error);
            Crashlytics.log(Log.ERROR, SearchActivity.TAG, "fetchSuggestions ResponseError: " + msg);
            Crashlytics.logException(error);
        }
    }
}
