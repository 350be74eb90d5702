/*
 * Handles a failed suggestion request: it closes the progress dialog, shows again the suggestion
 * dialog that SubmitClickListener hid, and lets showError present the failure against the form and
 * the submit button.
 */
package com.alsatix.android.alsatix.dialogs;

import android.util.Log;

import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;

import app.auth.AuthManager;
import app.delivery.AppUtils;
import app.delivery.ErrorTypes;

class SuggestionErrorListener implements AuthManager.ErrorCallback {
    final SubmitClickListener callback;

    SuggestionErrorListener(SubmitClickListener submitListener) {
        this.callback = submitListener;
    }

    @Override
    public void onError(final VolleyError error, boolean timeout) {
        callback.progressDialog.dismiss();
        callback.dialog.show();
        callback.dialog.showError(callback.submitButton, callback.dialog.form, error);

        /* Logging non-network error */
        if (!ErrorTypes.isNetworkFailure(error)) {
            // Network failures are only shown to the user; every other error is also logged and
            // reported to Crashlytics.
            Crashlytics.log(Log.ERROR, ProductSuggestionDialog.TAG, "productSuggestion ResponseError: " + AppUtils.describeVolleyError(error));
            Crashlytics.logException(error);
        }
    }
}
