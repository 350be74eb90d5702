/*
 * Retry action for the null-response notice. It repeats loadCategory with the category id held by
 * the parent callback.
 */
package com.alsatix.android.alsatix.activities;

import app.delivery.UiHelper;

class ReloadProductsRetryCallback implements UiHelper.RetryListener {
    final ProductsCategoryCallback parent;

    ReloadProductsRetryCallback(ProductsCategoryCallback _parent) {
        parent = _parent;
    }

    @Override
    public void onRetry() {
        parent.activity.loadCategory(parent.categoryId);
    }
}
