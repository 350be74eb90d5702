package com.alsatix.android.alsatix.views.adapters;

import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.android.volley.VolleyError;
import com.alsatix.android.alsatix.dialogs.ProgressDialog;

import app.auth.AuthManager;
import app.delivery.AppUtils;
import app.delivery.ErrorTypes;

/**
 * A failed delivered update closes the progress dialog and shows nothing else to the user; only
 * non-network failures are reported to Crashlytics.
 */
class ReceivedErrorCallback implements AuthManager.ErrorCallback {
    final OrderActionListener actionListener;
    final ProgressDialog dialog;

    ReceivedErrorCallback(OrderActionListener actionListener, ProgressDialog dialog) {
        this.actionListener = actionListener;
        this.dialog = dialog;
    }

    @Override
    public void onError(VolleyError error, boolean notLoggedIn) {
        dialog.dismiss();
        // Filter out network failures
        if (!ErrorTypes.isNetworkFailure(error)) {
            // Log the error to Crashlytics
            Crashlytics.log(Log.ERROR, CollectionRVAdapter.TAG, "Order received ResponseError: " + AppUtils.describeVolleyError(error));
            Crashlytics.logException(error);
        }
    }
}
