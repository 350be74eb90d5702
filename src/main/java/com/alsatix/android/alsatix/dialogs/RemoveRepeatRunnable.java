package com.alsatix.android.alsatix.dialogs;

class RemoveRepeatRunnable implements Runnable {
    final RemoveLongClickListener longClickListener;

    RemoveRepeatRunnable(RemoveLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    @Override
    public void run() {
        // As with add, a run already posted when the press ends removes nothing.
        if (!this.longClickListener.dialog.removeLongPressActive) {
            return;
        }
        this.longClickListener.dialog.removeFromCart(null);

        // Repeats only while removeLongPressActive stays true and the quantity is above zero, so holding
        // stops at zero.
        if (this.longClickListener.dialog.removeLongPressActive && this.longClickListener.dialog.cartManager.getQuantity(this.longClickListener.dialog.product.getItemId()) > 0) {
            this.longClickListener.dialog.longPressHandler.postDelayed(this, this.longClickListener.dialog.repeatDelay);
        }
    }
}
