/*
 * When the payment dialog appears on screen, it asks the dialog's pager adapter to load dial
 * codes, so loading waits until the dialog is shown.
 */
package com.alsatix.android.alsatix.dialogs;

import android.content.DialogInterface;

class PaymentShowListener implements DialogInterface.OnShowListener {
    final PaymentDialog paymentDialog;

    PaymentShowListener(PaymentDialog paymentDialog) {
        this.paymentDialog = paymentDialog;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        this.paymentDialog.pagerAdapter.loadDialCodes();
    }
}
