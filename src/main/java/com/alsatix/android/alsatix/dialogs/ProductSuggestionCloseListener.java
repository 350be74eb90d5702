package com.alsatix.android.alsatix.dialogs;

import android.view.View;

class ProductSuggestionCloseListener extends butterknife.a.b_2 {
    final ProductSuggestionDialog_ViewBinding binding;
    final ProductSuggestionDialog dialog;

    ProductSuggestionCloseListener(ProductSuggestionDialog_ViewBinding binding, ProductSuggestionDialog dialog) {
        this.binding = binding;
        this.dialog = dialog;
    }

    /**
     * Binder callback for the close view. It passes the clicked view on to
     * ProductSuggestionDialog.close.
     */
    @Override
    public void a(View view) {
        dialog.close(view);
    }
}
