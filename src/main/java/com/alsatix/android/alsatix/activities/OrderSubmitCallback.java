/*
 * Handles a failed order request by closing the progress dialog in every case. It logs and reports
 * the error to Crashlytics only when ErrorTypes does not class it as a network failure.
 */
package com.alsatix.android.alsatix.activities;

import android.util.Log;

import app.auth.AuthManager;
import app.delivery.AppUtils;
import app.delivery.ErrorTypes;

import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;
import com.alsatix.android.alsatix.dialogs.ProgressDialog;

class OrderSubmitCallback implements AuthManager.ErrorCallback {
    final ProgressDialog progressDialog;
    final OrderActivity orderActivity;

    OrderSubmitCallback(OrderActivity orderActivity, ProgressDialog progressDialog){
        this.orderActivity = orderActivity;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onError(VolleyError error, boolean didRetry) {
        progressDialog.dismiss();
        boolean isNetworkFailure = ErrorTypes.isNetworkFailure(error);

        // A network failure stops after the dismiss, with nothing logged or reported.
        if (!isNetworkFailure) {
            Crashlytics.log(Log.ERROR, OrderActivity.TAG, "onActivityResult ResponseError: " + AppUtils.describeVolleyError(error));
            Crashlytics.logException(error);
        }
    }
}
