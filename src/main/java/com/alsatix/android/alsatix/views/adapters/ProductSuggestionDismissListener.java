/*
 * Closes the product suggestion thank-you dialog when its only button is clicked. Nothing else
 * happens, so the user just returns to the list.
 */
package com.alsatix.android.alsatix.views.adapters;

import android.view.View;

import com.alsatix.android.alsatix.dialogs.CustomDialog;

class ProductSuggestionDismissListener implements View.OnClickListener {
    final ProductSuggestionResponseCallback callback;
    final CustomDialog dialog;

    ProductSuggestionDismissListener(ProductSuggestionResponseCallback callback, CustomDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
