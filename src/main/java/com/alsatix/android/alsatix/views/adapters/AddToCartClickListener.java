/*
 * Debounced click listener that forwards each click to the product view holder's addToCart,
 * passing the clicked view; butterknife's base class routes accepted clicks into doClick.
 */
package com.alsatix.android.alsatix.views.adapters;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AddToCartClickListener extends DebouncingOnClickListener {
  final CollectionRVAdapter$ProductViewHolder_ViewBinding binding;
  final CollectionRVAdapter.ProductViewHolder holder;

  AddToCartClickListener(CollectionRVAdapter$ProductViewHolder_ViewBinding binding, CollectionRVAdapter.ProductViewHolder holder) {
    this.binding = binding;
    this.holder = holder;
  }

  @Override
  public void doClick(View view) {
    holder.addToCart(view);
  }
}
