/*
 * Handles a successful profile submission from FormFragment. It refills the shared prefilled
 * values from the returned mobile that matches the submitted number, then tells FlowActivity to
 * continue or to refresh. A changed number for an existing auth user, or a first sign-up, leads to
 * a refresh, while an unchanged or unmatched number leads to onFragmentReady. A malformed response
 * is only logged.
 */
package com.alsatix.android.alsatix.fragments;

import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.SignUpEvent;
import com.alsatix.android.alsatix.dialogs.ProgressDialog;

import app.auth.AuthManager;
import app.delivery.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ProfileResponseListener implements AuthManager.SuccessCallback {
  final FormFragment parent;
  final ProgressDialog dialog;
  ProfileResponseListener(FormFragment parent, ProgressDialog dialog) {
    this.parent = parent;
    this.dialog = dialog;
  }
  @Override
  public void onSuccess(JSONObject response) {
    // Returns before dismissing the dialog when the fragment is detached, since the later steps
    // use its activity and prefs.
    if (parent.getActivity() == null || !parent.isAdded()) {
      return;
    }
    dialog.dismiss();
    try {
      // prefilledValues is static and shared, so it is emptied before refilling, and it stays
      // empty if no mobile matches.
      FormFragment.prefilledValues.clear();
      JSONObject user = response.getJSONObject("user");
      AppUtils.setCrashlyticsUser(user);
      JSONArray mobiles = user.getJSONArray("mobiles");
      JSONObject mobile = null;
      for (int m = 0; m < mobiles.length(); m++) {
        JSONObject subObject = mobiles.getJSONObject(m);
        // Only the first mobile whose number equals the submitted one is stored and used to
        // prefill id and number.
        if (subObject.getString("number").equals(parent.requestParams.get("number"))) {
          mobile = subObject;
          parent.userPrefs.putJsonObject("mobile", mobile);
          FormFragment.prefilledValues.put("id", mobile.getString("id"));
          FormFragment.prefilledValues.put("number", mobile.getString("number"));
          break;
        }
      }
      if (!parent.userPrefs.contains("delivery.alsatix.extra:ACCESS_TOKEN") &&
          parent.formPage.getFormId().equals("delivery.alsatix.form.PROFILE")) {
        FormFragment.pendingValue = parent.requestParams.get("password");
      }
      if (mobile == null) {
        parent.activity.onFragmentReady();
      } else if (parent.userPrefs.contains("delivery.alsatix.extra:AUTH_USER")) {
        // Checks if auth user mobile number was updated
        JSONObject authUser = parent.userPrefs.getJsonObject("delivery.alsatix.extra:AUTH_USER");
        JSONArray authMobiles = authUser.getJSONArray("mobiles");
        // Only the auth user's first stored mobile is compared: a different submitted number
        // triggers a refresh, and the same one lets the flow continue.
        if (!authMobiles.getJSONObject(0).getString("number").equals(parent.requestParams.get("number"))) {
          parent.activity.refreshFragment();
        } else {
          parent.activity.onFragmentReady();
        }
      } else {
        // With no AUTH_USER stored, the invite code is removed, a SignUp event is sent to Answers
        // and the fragment is refreshed.
        if (parent.userPrefs.contains("delivery.alsatix.extra:INVITE_CODE")) {
          parent.userPrefs.remove("delivery.alsatix.extra:INVITE_CODE");
        }
        Answers.getInstance().logSignUp(new SignUpEvent());
        parent.activity.refreshFragment();
      }
    } catch (JSONException exception) {
      Crashlytics.log(Log.ERROR, FormFragment.TAG, "Profile JSONException: " + exception.getMessage());
      Crashlytics.logException(exception);
    }
  }
}
