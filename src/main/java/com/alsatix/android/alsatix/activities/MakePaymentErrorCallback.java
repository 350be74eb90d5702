/*
 * Error handler for the payment request. It closes the progress dialog, shows the payment dialog
 * again with the error in it, and logs errors that are not network failures to Crashlytics.
 */
package com.alsatix.android.alsatix.activities;

import android.util.Log;

import app.auth.AuthManager;
import app.delivery.AppUtils;
import app.delivery.ErrorTypes;

import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;
import com.alsatix.android.alsatix.dialogs.ProgressDialog;

class MakePaymentErrorCallback implements AuthManager.ErrorCallback {
    final OrderActivity activity;
    final ProgressDialog dialog;

    MakePaymentErrorCallback(OrderActivity _activity, ProgressDialog _dialog) {
        activity = _activity; dialog = _dialog;
    }

    @Override
    public void onError(VolleyError error, boolean forRefresh) {
        dialog.dismiss();
        // The payment dialog may be absent. The user then sees nothing from this handler, and a
        // network failure is not logged either.
        if (activity.paymentDialog != null) {
            activity.paymentDialog.show();
            activity.paymentDialog.showError(error);
        }

        if (!ErrorTypes.isNetworkFailure(error)) {
            final String msg = AppUtils.describeVolleyError(error);
            Crashlytics.log(Log.ERROR, OrderActivity.TAG, "makePayment ResponseError: " + msg);
            Crashlytics.logException(error);
        }
    }
}
