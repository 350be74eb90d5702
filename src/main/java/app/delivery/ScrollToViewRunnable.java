/*
 * Runnable that smoothly scrolls a NestedScrollView vertically to an offset equal to the given
 * view's bottom coordinate within its parent.
 */
package app.delivery;

import android.support.v4.widget.NestedScrollView;
import android.view.View;

final class ScrollToViewRunnable implements Runnable {
    final NestedScrollView scrollView;
    final View view;

    ScrollToViewRunnable(NestedScrollView scrollView, View view) {
        this.scrollView = scrollView;
        this.view = view;
    }

    @Override
    public void run() {
        // getBottom is read only when run executes, so posting this after layout uses the measured
        // position rather than zero.
        scrollView.smoothScrollTo(0, view.getBottom());
    }
}
