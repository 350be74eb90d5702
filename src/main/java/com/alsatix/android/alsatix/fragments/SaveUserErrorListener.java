/*
 * Error handler for user requests that only reports: it changes no stored data and no views, so it
 * needs no attach check or dialog.
 */
package com.alsatix.android.alsatix.fragments;

import android.util.Log;

import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;

import app.auth.AuthManager;
import app.delivery.AppUtils;
import app.delivery.ErrorTypes;

/**
 * A failed user request: the stored user stays as it is; failures other than the network's are
 * reported.
 */
class SaveUserErrorListener implements AuthManager.ErrorCallback {
    final FormFragment fragment;

    SaveUserErrorListener(FormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(VolleyError error, boolean sessionExpired) {
        // Network failures are left out of the crash report; any other failure is logged with its
        // description and then recorded as an exception.
        if (!ErrorTypes.isNetworkFailure(error)) {
            Crashlytics.log(Log.ERROR, FormFragment.TAG, "User ResponseError: " + AppUtils.describeVolleyError(error));
            Crashlytics.logException(error);
        }
    }
}
