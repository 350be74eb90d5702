package com.alsatix.android.alsatix.dialogs;

class AddRepeatRunnable implements Runnable {
    final AddLongClickListener longClickListener;

    AddRepeatRunnable(AddLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    @Override
    public void run() {
        // A run already posted when the press ends adds nothing.
        if (!this.longClickListener.dialog.addLongPressActive) {
            return;
        }
        this.longClickListener.dialog.addToCart(null);

        // Reschedules every repeatDelay ms until AddTouchListener or RemoveLongClickListener
        // clears addLongPressActive.
        if (this.longClickListener.dialog.addLongPressActive) {
            this.longClickListener.dialog.longPressHandler.postDelayed(this, this.longClickListener.dialog.repeatDelay);
        }
    }
}
