package com.alsatix.android.alsatix.fragments;

/**
 * Shows the cart's count and total on the bar once its view exists, if the fragment has a cart.
 */
class CartBarRunnable implements Runnable {
    final CartBarFragment fragment;

    CartBarRunnable(CartBarFragment cartBarFragment) {
        fragment = cartBarFragment;
    }

    @Override
    public void run() {
        // The fragment may have no cart yet; then running this does nothing.
        if (fragment.cart != null)
            fragment.update(fragment.cart, null);
    }
}
