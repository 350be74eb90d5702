/*
 * Retry handler for an error dialog: it dismisses the CustomDialog first, then replays a click on
 * the stored button with callOnClick, which runs that button's click listener again.
 */
package com.alsatix.android.alsatix.dialogs;

import android.view.View;

import com.alsatix.android.alsatix.views.elements.CustomFontButton;

class PaymentRetryListener implements View.OnClickListener {
    final PaymentDialog paymentDialog;
    final CustomDialog dialog;
    final CustomFontButton button;

    PaymentRetryListener(PaymentDialog paymentDialog, CustomDialog dialog, CustomFontButton button) {
        this.paymentDialog = paymentDialog;
        this.dialog = dialog;
        this.button = button;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        this.button.callOnClick();
    }
}
