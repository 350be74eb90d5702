/*
 * Handles a failed Volley login request by closing the progress dialog and showing a cancelable
 * error dialog. The dialog's Dismiss and Retry buttons are wired to DismissDialogListener and
 * RetryDialogListener. Errors that ErrorTypes does not class as network failures are also sent to
 * Crashlytics.
 */
package com.alsatix.android.alsatix.fragments;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;
import com.alsatix.android.alsatix.R;
import com.alsatix.android.alsatix.dialogs.CustomDialog;
import com.alsatix.android.alsatix.dialogs.ProgressDialog;

import app.delivery.AppUtils;
import app.delivery.ErrorTypes;

class LoginErrorListener implements Response.ErrorListener {

    final LoginClickListener listener;
    final ProgressDialog progressDialog;

    LoginErrorListener(LoginClickListener listener, final ProgressDialog progressDialog) {
        this.listener = listener;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // The progress dialog shown while the request ran is closed first, so it does not stay on
        // screen behind the error dialog.
        progressDialog.dismiss();
        CustomDialog.Builder builder = new CustomDialog.Builder();
        builder.setTitle(listener.fragment.getString(R.string.oops));
        builder.setCancelable(true);
        builder.setMessage(listener.fragment.getString(R.string.error_message_wrong_credentials));
        // Button order matters: index 0 is Dismiss and index 1 is Retry, matching the getButton
        // calls below.
        builder.setButtons(new String[]{listener.fragment.getString(R.string.dismiss), listener.fragment.getString(R.string.retry)});

        final CustomDialog dialog = builder.create(listener.fragment.getActivity());
        dialog.getButtonGroup().getButton(0).setOnClickListener(new DismissDialogListener(this, dialog));
        dialog.getButtonGroup().getButton(1).setOnClickListener(new RetryDialogListener(this, dialog));
        dialog.show();

        // The dialog is shown for every error. Network failures are kept out of crash reporting,
        // and any other error has its description logged and the exception recorded.
        if (!ErrorTypes.isNetworkFailure(volleyError)) {
            Crashlytics.log(Log.ERROR, FormFragment.TAG, "Login ResponseError: " + AppUtils.describeVolleyError(volleyError));
            Crashlytics.logException(volleyError);
        }
    }
}
