/*
 * On a long press, marks the holder as holding remove, removes one item at once, then queues a
 * RemoveFromCartRepeater after holdDelay on the holder's handler.
 */
package com.alsatix.android.alsatix.views.adapters;

import android.util.Log;
import android.view.View;

/**
 * Add this for a continuous click while holding RemoveFromCart button down
 */

class RemoveFromCartLongClickListener implements View.OnLongClickListener {
    final CollectionRVAdapter.ProductViewHolder holder;

    RemoveFromCartLongClickListener(CollectionRVAdapter.ProductViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(final View v) {
        Log.e(CollectionRVAdapter.TAG, "Remove Long Press");

        // Clearing addHeld stops an add repeat that is still queued.
        this.holder.addHeld = false;
        this.holder.removeHeld = true;

        this.holder.removeFromCart(null);
        holder.repeatHandler.postDelayed(new RemoveFromCartRepeater(this), holder.holdDelay);

        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
