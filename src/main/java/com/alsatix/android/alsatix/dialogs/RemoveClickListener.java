/*
 * Hands each click that passes butterknife's debounce to ProductDialog.removeFromCart with the
 * clicked view; the long-press path calls the same method with null.
 */
package com.alsatix.android.alsatix.dialogs;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class RemoveClickListener extends DebouncingOnClickListener {
    final ProductDialog dialog;
    final ProductDialog_ViewBinding binding;

    RemoveClickListener(ProductDialog_ViewBinding binding, ProductDialog dialog) {
        this.binding = binding;
        this.dialog = dialog;
    }

    @Override
    public void doClick(View view) {
        this.dialog.removeFromCart(view);
    }
}
