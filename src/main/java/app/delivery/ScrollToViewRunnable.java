package app.delivery;

import android.support.v4.widget.NestedScrollView;
import android.view.View;

/**
 * The child's bottom is read when run, not at construction, so it reflects the layout at that
 * moment.
 */
final class ScrollToViewRunnable implements Runnable {
    final NestedScrollView scrollView;
    final View tryLaterView;

    ScrollToViewRunnable(NestedScrollView scrollView, View childAt) {
        this.scrollView = scrollView;
        this.tryLaterView = childAt;
    }

    @Override
    public void run() {
        scrollView.smoothScrollTo(0, tryLaterView.getBottom());
    }
}
