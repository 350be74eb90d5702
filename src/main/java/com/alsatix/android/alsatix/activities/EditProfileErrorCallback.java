/*
 * Error callback for the profile edit request on PreferencesActivity. It dismisses the activity's
 * progress dialog, logs the response body when there is one, and shows a dialog whose text depends
 * on whether ErrorTypes sees a network failure. The first button only closes that dialog; the
 * second closes it and calls editProfile again. Errors that are not network failures also go to
 * Crashlytics.
 */
package com.alsatix.android.alsatix.activities;

import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.alsatix.android.alsatix.R;
import com.alsatix.android.alsatix.dialogs.CustomDialog;

import app.auth.AuthManager;
import app.delivery.AppUtils;
import app.delivery.ErrorTypes;
import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

class EditProfileErrorCallback implements AuthManager.ErrorCallback {
    final PreferencesActivity activity;


    EditProfileErrorCallback(PreferencesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(VolleyError error, boolean redirectToLogin) {
        // Dismissed first so that the progress dialog is not left open under the error dialog.
        this.activity.progressDialog.dismiss();

        // Logged only when error.networkResponse is present. new String decodes its bytes with the platform
        // default charset.
        NetworkResponse networkResponse = error.networkResponse;
        if (networkResponse != null) {
            Log.e(PreferencesActivity.TAG, "Err: " + new String(networkResponse.data));
        }

        // A network failure picks no_internet; anything else, such as an error response from the
        // server, picks generic_error.
        String message = ErrorTypes.isNetworkFailure(error) ? this.activity.getString(R.string.no_internet) : this.activity.getString(R.string.generic_error);

        CustomDialog.Builder dialogBuilder = new CustomDialog.Builder();
        dialogBuilder.setTitle(this.activity.getString(R.string.oops));
        dialogBuilder.setCancelable(true);
        dialogBuilder.setMessage(message);
        // Button order matters: index 0 is Dismiss and index 1 is Retry, matching the listeners
        // set below.
        dialogBuilder.setButtons(new String[]{this.activity.getString(R.string.dismiss), this.activity.getString(R.string.retry)});

        final CustomDialog dialog = dialogBuilder.create(this.activity);
        dialog.getButtonGroup().getButton(0).setOnClickListener(new DismissClickListener(this, dialog));
        dialog.getButtonGroup().getButton(1).setOnClickListener(new RetryEditProfileClickListener(this, dialog));
        dialog.show();

        if (!ErrorTypes.isNetworkFailure(error)) {
            Crashlytics.log(Log.ERROR, PreferencesActivity.TAG, "editProfile ResponseError: " + AppUtils.describeVolleyError(error));
            Crashlytics.logException(error);
        }
    }
}
