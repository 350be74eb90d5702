package com.alsatix.android.alsatix.activities;

import app.delivery.UiHelper;

/**
 * Retry handler
 */
class OrdersEmptyRetryHandler implements UiHelper.RetryListener {
    /**
     * Owner
     */
    final OrdersFetchHandler owner;

    /**
     * Constructor
     *
     * @param owner Owner
     */
    OrdersEmptyRetryHandler(OrdersFetchHandler owner) {
        this.owner = owner;
    }

    /**
     * Fetches the orders again
     */
    @Override
    public void onRetry() {
        // Offered when the first page of orders comes back empty. Retrying calls fetchOrders
        // again.
        owner.activity.fetchOrders();
    }
}
