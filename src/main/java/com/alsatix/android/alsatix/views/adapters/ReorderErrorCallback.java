/*
 * Handles a failed reorder request. It dismisses the progress dialog, then shows an error dialog
 * with a dismiss button and a retry button, and sends errors that are not network failures to
 * Crashlytics. Retry works by clicking the original reorder button again, which repeats the whole
 * request through OrderActionListener. The context must be a BaseActivity, since the dialog is
 * built against it.
 */
package com.alsatix.android.alsatix.views.adapters;

import android.util.Log;
import android.view.View;

import com.crashlytics.android.Crashlytics;
import com.android.volley.VolleyError;
import com.alsatix.android.alsatix.R;
import com.alsatix.android.alsatix.activities.BaseActivity;
import com.alsatix.android.alsatix.dialogs.CustomDialog;
import com.alsatix.android.alsatix.dialogs.ProgressDialog;

import app.auth.AuthManager;
import app.delivery.AppUtils;
import app.delivery.ErrorTypes;

class ReorderErrorCallback implements AuthManager.ErrorCallback {
    final OrderActionListener actionListener;
    final ProgressDialog dialog;
    /**
     * The reorder button that started the request, kept so that ErrorRetryListener can call
     * callOnClick on it.
     */
    final View button;

    ReorderErrorCallback(OrderActionListener actionListener, ProgressDialog dialog, View button) {
        this.actionListener = actionListener;
        this.dialog = dialog;
        this.button = button;
    }

    @Override
    public void onError(VolleyError error, boolean notLoggedIn) {
        // The progress dialog is closed before the error dialog opens, so the two are never on
        // screen together.
        dialog.dismiss();
        CustomDialog.Builder builder = new CustomDialog.Builder();
        builder.setTitle(actionListener.context.getString(R.string.oops));
        builder.setCancelable(true);
        builder.setMessage(actionListener.context.getString(R.string.generic_error));
        builder.setButtons(new String[]{actionListener.context.getString(R.string.dismiss), actionListener.context.getString(R.string.retry)});

        // The button indexes follow the label order above: 0 is dismiss and 1 is retry.
        CustomDialog error_dialog = builder.create((BaseActivity) actionListener.context);
        error_dialog.getButtonGroup().getButton(0).setOnClickListener(new ErrorDismissListener(this, error_dialog));
        error_dialog.getButtonGroup().getButton(1).setOnClickListener(new ErrorRetryListener(this, error_dialog));
        error_dialog.show();

        // Filter out network failures
        if (!ErrorTypes.isNetworkFailure(error)) {
            // Log the error to Crashlytics
            Crashlytics.log(Log.ERROR, CollectionRVAdapter.TAG, "Order reorder ResponseError: " + AppUtils.describeVolleyError(error));
            Crashlytics.logException(error);
        }
    }
}
