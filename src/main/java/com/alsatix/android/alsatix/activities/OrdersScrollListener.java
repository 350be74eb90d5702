/*
 * Endless-scroll hook for the orders list. Each time the base listener asks for more, it calls
 * OrdersActivity.fetchOrders without passing the page number.
 */
package com.alsatix.android.alsatix.activities;

import android.support.v7.widget.LinearLayoutManager;

import app.views.scroll.EndlessScrollListener;

class OrdersScrollListener extends EndlessScrollListener {
    final OrdersActivity activity;

    OrdersScrollListener(OrdersActivity _activity, LinearLayoutManager layoutManager) {
        super(layoutManager); activity = _activity;
    }

    @Override
    public void onLoadMore(int page) {
        activity.fetchOrders();
    }
}
