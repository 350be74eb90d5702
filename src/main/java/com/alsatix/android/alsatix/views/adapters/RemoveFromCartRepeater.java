package com.alsatix.android.alsatix.views.adapters;

/**
 * Add this for a continuous click while holding RemoveFromCart button down
 */

class RemoveFromCartRepeater implements Runnable {
    final RemoveFromCartLongClickListener holder;

    RemoveFromCartRepeater(final RemoveFromCartLongClickListener holder){
        this.holder = holder;
    }

    @Override
    public void run() {
        // A run already queued removes nothing once removeHeld clears.
        if (!holder.holder.removeHeld)
            return;

        holder.holder.removeFromCart(null);

        // Repeats while the product's cart quantity is above 0.
        if (holder.holder.cart.getQuantity(holder.holder.product.getItemId()) > 0)
            holder.holder.repeatHandler.postDelayed(this, holder.holder.holdDelay);
    }
}
