/*
 * Error handler for the card-payment request. It always closes the progress dialog and otherwise
 * leaves the order screen as it was.
 */
package com.alsatix.android.alsatix.activities;

import android.util.Log;

import app.auth.AuthManager;
import app.delivery.AppUtils;
import app.delivery.ErrorTypes;

import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;
import com.alsatix.android.alsatix.dialogs.ProgressDialog;

class CardPaymentErrorCallback implements AuthManager.ErrorCallback {
    final OrderActivity activity;
    final ProgressDialog dialog;

    CardPaymentErrorCallback(OrderActivity _activity, ProgressDialog _dialog) {
        activity = _activity; dialog = _dialog;
    }

    @Override
    public void onError(VolleyError error, boolean forRefresh) {
        dialog.dismiss();

        // Errors that ErrorTypes classes as network failures are not logged; every other error is
        // described and sent to Crashlytics.
        if (!ErrorTypes.isNetworkFailure(error)) {
            final String msg = AppUtils.describeVolleyError(error);
            Crashlytics.log(Log.ERROR, OrderActivity.TAG, "makeCardPayment ResponseError: " + msg);
            Crashlytics.logException(error);
        }
    }
}
