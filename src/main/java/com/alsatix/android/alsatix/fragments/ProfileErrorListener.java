/*
 * Error side of a profile save. If the fragment is still attached, it closes the progress dialog
 * and shows the failure on the save button and input layouts stored on the fragment. It then
 * reports failures other than network ones.
 */
package com.alsatix.android.alsatix.fragments;

import android.util.Log;

import com.android.volley.VolleyError;

import com.crashlytics.android.Crashlytics;
import com.alsatix.android.alsatix.dialogs.ProgressDialog;

import app.auth.AuthManager;
import app.delivery.AppUtils;
import app.delivery.ErrorTypes;

class ProfileErrorListener implements AuthManager.ErrorCallback {
  final FormFragment parent;
  final ProgressDialog dialog;
  ProfileErrorListener(FormFragment parent, ProgressDialog dialog) {
    this.parent = parent;
    this.dialog = dialog;
  }
  @Override
  public void onError(VolleyError error, boolean useToken) {
    // A detached fragment has no activity or views to update, so nothing is done.
    if (parent.getActivity() == null || !parent.isAdded()) {
      return;
    }
    dialog.dismiss();
    // saveButton and inputLayouts hold whatever the submitter set just before submitProfile, as
    // ResetPasswordClickListener does.
    parent.showRequestError(parent.saveButton, parent.inputLayouts, error);
    if (!ErrorTypes.isNetworkFailure(error)) {
      Crashlytics.log(Log.ERROR, FormFragment.TAG, "Login ResponseError: " + AppUtils.describeVolleyError(error));
      Crashlytics.logException(error);
    }
  }
}
