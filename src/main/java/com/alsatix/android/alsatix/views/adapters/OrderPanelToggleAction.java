/*
 * Expands or collapses an order row's panel by calling the holder's togglePanel. ButterKnife's
 * debouncing base delivers the click to doClick and drops rapid repeats.
 */
package com.alsatix.android.alsatix.views.adapters;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class OrderPanelToggleAction extends DebouncingOnClickListener {
    final CollectionRVAdapter$OrderViewHolder_ViewBinding binding;
    final CollectionRVAdapter.OrderViewHolder holder;

    OrderPanelToggleAction(CollectionRVAdapter$OrderViewHolder_ViewBinding binding, CollectionRVAdapter.OrderViewHolder holder) {
        super();
        this.binding = binding;
        this.holder = holder;
    }

    @Override
    public void doClick(View view) {
        holder.togglePanel(view);
    }
}
