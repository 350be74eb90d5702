/*
 * Handles a failed logout request: it dismisses the progress dialog and shows a two-button error
 * dialog. Its Dismiss button closes the dialog; its Retry button closes it and calls logout on the
 * activity again. Failures that are not network failures are reported to Crashlytics.
 */
package com.alsatix.android.alsatix.activities;

import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.alsatix.android.alsatix.R;
import com.alsatix.android.alsatix.dialogs.CustomDialog;
import com.alsatix.android.alsatix.dialogs.ProgressDialog;

import app.auth.AuthManager;
import app.delivery.AppUtils;
import app.delivery.ErrorTypes;
import com.android.volley.VolleyError;

/**
 * Handler for errorResponse
 */
class LogoutErrorListener implements AuthManager.ErrorCallback {
    final BaseActivity activity;
    final ProgressDialog dialog;

    /**
     * Constructor
     *
     * @param activity Current activity
     * @param progress Progress dialog
     */
    LogoutErrorListener(BaseActivity activity, ProgressDialog progress) {
        this.activity = activity;
        dialog = progress;
    }

    /**
     * Callback when response failed
     *
     * @param error Request error
     */
    @Override
    public void onError(VolleyError error,boolean isFreshToken) {
        if (activity != null) {
            // The progress dialog is dismissed first, so the error dialog is not stacked on top of
            // it.
            dialog.dismiss();
            CustomDialog.Builder builder = new CustomDialog.Builder();
            builder.setTitle(activity.getString(R.string.oops));
            builder.setCancelable(true);
            builder.setMessage(activity.getString(R.string.generic_server_down));
            // Button order matters: index 0 is Dismiss and index 1 is Retry, matching the
            // listeners wired below.
            builder.setButtons(new String[]{activity.getString(R.string.dismiss), activity.getString(R.string.retry)});
            final CustomDialog sorry = builder.create(activity);
            sorry.getButtonGroup().getButton(0).setOnClickListener(new ErrorDialogDismissListener(this, sorry));
            sorry.getButtonGroup().getButton(1).setOnClickListener(new ErrorDialogRetryListener(this, sorry));
            sorry.show();
            // Only failures that are not network failures go to Crashlytics, and only after the
            // dialog is already shown.
            if (!ErrorTypes.isNetworkFailure(error)) {
                Crashlytics.log(Log.ERROR, BaseActivity.TAG, "logout ResponseError: " + AppUtils.describeVolleyError(error));
                Crashlytics.logException(error);
            }
        }
    }
}
