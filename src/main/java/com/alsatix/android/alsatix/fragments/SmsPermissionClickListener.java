/*
 * Handles the confirm button of the dialog that explains the SMS permission: it closes the dialog,
 * then asks the system for the permission on the fragment's behalf.
 */
package com.alsatix.android.alsatix.fragments;

import android.Manifest;
import android.view.View;

import com.alsatix.android.alsatix.dialogs.CustomDialog;

/**
 * Closes the explanation dialog and asks for the permission to read SMS messages.
 */
class SmsPermissionClickListener implements View.OnClickListener {
    final CustomDialog dialog;
    final FormFragment fragment;

    SmsPermissionClickListener(FormFragment formFragment, CustomDialog customDialog) {
        fragment = formFragment;
        dialog = customDialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        // The fragment receives the user's answer in onRequestPermissionsResult with request code
        // 1.
        fragment.requestPermissions(new String[]{Manifest.permission.READ_SMS},
                1);
    }
}
