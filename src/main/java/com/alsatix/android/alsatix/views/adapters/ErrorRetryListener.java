package com.alsatix.android.alsatix.views.adapters;

import android.view.View;

import com.alsatix.android.alsatix.dialogs.CustomDialog;

/**
 * Retry button (index 1) of the reorder error dialog; the dialog is closed first, then the
 * reorder button that failed is clicked again.
 */
class ErrorRetryListener implements View.OnClickListener {
    final ReorderErrorCallback callback;
    final CustomDialog dialog;

    ErrorRetryListener(ReorderErrorCallback callback, CustomDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        callback.button.callOnClick();
    }
}
