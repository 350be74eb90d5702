/*
 * Click handler for the Retry button of the login error dialog. It dismisses the dialog and then
 * replays a click on the login button held by the owner's LoginClickListener.
 */
package com.alsatix.android.alsatix.fragments;

import android.view.View;

import com.alsatix.android.alsatix.dialogs.CustomDialog;

class RetryDialogListener implements View.OnClickListener {

    final LoginErrorListener owner;
    final CustomDialog dialog;

    RetryDialogListener(LoginErrorListener owner, CustomDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // callOnClick runs the button's click listener directly, without a touch event.
        owner.listener.button.callOnClick();
    }
}
