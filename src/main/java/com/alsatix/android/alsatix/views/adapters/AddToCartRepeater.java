package com.alsatix.android.alsatix.views.adapters;

/**
 * Add this for a continuous click while holding AddToCart button down
 */

class AddToCartRepeater implements Runnable {
    final AddToCartLongClickListener listener;

    AddToCartRepeater(final AddToCartLongClickListener listener){
        this.listener = listener;
    }

    @Override
    public void run() {
        // A run already queued adds nothing once addHeld clears.
        if (!listener.holder.addHeld)
            return;

        listener.holder.addToCart(null);
        listener.holder.repeatHandler.postDelayed(this, listener.holder.holdDelay);
    }
}
