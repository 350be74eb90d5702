/*
 * Routes each click that butterknife's DebouncingOnClickListener lets through to
 * ProductDialog.addToCart, passing the clicked view along.
 */
package com.alsatix.android.alsatix.dialogs;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AddClickListener extends DebouncingOnClickListener {
    final ProductDialog dialog;
    final ProductDialog_ViewBinding binding;

    AddClickListener(ProductDialog_ViewBinding binding, ProductDialog dialog) {
        this.binding = binding;
        this.dialog = dialog;
    }

    @Override
    public void doClick(View view) {
        this.dialog.addToCart(view);
    }
}
