/*
 * Retry button handler. It removes the given image from its layout, then runs the retry callback.
 * In ProductsActivity with a snackbar showing, the retry waits until that snackbar finishes
 * dismissing; otherwise it runs at once.
 */
package app.delivery;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alsatix.android.alsatix.activities.BaseActivity;
import com.alsatix.android.alsatix.activities.ProductsActivity;

final class SnackbarClickListener implements View.OnClickListener {
    final RelativeLayout layout;
    final ImageView imageView;
    final BaseActivity activity;
    final UiHelper.RetryListener callback;

    SnackbarClickListener(RelativeLayout relativeLayout, ImageView imageView, BaseActivity activity, UiHelper.RetryListener callback) {
        this.layout = relativeLayout;
        this.imageView = imageView;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        layout.removeView(imageView);
        android.support.design.widget.Snackbar snackbar = activity.getSnackbar();

        // When a snackbar exists and is shown: in ProductsActivity the callback is
        // deferred to SnackbarDismissListener, elsewhere it runs immediately.
        if(snackbar != null && snackbar.isShown()) {
            if(activity instanceof ProductsActivity)
                snackbar.addCallback(new SnackbarDismissListener(this));
            else
                callback.onRetry();
            // The dismiss callback is added before dismiss is called, so the deferred retry cannot
            // miss the dismissal event.
            snackbar.dismiss();
        } else {
            // With no visible snackbar there is nothing to wait for, so the retry runs now.
            callback.onRetry();
        }
    }
}
