/*
 * Tracks whether any activity is in the started state by counting onActivityStarted against
 * onActivityStopped calls on one app-wide instance that init registers with the application. A
 * start cancels any pending notifier and marks the app started and in the foreground. A stop that
 * brings the count to zero posts the notifier to the main thread, unless the activity is only
 * being recreated. The listeners list is shared with whatever code reads it.
 */
package app.delivery;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells whether an activity of the app is on screen. When the last started activity stops (and is
 * not just being recreated), a BackgroundNotifier is posted; an activity that starts before it runs
 * cancels it.
 */
public class LifecycleTracker implements Application.ActivityLifecycleCallbacks {

    static final String TAG = LifecycleTracker.class.getSimpleName();
    /**
     * Set only by init; getInstance returns null until init has run.
     */
    private static LifecycleTracker instance;

    public interface LifecycleListener {
        void onWentBackground();
    }

    boolean isForeground;
    // True once an activity of the app has started in this process.
    boolean isStarted;
    /**
     * Copy-on-write, so a loop over the listeners sees a snapshot even if a listener is added or
     * removed during it.
     */
    final List<LifecycleListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Bound to the main looper so post and removeCallbacks act on one queue; removeCallbacks
     * matches the single notifier instance below.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final BackgroundNotifier notifier = new BackgroundNotifier(this);
    /**
     * For example, A starts (1), B starts (2), A stops (1): nothing is posted until B also stops.
     */
    private int startedActivities;

    public static void init(Application application) {
        // Later calls do nothing, so the callbacks are never registered twice.
        if (instance == null) {
            instance = new LifecycleTracker();
            application.registerActivityLifecycleCallbacks(instance);
        }
    }

    public static LifecycleTracker getInstance() {
        return instance;
    }

    public boolean isActive() {
        return isForeground;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
        // Cancels a notifier posted by the last stop, so moving from one activity to another does
        // not count as leaving the foreground.
        handler.removeCallbacks(notifier);
        isStarted = true;
        isForeground = true;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivities--;
        // Skipped during recreation, for example rotation, because the new instance starts again
        // at once.
        if (startedActivities == 0 && !activity.isChangingConfigurations()) {
            handler.post(notifier);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
