package com.alsatix.android.alsatix.activities;

import android.view.View;

import com.alsatix.android.alsatix.dialogs.CustomDialog;

/**
 * Dismiss listener
 */
class ErrorDialogDismissListener implements View.OnClickListener {
    final LogoutErrorListener owner;
    final CustomDialog dialog;

    /**
     * Constructor
     *
     * @param owner  Owning listener
     * @param dialog Current dialog
     */
    ErrorDialogDismissListener(LogoutErrorListener owner, CustomDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    /**
     * Dismisses the dialog
     *
     * @param v Current view
     */
    @Override
    public void onClick(View v) {
        // Closes the logout failure dialog without retrying, so auth data is not cleared.
        dialog.dismiss();
    }
}
