/*
 * Snackbar callback that runs the owning click listener's retry callback once the snackbar reports
 * it has been dismissed, whatever the dismiss event.
 */
package app.delivery;

import android.support.design.widget.Snackbar;

class SnackbarDismissListener extends Snackbar.Callback {
    final SnackbarClickListener host;

    SnackbarDismissListener(SnackbarClickListener listener) {
        this.host = listener;
    }

    @Override
    public void onDismissed(Snackbar transientBottomBar, int event) {
        super.onDismissed(transientBottomBar, event);
        host.callback.onRetry();
    }
}
