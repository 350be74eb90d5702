package com.alsatix.android.alsatix.fragments;

/**
 * Starts the maps activity of the fragment's cart, if the fragment has one.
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
            fragment.cart.startMapsActivity();
    }
}
