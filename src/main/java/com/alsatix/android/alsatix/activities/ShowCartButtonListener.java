/*
 * Forwards each tap that Butter Knife's debouncing base lets through to OrderActivity.showCart,
 * the same as ShowCartClickListener.
 */
package com.alsatix.android.alsatix.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ShowCartButtonListener extends DebouncingOnClickListener {
    final OrderActivity_ViewBinding binding;
    final OrderActivity activity;

    ShowCartButtonListener(OrderActivity_ViewBinding _binding, OrderActivity _activity) {
        binding = _binding; activity = _activity;
    }

    @Override
    public void doClick(View view) {
        activity.showCart(view);
    }
}
