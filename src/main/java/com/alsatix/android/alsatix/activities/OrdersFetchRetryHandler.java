package com.alsatix.android.alsatix.activities;

import app.delivery.UiHelper;

/**
 * Retry handler
 */
class OrdersFetchRetryHandler implements UiHelper.RetryListener {
    /**
     * Current owner
     */
    final OrdersErrorListener owner;

    /**
     * @param owner Current owner
     */
    OrdersFetchRetryHandler(OrdersErrorListener owner) {
        this.owner = owner;
    }

    /**
     * Fetches the orders again
     */
    @Override
    public void onRetry() {
        // Created when the orders request fails with no orders listed. Retrying refetches.
        owner.activity.fetchOrders();
    }
}
