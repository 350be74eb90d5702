/*
 * Closes the reorder error dialog when its first button, the dismiss button, is clicked. It takes
 * no other action, so the failed reorder is not tried again.
 */
package com.alsatix.android.alsatix.views.adapters;

import android.view.View;

import com.alsatix.android.alsatix.dialogs.CustomDialog;

class ErrorDismissListener implements View.OnClickListener {
    final ReorderErrorCallback callback;
    final CustomDialog dialog;

    ErrorDismissListener(ReorderErrorCallback callback, CustomDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
