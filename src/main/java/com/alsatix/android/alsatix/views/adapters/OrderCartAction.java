/*
 * Sends a click on an order row's cart control to the holder's goToCart. ButterKnife's debouncing
 * base calls doClick and drops rapid repeat clicks.
 */
package com.alsatix.android.alsatix.views.adapters;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class OrderCartAction extends DebouncingOnClickListener {
    final CollectionRVAdapter$OrderViewHolder_ViewBinding binding;
    final CollectionRVAdapter.OrderViewHolder holder;

    OrderCartAction(CollectionRVAdapter$OrderViewHolder_ViewBinding binding, CollectionRVAdapter.OrderViewHolder holder) {
        super();
        this.binding = binding;
        this.holder = holder;
    }

    @Override
    public void doClick(View view) {
        holder.goToCart(view);
    }
}
