/*
 * Passes each debounced click to PaymentDialog.okay with the clicked view, the same method
 * PaymentOkayListener reaches with a null view.
 */
package com.alsatix.android.alsatix.dialogs;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PaymentOkayClickListener extends DebouncingOnClickListener {
    final PaymentDialog dialog;
    final PaymentDialog_ViewBinding binding;

    PaymentOkayClickListener(PaymentDialog_ViewBinding binding, PaymentDialog dialog) {
        this.binding = binding;
        this.dialog = dialog;
    }

    @Override
    public void doClick(View view) {
        this.dialog.okay(view);
    }
}
