/*
 * Forwards a click on the product suggestion dialog's close view to dialog.close. The debouncing
 * base drops a second click that arrives before the first has been reset, so a double tap closes
 * only once.
 */
package com.alsatix.android.alsatix.dialogs;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ProductSuggestionCloseListener extends DebouncingOnClickListener {
    final ProductSuggestionDialog_ViewBinding binding;
    final ProductSuggestionDialog dialog;

    ProductSuggestionCloseListener(ProductSuggestionDialog_ViewBinding binding, ProductSuggestionDialog dialog) {
        this.binding = binding;
        this.dialog = dialog;
    }

    @Override
    public void doClick(View view) {
        dialog.close(view);
    }
}
