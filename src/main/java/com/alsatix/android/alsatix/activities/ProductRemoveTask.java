/*
 * Repeats a held remove: each run removes one item, then posts itself again after holdThreshold
 * only while removeLongPressed is still true and the cart holds more than zero of the held item,
 * so the loop stops on release or at zero.
 */
package com.alsatix.android.alsatix.activities;

class ProductRemoveTask implements Runnable {
    final LongPressRemoveListener state;

    ProductRemoveTask(LongPressRemoveListener state) {
        this.state = state;
    }

    @Override
    public void run() {
        // The removal comes before the check, so a run that starts just after release still
        // removes one item before stopping.
        state.activity.removeFromCart(null);
        ProductActivity activity = state.activity;
        if (activity.removeLongPressed) {
            if (activity.cart.getQuantity(state.item.getItemId()) > 0) {
                activity.handler.postDelayed(this, activity.holdThreshold);
            }
        }
    }
}
