/*
 * Retry action after a failed defaults request; calls loadDefaults again on the error listener's
 * activity with its stored productId.
 */
package com.alsatix.android.alsatix.activities;

import app.delivery.UiHelper;

class ProductDefaultsErrorRetryListener implements UiHelper.RetryListener {
    final ProductDefaultsErrorListener owner;

    ProductDefaultsErrorRetryListener(ProductDefaultsErrorListener owner) {
        this.owner = owner;
    }

    @Override
    public void onRetry() {
        this.owner.activity.loadDefaults(this.owner.productId);
    }
}
