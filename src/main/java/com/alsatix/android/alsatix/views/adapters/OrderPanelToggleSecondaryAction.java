/*
 * A second toggle control on an order row, with the same action as OrderPanelToggleAction: a
 * debounced click calls the holder's togglePanel, so either control flips the panel.
 */
package com.alsatix.android.alsatix.views.adapters;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class OrderPanelToggleSecondaryAction extends DebouncingOnClickListener {
    final CollectionRVAdapter$OrderViewHolder_ViewBinding binding;
    final CollectionRVAdapter.OrderViewHolder holder;

    OrderPanelToggleSecondaryAction(CollectionRVAdapter$OrderViewHolder_ViewBinding binding, CollectionRVAdapter.OrderViewHolder holder) {
        super();
        this.binding = binding;
        this.holder = holder;
    }

    @Override
    public void doClick(View view) {
        holder.togglePanel(view);
    }
}
