/*
 * Handles a successful payment update for an OrderActivity: it dismisses the progress dialog,
 * shows a non-cancelable thank-you dialog with the order id when the sent status was completed,
 * and then refreshes the user.
 */
package com.alsatix.android.alsatix.activities;

import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.alsatix.android.alsatix.R;
import com.alsatix.android.alsatix.dialogs.CustomDialog;
import com.alsatix.android.alsatix.dialogs.ProgressDialog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.auth.AuthManager;

class OrderPaymentHandler implements AuthManager.SuccessCallback {
  final OrderActivity activity;
  final ProgressDialog progressDialog;
  final HashMap params;

  OrderPaymentHandler(OrderActivity activity, ProgressDialog progressDialog, HashMap params) {
    this.activity = activity;
    this.progressDialog = progressDialog;
    this.params = params;
  }

  @Override
  public void onSuccess(JSONObject response) {
    progressDialog.dismiss();
    // params holds the values sent with the request; any status other than completed skips the
    // dialog.
    if (((String) params.get("status")).equals("completed")) {
      try {
        CustomDialog.Builder paymentSuccess = new CustomDialog.Builder();
        paymentSuccess.setTitle(activity.getString(R.string.thank_you));
        paymentSuccess.setCancelable(false);
        paymentSuccess.setMessage(activity.getString(
                R.string.payment_success, activity.orderJson.getString("id")
        ));
        paymentSuccess.setButtons(new String[]{activity.getString(R.string.view_order)});
        final CustomDialog dialog = paymentSuccess.create(activity);
        dialog.getButtonGroup().getButton(0).setOnClickListener(new OrdersDialogClickListener(this, dialog));
        dialog.show();
      } catch (JSONException e) {
        Crashlytics.log(Log.ERROR, OrderActivity.TAG, "Order Update JSONException: " + e.getMessage());
        Crashlytics.logException(e);
      }
    }
    // Runs for every status, even after a JSONException, passing whether the discount checkbox is
    // ticked.
    activity.fetchUser(activity.discountCheckbox.isChecked());
  }
}
