/*
 * Handles a successful card-payment request for OrderActivity. It closes the progress dialog,
 * saves the returned user to preferences and Crashlytics, and refreshes totals. It then keeps the
 * returned order on the activity and starts a live, card-only Rave payment in KES. A missing or
 * mistyped JSON field stops the remaining steps and is logged to Crashlytics.
 */
package com.alsatix.android.alsatix.activities;

import android.util.Log;

import app.auth.AuthManager;
import app.delivery.AppUtils;

import com.crashlytics.android.Crashlytics;
import com.alsatix.android.alsatix.R;
import com.alsatix.android.alsatix.dialogs.ProgressDialog;
import com.alsatix.android.alsatix.rave.RavePayManager;

import org.json.JSONException;
import org.json.JSONObject;

class CardPaymentCallback implements AuthManager.SuccessCallback {
    final OrderActivity activity;
    final ProgressDialog dialog;
    final double amount;

    CardPaymentCallback(OrderActivity _activity, ProgressDialog _dialog, double _amount) {
        activity = _activity; dialog = _dialog; amount = _amount;
    }

    @Override
    public void onSuccess(JSONObject response) {
        dialog.dismiss();

        try {
            final JSONObject user = response.getJSONObject("user");
            activity.prefs.putJsonObject("delivery.alsatix.extra:AUTH_USER", user);
            AppUtils.setCrashlyticsUser(user);
            activity.updateTotals();

            // orderJson is assigned before the payment screen starts, so it is already replaced
            // even if a later field lookup throws.
            activity.orderJson = response.getJSONObject("order");
            // Splitting on single spaces: "A B C" yields first name "A" and last name "B", while a
            // one-word name "A" is used for both.
            final String[] nameParts = user.getString("name").split(" ");

            // Math.ceil rounds the charge up to a whole unit, for example 149.2 becomes 150.0. The
            // order id is used both in the narration and as the transaction reference.
            new RavePayManager(activity)
                .setAmount(Math.ceil(amount))
                .setCountry("KE").setCurrency("KES")
                .setEmail(activity.orderJson.getJSONObject("contact").getString("email"))
                .setfName(nameParts[0])
                .setlName(nameParts.length > 1 ? nameParts[1] : nameParts[0])
                .setNarration("Payment for Order #" + activity.orderJson.getInt("id"))
                .setPublicKey(response.getString("rave_public_key"))
                .setSecretKey(response.getString("rave_secret_key"))
                .setTxRef(Integer.toString(activity.orderJson.getInt("id")))
                .acceptAccountPayments(false)
                .acceptCardPayments(true)
                .onStagingEnv(false)
                .withTheme(R.style.RaveTheme)
                .initialize();

        } catch (JSONException e) {
            final String msg = e.getMessage();
            Crashlytics.log(Log.ERROR, OrderActivity.TAG, "makeCardPayment JSONException: " + msg);
            Crashlytics.logException(e);
        }
    }
}
