/*
 * On a long press, marks the holder as holding add, adds one item at once, then queues an
 * AddToCartRepeater after holdDelay on the holder's handler.
 */
package com.alsatix.android.alsatix.views.adapters;

import android.util.Log;
import android.view.View;

/**
 * Add this for a continuous click while holding AddToCart button down
 */

class AddToCartLongClickListener implements View.OnLongClickListener {
    final CollectionRVAdapter.ProductViewHolder holder;

    AddToCartLongClickListener(CollectionRVAdapter.ProductViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(final View v) {
        Log.e(CollectionRVAdapter.TAG, "Add Long Press");

        // Clearing removeHeld stops a remove repeat that is still queued.
        this.holder.removeHeld = false;
        this.holder.addHeld = true;

        this.holder.addToCart(null);
        holder.repeatHandler.postDelayed(new AddToCartRepeater(this), holder.holdDelay);

        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
