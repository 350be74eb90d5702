package com.alsatix.android.alsatix.views.adapters;

/**
 * Add this for a continuous click while holding RemoveFromCart button down
 */

class RemoveFromCartRepeater implements Runnable {
    final RemoveFromCartLongClickListener listener;

    RemoveFromCartRepeater(final RemoveFromCartLongClickListener listener){
        this.listener = listener;
    }

    @Override
    public void run() {
        // A run already queued removes nothing once removeHeld clears.
        if (!listener.holder.removeHeld)
            return;

        listener.holder.removeFromCart(null);

        // Repeats while the product's cart quantity is above 0.
        if (listener.holder.cart.getQuantity(listener.holder.product.getItemId()) > 0)
            listener.holder.repeatHandler.postDelayed(this, listener.holder.holdDelay);
    }
}
