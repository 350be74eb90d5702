package com.alsatix.android.alsatix.dialogs;

import com.alsatix.android.alsatix.views.elements.ActionListener;

class PaymentOkayListener implements ActionListener {
    final PaymentDialog.PaymentPagerAdapter callback;

    PaymentOkayListener(PaymentDialog.PaymentPagerAdapter paymentPager) {
        this.callback = paymentPager;
    }

    @Override
    public void onAction() {
        // Passes null as the view, so okay must not depend on its argument.
        this.callback.dialog.okay(null);
    }
}
