/*
 * Adds to the cart once per run and reposts itself after holdThreshold for as long as
 * addLongPressed stays true.
 */
package com.alsatix.android.alsatix.activities;

class RepeatAddToCartRunnable implements Runnable {
    final ProductLongPressListener owner;

    RepeatAddToCartRunnable(ProductLongPressListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.addToCart(null);
        if (owner.activity.addLongPressed) owner.activity.handler.postDelayed(this, owner.activity.holdThreshold);
    }
}
