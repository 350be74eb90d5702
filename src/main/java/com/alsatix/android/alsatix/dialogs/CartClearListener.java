/*
 * Turns each click that butterknife's DebouncingOnClickListener passes on into a call to
 * CartDialog.clear, whichever view was clicked.
 */
package com.alsatix.android.alsatix.dialogs;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CartClearListener extends DebouncingOnClickListener {
    final CartDialog dialog;
    final CartDialog_ViewBinding binding;

    CartClearListener(CartDialog_ViewBinding binding, CartDialog dialog) {
        this.binding = binding;
        this.dialog = dialog;
    }

    @Override
    public void doClick(View view) {
        this.dialog.clear();
    }
}
