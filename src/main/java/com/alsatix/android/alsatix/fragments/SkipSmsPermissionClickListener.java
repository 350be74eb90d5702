/*
 * Closes the SMS permission dialog and goes on with the form's submission, choosing submitMobile
 * or submitProfile by the current form's id.
 */
package com.alsatix.android.alsatix.fragments;

import android.view.View;

import com.alsatix.android.alsatix.dialogs.CustomDialog;

class SkipSmsPermissionClickListener implements View.OnClickListener {
  final FormFragment parent;
  final CustomDialog dialog;
  SkipSmsPermissionClickListener(FormFragment parent, CustomDialog dialog) {
    this.parent = parent;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view) {
    dialog.dismiss();
    // Skipping the permission submits the form as a granted permission does.
    if (parent.formPage.getFormId().equals("delivery.alsatix.form.MOBILE")) {
      parent.submitMobile();
    } else {
      parent.submitProfile();
    }
  }
}
