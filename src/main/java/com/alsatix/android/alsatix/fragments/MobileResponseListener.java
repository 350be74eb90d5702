/*
 * Handles a successful mobile-number request from FormFragment by storing the returned mobile
 * object in userPrefs and refreshing the activity's fragment; if the response lacks it, the
 * JSONException is only logged and no refresh happens.
 */
package com.alsatix.android.alsatix.fragments;

import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.alsatix.android.alsatix.dialogs.ProgressDialog;

import app.auth.AuthManager;

import org.json.JSONException;
import org.json.JSONObject;

class MobileResponseListener implements AuthManager.SuccessCallback {
  final FormFragment parent;
  final ProgressDialog dialog;
  MobileResponseListener(FormFragment parent, ProgressDialog dialog) {
    this.parent = parent;
    this.dialog = dialog;
  }

  @Override
  public void onSuccess(JSONObject response) {
    // Dismissed before parsing, so the dialog closes even when the response is malformed.
    dialog.dismiss();
    try {
      JSONObject mobile = response.getJSONObject("mobile");
      parent.userPrefs.putJsonObject("mobile", mobile);
      parent.activity.refreshFragment();
    } catch (JSONException exception) {
      Crashlytics.log(Log.ERROR, FormFragment.TAG, "Mobile JSONException: " + exception.getMessage());
      Crashlytics.logException(exception);
    }
  }
}
