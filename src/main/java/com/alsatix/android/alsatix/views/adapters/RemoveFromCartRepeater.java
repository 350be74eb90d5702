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
        holder.holder.removeFromCart(null);

        // Repeats while removeHeld holds and the product's cart quantity is above 0. A queued run
        // still removes once first.
        if (holder.holder.removeHeld && holder.holder.cart.getQuantity(holder.holder.product.getItemId()) > 0)
            holder.holder.repeatHandler.postDelayed(this, holder.holder.holdDelay);
    }
}
