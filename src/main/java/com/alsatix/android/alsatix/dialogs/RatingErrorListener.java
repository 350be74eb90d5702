package com.alsatix.android.alsatix.dialogs;

import android.util.Log;

import app.auth.AuthManager;
import app.delivery.AppUtils;
import app.delivery.ErrorTypes;

import b.a.b.y;

class RatingErrorListener implements AuthManager.ErrorCallback {
    final RatingSubmitListener submitListener;

    RatingErrorListener(RatingSubmitListener submitListener) {
        this.submitListener = submitListener;
    }

    /**
     * The rating dialog was hidden while the request ran. It is shown again with the error placed
     * next to the submit button.
     */
    @Override
    public void onError(y error, boolean passthrough) {
        submitListener.progressDialog.dismiss();
        submitListener.dialog.show();

        submitListener.dialog.showError(
                submitListener.submitButton,
                submitListener.dialog.form,
                error);

        // Network failures get only the on-screen error. Any other error is also logged with a
        // description.
        if (!ErrorTypes.isNetworkFailure(error)) {
            com.crashlytics.android.a_2.a(
                    Log.ERROR,
                    RatingDialog.TAG,
                    "rating ResponseError: " + AppUtils.describeVolleyError(error));

            com.crashlytics.android.a_2.a(error);
        }
    }
}
