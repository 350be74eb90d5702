/*
 * Listener for a product row's name view. The click is passed on with the tapped view, which is
 * the only thing that sets it apart from the image, capacity and price listeners.
 */
package com.alsatix.android.alsatix.views.adapters;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards a click to holder.more(view). DebouncingOnClickListener ignores rapid repeat clicks
 * before this runs.
 */
class NameMoreClickListener extends DebouncingOnClickListener {
  final CollectionRVAdapter$ProductViewHolder_ViewBinding binding;
  final CollectionRVAdapter.ProductViewHolder holder;

  NameMoreClickListener(CollectionRVAdapter$ProductViewHolder_ViewBinding binding, CollectionRVAdapter.ProductViewHolder holder) {
    this.binding = binding;
    this.holder = holder;
  }

  @Override
  public void doClick(View view) {
    holder.more(view);
  }
}
