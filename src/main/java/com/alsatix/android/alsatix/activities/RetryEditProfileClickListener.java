/*
 * Retry button of the edit-profile error dialog: it closes the dialog first, then calls the
 * activity's editProfile again, passing the clicked button as the view.
 */
package com.alsatix.android.alsatix.activities;

import android.view.View;

import com.alsatix.android.alsatix.dialogs.CustomDialog;

class RetryEditProfileClickListener implements View.OnClickListener {
    final EditProfileErrorCallback parent;

    final CustomDialog dialog;


    RetryEditProfileClickListener(EditProfileErrorCallback parent, CustomDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        parent.activity.editProfile(v);
    }
}
