/*
 * Retry action after a defaults response could not be saved; calls loadDefaults again on the
 * success listener's activity with the same productId.
 */
package com.alsatix.android.alsatix.activities;

import app.delivery.UiHelper;

class ProductDefaultsRetryListener implements UiHelper.RetryListener {
    final ProductDefaultsSuccessListener listener;

    ProductDefaultsRetryListener(ProductDefaultsSuccessListener listener) {
        this.listener = listener;
    }

    @Override
    public void onRetry() {
        this.listener.activity.loadDefaults(this.listener.productId);
    }
}
