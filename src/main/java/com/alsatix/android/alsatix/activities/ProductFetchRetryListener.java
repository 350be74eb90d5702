/*
 * Retry action after a product response could not be parsed; calls loadProduct again on the
 * success listener's activity with the same productId.
 */
package com.alsatix.android.alsatix.activities;

import app.delivery.UiHelper;

class ProductFetchRetryListener implements UiHelper.RetryListener {
    final ProductFetchSuccessListener owner;

    ProductFetchRetryListener(ProductFetchSuccessListener owner) {
        this.owner = owner;
    }

    @Override
    public void onRetry() {
        this.owner.activity.loadProduct(this.owner.productId);
    }
}
