package com.alsatix.android.alsatix.views.adapters;

/**
 * Add this for a continuous click while holding AddToCart button down
 */

class AddToCartRepeater implements Runnable {
    final AddToCartLongClickListener holder;

    AddToCartRepeater(final AddToCartLongClickListener holder){
        this.holder = holder;
    }

    @Override
    public void run() {
        // A run already queued adds nothing once addHeld clears.
        if (!holder.holder.addHeld)
            return;

        holder.holder.addToCart(null);
        holder.holder.repeatHandler.postDelayed(this, holder.holder.holdDelay);
    }
}
