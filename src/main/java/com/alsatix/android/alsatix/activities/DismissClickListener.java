/*
 * Click listener for the Dismiss button of the edit-profile error dialog; it only closes the
 * dialog and does not use the parent it holds.
 */
package com.alsatix.android.alsatix.activities;

import android.view.View;

import com.alsatix.android.alsatix.dialogs.CustomDialog;

class DismissClickListener implements View.OnClickListener {
    final EditProfileErrorCallback parent;

    final CustomDialog dialog;


    DismissClickListener(EditProfileErrorCallback parent, CustomDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
