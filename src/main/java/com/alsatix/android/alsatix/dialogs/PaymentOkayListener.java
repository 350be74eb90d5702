/*
 * Lets a pager page trigger the payment dialog's okay step: onAction calls okay(null) on the
 * dialog held by the adapter.
 */
package com.alsatix.android.alsatix.dialogs;

import com.alsatix.android.alsatix.views.elements.ActionListener;

class PaymentOkayListener implements ActionListener {
    final PaymentDialog.PaymentPagerAdapter adapter;

    PaymentOkayListener(PaymentDialog.PaymentPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAction() {
        this.adapter.dialog.okay(null);
    }
}
