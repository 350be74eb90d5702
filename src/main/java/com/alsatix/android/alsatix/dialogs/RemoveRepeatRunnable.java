package com.alsatix.android.alsatix.dialogs;

class RemoveRepeatRunnable implements Runnable {
    final RemoveLongClickListener outer;

    RemoveRepeatRunnable(RemoveLongClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        // As with add, a run already posted when the press ends removes nothing.
        if (!this.outer.dialog.removeLongPressActive) {
            return;
        }
        this.outer.dialog.removeFromCart(null);

        // Repeats only while removeLongPressActive stays true and the quantity is above zero, so holding
        // stops at zero.
        if (this.outer.dialog.removeLongPressActive && this.outer.dialog.cartManager.getQuantity(this.outer.dialog.product.getItemId()) > 0) {
            this.outer.dialog.longPressHandler.postDelayed(this, this.outer.dialog.repeatDelay);
        }
    }
}
