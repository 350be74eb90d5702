/*
 * Passes a gift row click to the gift view holder's show method. ButterKnife's debouncing base
 * calls doClick and ignores rapid repeat clicks.
 */
package com.alsatix.android.alsatix.views.adapters;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class GiftClickAction extends DebouncingOnClickListener {
    final CollectionRVAdapter$GiftViewHolder_ViewBinding binding;
    final CollectionRVAdapter.GiftViewHolder holder;

    GiftClickAction(CollectionRVAdapter$GiftViewHolder_ViewBinding binding, CollectionRVAdapter.GiftViewHolder holder) {
        super();
        this.binding = binding;
        this.holder = holder;
    }

    @Override
    public void doClick(View view) {
        holder.show(view);
    }
}
