/*
 * Forwards a click on a category row to the category view holder's show method. It extends
 * ButterKnife's debouncing listener, so doClick runs in place of onClick and rapid repeat clicks
 * are dropped.
 */
package com.alsatix.android.alsatix.views.adapters;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CategoryClickAction extends DebouncingOnClickListener {
    final CollectionRVAdapter$CategoryViewHolder_ViewBinding binding;
    final CollectionRVAdapter.CategoryViewHolder holder;

    CategoryClickAction(CollectionRVAdapter$CategoryViewHolder_ViewBinding binding, CollectionRVAdapter.CategoryViewHolder holder) {
        super();
        this.binding = binding;
        this.holder = holder;
    }

    @Override
    public void doClick(View view) {
        holder.show(view);
    }
}
