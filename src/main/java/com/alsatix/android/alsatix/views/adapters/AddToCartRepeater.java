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
        holder.holder.addToCart(null);

        // The add happens before the check, so a run already queued still adds once after addHeld
        // clears.
        if (holder.holder.addHeld)
            holder.holder.repeatHandler.postDelayed(this, holder.holder.holdDelay);
    }
}
