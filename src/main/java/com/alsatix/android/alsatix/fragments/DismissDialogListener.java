/*
 * Click handler for the first button of the login error dialog built by LoginErrorListener; it
 * only dismisses the dialog it was given.
 */
package com.alsatix.android.alsatix.fragments;

import android.view.View;

import com.alsatix.android.alsatix.dialogs.CustomDialog;

class DismissDialogListener implements View.OnClickListener {

    final LoginErrorListener owner;
    final CustomDialog dialog;

    DismissDialogListener(LoginErrorListener owner, CustomDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
