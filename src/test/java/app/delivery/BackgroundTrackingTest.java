/*
 * Checks two behaviours. A connectivity probe must report true only while the fake backend
 * answers. A lifecycle tracker must tell its listeners exactly once when the last visible screen
 * stops, even when another listener throws.
 */
package app.delivery;

import android.content.Intent;

import com.alsatix.android.alsatix.activities.FlowActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The connectivity probe, and the foreground tracking behind the alarm. */
public class BackgroundTrackingTest extends AppTest {

    private Boolean probe() throws Exception {
        // A one-element array lets the callback lambda write the answer; null means no answer yet,
        // which waitFor polls on.
        final Boolean[] result = {null};
        AppUtils.checkConnection(app, connected -> result[0] = connected);
        waitFor(() -> result[0] != null);
        return result[0];
    }

    @Test
    public void probeIsTrueOnlyWhileTheBackendAnswers() throws Exception {
        assertTrue(probe());

        String base = backend.baseUrl();
        backend.stop();
        // Points the backend property at the stopped server's old address, so the second probe
        // reaches nothing that answers.
        System.setProperty("alsatix.backend", base);
        assertFalse(probe());
    }

    @Test
    public void goingToTheBackgroundTellsTheListenersOnce() throws Exception {
        loadSettings();
        LifecycleTracker tracker = LifecycleTracker.getInstance();
        final int[] told = {0};
        // Registered first and always throwing, so the later count still reaching 1 shows that a
        // failing listener does not keep the next one from running.
        tracker.listeners.add(() -> {
            throw new IllegalStateException("a faulty listener");
        });
        tracker.listeners.add(() -> told[0]++);
        assertFalse(tracker.isActive());

        ActivityController<FlowActivity> first = launch(FlowActivity.class, new Intent(app, FlowActivity.class));
        assertTrue(tracker.isActive());
        // moving from one screen to the next is no trip to the background
        ActivityController<FlowActivity> second = launch(FlowActivity.class, new Intent(app, FlowActivity.class));
        first.pause().stop();
        settle();
        assertTrue(tracker.isActive());
        assertEquals(0, told[0]);

        second.pause().stop();
        waitFor(() -> told[0] == 1);
        assertFalse(tracker.isActive());
        // Settling before the last check shows that no second notification follows.
        settle();
        assertEquals(1, told[0]);
    }
}
