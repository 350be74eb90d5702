/*
 * Click handler for a CustomDialog opened from an OrderPaymentHandler: it dismisses the dialog,
 * opens OrdersActivity and finishes the handler's activity.
 */
package com.alsatix.android.alsatix.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alsatix.android.alsatix.dialogs.CustomDialog;

class OrdersDialogClickListener implements View.OnClickListener {
    final OrderPaymentHandler host;
    final CustomDialog dialog;

    OrdersDialogClickListener(OrderPaymentHandler host, CustomDialog dialog) {
        this.host = host;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Dismissed before finish so the dialog is not left attached to an activity that is going
        // away.
        this.dialog.dismiss();
        Activity activity = host.activity;
        activity.startActivity(new Intent(activity, OrdersActivity.class));
        // Finishing the host activity removes it from the back stack, so Back from OrdersActivity
        // does not return to it.
        host.activity.finish();
    }
}
