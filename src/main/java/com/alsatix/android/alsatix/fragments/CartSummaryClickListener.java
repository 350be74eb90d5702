package com.alsatix.android.alsatix.fragments;

import android.view.View;

/**
 * An implementation of {@link butterknife.internal.DebouncingOnClickListener} which calls
 * {@link CartBarFragment#goToCart(View)} when its target is clicked.
 */
class CartSummaryClickListener extends butterknife.internal.DebouncingOnClickListener {
    final CartBarFragment_ViewBinding binding;
    final CartBarFragment fragment;

    CartSummaryClickListener(CartBarFragment_ViewBinding cartBarFragment_ViewBinding,
                             CartBarFragment cartBarFragment) {
        binding = cartBarFragment_ViewBinding;
        fragment = cartBarFragment;
    }

    /**
     * Runs only for clicks the debouncing base class lets through, so quick repeated taps do not
     * open the cart twice.
     */
    @Override
    public void doClick(View view) {
        fragment.goToCart(view);
    }
}
