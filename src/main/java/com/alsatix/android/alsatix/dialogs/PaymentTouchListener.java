/*
 * Blocks touch handling on the view it is attached to, because onTouch reports each event as
 * handled and the view's own handling never runs.
 */
package com.alsatix.android.alsatix.dialogs;

import android.view.MotionEvent;
import android.view.View;

class PaymentTouchListener implements View.OnTouchListener {
    final PaymentDialog paymentDialog;

    PaymentTouchListener(PaymentDialog paymentDialog) {
        this.paymentDialog = paymentDialog;
    }

    // Consumes every touch event
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
