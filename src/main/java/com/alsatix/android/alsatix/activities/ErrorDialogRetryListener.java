package com.alsatix.android.alsatix.activities;

import android.view.View;

import com.alsatix.android.alsatix.dialogs.CustomDialog;

/**
 * Retry listener
 */

class ErrorDialogRetryListener implements View.OnClickListener {
    final LogoutErrorListener owner;
    final CustomDialog dialog;

    /**
     * Constructor
     *
     * @param owner  Owning listener
     * @param dialog Current dialog
     */
    ErrorDialogRetryListener(LogoutErrorListener owner, CustomDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    /**
     * Dismisses the dialog and retries the logout
     *
     * @param v Current view
     */
    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // The failure dialog is closed before logout is called again.
        owner.activity.logout();
    }
}
