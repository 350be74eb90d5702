package com.alsatix.android.alsatix.views.adapters;

import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.android.volley.VolleyError;

import app.auth.AuthManager;
import app.delivery.AppUtils;
import app.delivery.ErrorTypes;

/**
 * A failed delivered update shows nothing to the user; only non-network failures are reported to
 * Crashlytics.
 */
class ReceivedErrorCallback implements AuthManager.ErrorCallback {
    final OrderActionListener actionListener;

    ReceivedErrorCallback(OrderActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public void onError(VolleyError error, boolean notLoggedIn) {
        // Filter out network failures
        if (!ErrorTypes.isNetworkFailure(error)) {
            // Log the error to Crashlytics
            Crashlytics.log(Log.ERROR, CollectionRVAdapter.TAG, "Order received ResponseError: " + AppUtils.describeVolleyError(error));
            Crashlytics.logException(error);
        }
    }
}
