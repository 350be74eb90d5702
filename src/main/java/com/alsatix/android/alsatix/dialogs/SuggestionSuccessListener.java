/*
 * On a successful request it closes the suggestion dialog and the progress dialog, then passes the
 * JSON response to the dialog's listener through onSuggested.
 */
package com.alsatix.android.alsatix.dialogs;

import app.auth.AuthManager;

import org.json.JSONObject;

class SuggestionSuccessListener implements AuthManager.SuccessCallback {
    final SubmitClickListener callback;

    SuggestionSuccessListener(SubmitClickListener submitListener) {
        this.callback = submitListener;
    }

    @Override
    public void onSuccess(JSONObject response) {
        callback.dialog.dismiss();
        callback.progressDialog.dismiss();
        callback.dialog.listener.onSuggested(response);
    }
}
