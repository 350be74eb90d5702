package com.alsatix.android.alsatix.activities;

import app.delivery.UiHelper;

/**
 * Retry handler
 */
class OrdersErrorRetryHandler implements UiHelper.RetryListener {
    /**
     * Owner
     */
    final OrdersFetchHandler owner;

    /**
     * Constructor
     *
     * @param owner Owner
     */
    OrdersErrorRetryHandler(OrdersFetchHandler owner) {
        this.owner = owner;
    }

    /**
     * Fetches the orders again
     */
    @Override
    public void onRetry() {
        // Offered when an orders response cannot be parsed and no orders are listed. Retrying
        // refetches.
        owner.activity.fetchOrders();
    }
}
