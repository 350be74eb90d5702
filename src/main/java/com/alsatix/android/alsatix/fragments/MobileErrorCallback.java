/*
 * Handles a failed mobile-number request from a FormFragment: dismisses the progress dialog, shows
 * the error against the form's continue button and layouts, and reports it to Crashlytics unless
 * ErrorTypes classes it as a network failure.
 */
package com.alsatix.android.alsatix.fragments;

import android.util.Log;

import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;
import com.alsatix.android.alsatix.dialogs.ProgressDialog;

import app.auth.AuthManager;
import app.delivery.AppUtils;
import app.delivery.ErrorTypes;

class MobileErrorCallback implements AuthManager.ErrorCallback {
    final ProgressDialog dialog;
    final FormFragment parent;

    MobileErrorCallback(FormFragment parent, ProgressDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onError(VolleyError error, boolean sessionExpired) {
        dialog.dismiss();
        parent.showRequestError(parent.continueButton, parent.formLayouts, error);
        // Network failures are shown to the user but not reported.
        if (!ErrorTypes.isNetworkFailure(error)) {
            Crashlytics.log(Log.ERROR, FormFragment.TAG, "Mobile ResponseError: " + AppUtils.describeVolleyError(error));
            Crashlytics.logException(error);
        }
    }
}
