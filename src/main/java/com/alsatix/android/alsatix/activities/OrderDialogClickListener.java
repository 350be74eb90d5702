/*
 * Handles the only button of the payment result dialog. It always closes the dialog, and when the
 * response held an order it opens OrdersActivity and finishes the order screen.
 */
package com.alsatix.android.alsatix.activities;

import android.content.Intent;
import android.view.View;

import com.alsatix.android.alsatix.dialogs.CustomDialog;

import org.json.JSONObject;

class OrderDialogClickListener implements View.OnClickListener {
    final CustomDialog dialog;
    final OrderPaymentCallback parent;
    final JSONObject order;

    OrderDialogClickListener(OrderPaymentCallback _parent, CustomDialog _dialog, JSONObject _order) {
        parent = _parent; dialog = _dialog; order = _order;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();

        // Here order is the whole response. Without an "order" key the user stays on the current
        // screen.
        if (order.has("order")) {
            parent.activity.startActivity(new Intent(parent.activity, OrdersActivity.class));
            parent.activity.finish();
        }
    }
}
