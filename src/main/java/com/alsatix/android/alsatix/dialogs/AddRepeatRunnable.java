package com.alsatix.android.alsatix.dialogs;

class AddRepeatRunnable implements Runnable {
    final AddLongClickListener outer;

    AddRepeatRunnable(AddLongClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        // A run already posted when the press ends adds nothing.
        if (!this.outer.dialog.addLongPressActive) {
            return;
        }
        this.outer.dialog.addToCart(null);

        // Reschedules every repeatDelay ms until AddTouchListener or RemoveLongClickListener
        // clears addLongPressActive.
        if (this.outer.dialog.addLongPressActive) {
            this.outer.dialog.longPressHandler.postDelayed(this, this.outer.dialog.repeatDelay);
        }
    }
}
