/*
 * Passes a debounced click on a product suggestion row to the holder's stockRequest. ButterKnife's
 * base class calls doClick and drops rapid repeat clicks.
 */
package com.alsatix.android.alsatix.views.adapters;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ProductSuggestionStockAction extends DebouncingOnClickListener {
    final CollectionRVAdapter$ProductSuggestionViewHolder_ViewBinding binding;
    final CollectionRVAdapter.ProductSuggestionViewHolder holder;

    ProductSuggestionStockAction(CollectionRVAdapter$ProductSuggestionViewHolder_ViewBinding binding, CollectionRVAdapter.ProductSuggestionViewHolder holder) {
        super();
        this.binding = binding;
        this.holder = holder;
    }

    @Override
    public void doClick(View view) {
        holder.stockRequest(view);
    }
}
