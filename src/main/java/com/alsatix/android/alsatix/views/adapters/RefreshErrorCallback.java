/*
 * Handles a failed order status poll by reporting only failures that are not network failures to
 * Crashlytics. It shows nothing to the user, and nothing here schedules another poll.
 */
package com.alsatix.android.alsatix.views.adapters;

import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.android.volley.VolleyError;

import app.auth.AuthManager;
import app.delivery.AppUtils;
import app.delivery.ErrorTypes;

class RefreshErrorCallback implements AuthManager.ErrorCallback {
    final CollectionRVAdapter.OrderViewHolder holder;

    RefreshErrorCallback(CollectionRVAdapter.OrderViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onError(VolleyError error, boolean notLoggedIn) {
        // Filter out network failures
        if (!ErrorTypes.isNetworkFailure(error)) {
            // Log the error to Crashlytics
            Crashlytics.log(Log.ERROR, CollectionRVAdapter.TAG, "Order refresh ResponseError: " + AppUtils.describeVolleyError(error));
            Crashlytics.logException(error);
        }
    }
}
