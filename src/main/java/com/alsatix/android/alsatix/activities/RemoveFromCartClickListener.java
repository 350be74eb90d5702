/*
 * Forwards each tap that Butter Knife's debouncing base lets through to
 * ProductActivity.removeFromCart with the tapped view; the long-press path passes null instead.
 */
package com.alsatix.android.alsatix.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class RemoveFromCartClickListener extends DebouncingOnClickListener {
    final ProductActivity_ViewBinding binding;
    final ProductActivity activity;

    RemoveFromCartClickListener(ProductActivity_ViewBinding _binding, ProductActivity _activity) {
        binding = _binding; activity = _activity;
    }

    @Override
    public void doClick(View view) {
        activity.removeFromCart(view);
    }
}
