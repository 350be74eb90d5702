/*
 * Handles a failed rating request. It dismisses the progress dialog, shows again the rating dialog
 * that RatingSubmitListener hid, and passes the submit button, form and error to showError.
 * Failures other than network failures are also logged and reported to Crashlytics, with the error
 * described.
 */
package com.alsatix.android.alsatix.dialogs;

import android.util.Log;

import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;

import app.auth.AuthManager;
import app.delivery.AppUtils;
import app.delivery.ErrorTypes;

class RatingErrorListener implements AuthManager.ErrorCallback {
    final RatingSubmitListener submitListener;

    RatingErrorListener(RatingSubmitListener submitListener) {
        this.submitListener = submitListener;
    }

    @Override
    public void onError(VolleyError error, boolean passthrough) {
        submitListener.progressDialog.dismiss();
        submitListener.dialog.show();

        submitListener.dialog.showError(
                submitListener.submitButton,
                submitListener.dialog.form,
                error);

        if (!ErrorTypes.isNetworkFailure(error)) {
            Crashlytics.log(
                    Log.ERROR,
                    RatingDialog.TAG,
                    "rating ResponseError: " + AppUtils.describeVolleyError(error));

            Crashlytics.logException(error);
        }
    }
}
