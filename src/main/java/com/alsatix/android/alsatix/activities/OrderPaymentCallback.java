/*
 * Handles a successful payment request for OrderActivity. It closes both dialogs and shows a
 * result dialog built from the response's title and message, then branches on whether the response
 * holds an order. Without an order, the dialog stays cancelable and any returned user is saved
 * before totals are refreshed. With an order, the dialog can be left only through its View Order
 * button, and a purchase event goes to Answers while the cart is cleared. A missing JSON field
 * stops processing and is logged to Crashlytics.
 */
package com.alsatix.android.alsatix.activities;

import android.util.Log;

import app.auth.AuthManager;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.PurchaseEvent;
import com.alsatix.android.alsatix.R;
import com.alsatix.android.alsatix.dialogs.CustomDialog;
import com.alsatix.android.alsatix.dialogs.ProgressDialog;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class OrderPaymentCallback implements AuthManager.SuccessCallback {
    final OrderActivity activity;
    final ProgressDialog dialog;
    final HashMap params;

    OrderPaymentCallback(OrderActivity _activity, ProgressDialog _dialog, HashMap _params) {
        activity = _activity; dialog = _dialog; params = _params;
    }

    @Override
    public void onSuccess(JSONObject response) {
        if (activity.paymentDialog != null) {
            activity.paymentDialog.dismiss();
        }
        dialog.dismiss();

        try {
            final CustomDialog.Builder builder = new CustomDialog.Builder();
            builder.setTitle(response.getString("title"));
            // A created order makes the dialog non-cancelable, so the user must leave through the
            // button that opens the orders list.
            builder.setCancelable(response.has("order") == false);
            builder.setMessage(response.getString("message"));
            builder.setButtons(new String[]{activity.getString(
                response.has("order") ? R.string.view_order : R.string.okay
            )});

            // From here on, the local dialog hides the progress dialog field.
            final CustomDialog dialog = builder.create(activity);
            dialog.getButtonGroup().getButton(0).setOnClickListener(new OrderDialogClickListener(
                this, dialog, response
            ));
            dialog.show();

            if (response.has("order") == false) {
                if (response.has("user") && !response.isNull("user")) {
                    activity.prefs.putJsonObject("delivery.alsatix.extra:AUTH_USER", response.getJSONObject("user"));
                    activity.updateTotals();
                }
                return;
            }

            final Answers logger = Answers.getInstance();
            final PurchaseEvent order = new PurchaseEvent();

            // Element 1 of getTotal() must be a Float. The reported price is cart total plus
            // delivery minus discount: 500 + 100 − 50 gives 550.
            double cost = (Float) activity.cart.getTotal()[1];
            cost += activity.destinationExtras.getDouble("delivery.alsatix.extra:DELIVERY_AMOUNT");

            order.putItemPrice(BigDecimal.valueOf(cost - activity.discountAmount));
            // Cleared only after its total and the discount are read.
            activity.cart.clear();
            order.putCurrency(Currency.getInstance("KES"));
            order.putItemName("Order #" + response.getJSONObject("order").getInt("id"));
            order.putItemType("Order");
            order.putItemId(response.getJSONObject("order").getString("id"));
            // Success is recorded as false for "mpesa" payments and true for every other method.
            order.putSuccess(params.get("payment_method").equals("mpesa") == false);
            order.putCustomAttribute("Payment Method", (String) params.get("payment_method"));

            logger.logPurchase(order);

        } catch (JSONException e) {
            final String msg = e.getMessage();
            Crashlytics.log(Log.ERROR, OrderActivity.TAG, "makePayment JSONException: " + msg);
            Crashlytics.logException(e);
        }
    }
}
