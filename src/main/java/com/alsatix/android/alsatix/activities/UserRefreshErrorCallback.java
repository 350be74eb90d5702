/*
 * Handles a failed user refresh on the order screen. The discount view is reset without a user,
 * userLoaded is cleared, and only non-network failures are reported to Crashlytics, with a
 * readable description followed by the exception itself.
 */
package com.alsatix.android.alsatix.activities;

import android.util.Log;

import app.auth.AuthManager;
import app.delivery.AppUtils;
import app.delivery.ErrorTypes;

import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;

class UserRefreshErrorCallback implements AuthManager.ErrorCallback {
    final OrderActivity activity;
    final boolean forceRefresh;

    UserRefreshErrorCallback(OrderActivity _activity, boolean _forceRefresh) {
        activity = _activity;
        forceRefresh = _forceRefresh;
    }

    @Override
    public void onError(VolleyError error, boolean isExpectedError) {
        // forceRefresh is passed through as given at construction, so this callback reports the
        // same refresh mode that the request was made with.
        activity.updateDiscountView(false, forceRefresh, true);
        activity.userLoaded = false;

        // Network failures are common on mobile and carry no server detail, so only the other
        // kinds are logged.
        if (!ErrorTypes.isNetworkFailure(error)) {
            final String msg = AppUtils.describeVolleyError(error);
            Crashlytics.log(Log.ERROR, OrderActivity.TAG, "refreshUser ResponseError: " + msg);
            Crashlytics.logException(error);
        }
    }
}
