/*
 * On a successful rating request, closes the rating dialog and the progress dialog, then passes
 * the JSON response to the rating dialog's result listener.
 */
package com.alsatix.android.alsatix.dialogs;

import app.auth.AuthManager;

import org.json.JSONObject;

class RatingSuccessListener implements AuthManager.SuccessCallback {
    final RatingSubmitListener submitListener;

    RatingSuccessListener(RatingSubmitListener submitListener) {
        this.submitListener = submitListener;
    }

    @Override
    public void onSuccess(JSONObject response) {
        submitListener.dialog.dismiss();
        submitListener.progressDialog.dismiss();

        // Invoke callback with response
        submitListener.dialog.resultListener.onResult(response);
    }
}
