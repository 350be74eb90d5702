/*
 * Routes each click that butterknife's DebouncingOnClickListener lets through to
 * ProductDialog.close, whichever view was clicked.
 */
package com.alsatix.android.alsatix.dialogs;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CloseClickListener extends DebouncingOnClickListener {
    final ProductDialog dialog;
    final ProductDialog_ViewBinding binding;

    CloseClickListener(ProductDialog_ViewBinding binding, ProductDialog dialog) {
        this.binding = binding;
        this.dialog = dialog;
    }

    @Override
    public void doClick(View view) {
        this.dialog.close();
    }
}
