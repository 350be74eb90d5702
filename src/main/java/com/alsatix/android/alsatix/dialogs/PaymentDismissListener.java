/*
 * A click handler that dismisses the CustomDialog it was built with; it is not debounced, so every
 * tap reaches dismiss.
 */
package com.alsatix.android.alsatix.dialogs;

import android.view.View;

class PaymentDismissListener implements View.OnClickListener {
    final PaymentDialog paymentDialog;
    final CustomDialog dialog;

    PaymentDismissListener(PaymentDialog paymentDialog, CustomDialog dialog) {
        this.paymentDialog = paymentDialog;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
