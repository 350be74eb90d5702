/*
 * Runnable that moves the shared tracker to background and tells every registered listener, but
 * only when the tracker is both foreground and started; otherwise it just logs.
 */
package app.delivery;

import android.util.Log;

class BackgroundNotifier implements Runnable {

    final LifecycleTracker tracker;

    BackgroundNotifier(LifecycleTracker lifecycleTracker) {
        tracker = lifecycleTracker;
    }

    public void run() {
        if (tracker.isForeground && tracker.isStarted) {
            tracker.isForeground = false;
            Log.i(LifecycleTracker.TAG, "went background");
            for (LifecycleTracker.LifecycleListener l : tracker.listeners) {
                // A listener that throws is logged and skipped, so the remaining listeners are
                // still notified.
                try {
                    l.onWentBackground();
                } catch (Exception e) {
                    Log.e(LifecycleTracker.TAG, "Listener threw exception!", e);
                }
            }
        } else
            Log.i(LifecycleTracker.TAG, "still foreground");
    }
}
