/*
 * Opens a notification's context by calling goToContext on the notification view holder. Because
 * it extends ButterKnife's debouncing listener, clicks arrive through doClick and quick double
 * taps are filtered out.
 */
package com.alsatix.android.alsatix.views.adapters;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class NotificationClickAction extends DebouncingOnClickListener {
    final CollectionRVAdapter$NotificationViewHolder_ViewBinding binding;
    final CollectionRVAdapter.NotificationViewHolder holder;

    NotificationClickAction(CollectionRVAdapter$NotificationViewHolder_ViewBinding binding, CollectionRVAdapter.NotificationViewHolder holder) {
        super();
        this.binding = binding;
        this.holder = holder;
    }

    @Override
    public void doClick(View view) {
        holder.goToContext(view);
    }
}
