/*
 * Tests the two receivers that keep background work going. The periodic alarm decides between
 * queuing only a sync job or a sync plus a maintenance job. The connectivity change registers or
 * removes the device token and queues the sync. Both receivers read flags from PreferenceStore
 * under the shared key prefix, so each step sets the flags it depends on before it sends the
 * broadcast or fires the alarm.
 */
package com.alsatix.android.alsatix.receivers;

import android.app.AlarmManager;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.alsatix.android.alsatix.activities.FlowActivity;

import org.junit.Test;

import app.delivery.PreferenceStore;
import testing.AppTest;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The periodic alarm and the network change. */
public class ReceiversTest extends AppTest {

    /**
     * The prefix the app puts before every preference key used here.
     */
    private static final String K = "delivery.alsatix.extra:";

    @Test
    public void alarmQueuesSyncAndMaintenanceOnlyWhenItsConditionsHold() throws Exception {
        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        JobScheduler jobs = app.getSystemService(JobScheduler.class);
        PreferenceStore prefs = PreferenceStore.getInstance(app);
        loadSettings();
        // Three days back lies outside the two-day window, so the app counts as long unused.
        long threeDaysAgo = System.currentTimeMillis() - 3 * AlarmManager.INTERVAL_DAY;

        // long unused, app in the background: only a sync
        prefs.putLong(K + "LAST_STARTED", threeDaysAgo);
        // Fires the first scheduled alarm's operation directly instead of waiting out its
        // interval.
        shadowOf(alarms).getScheduledAlarms().get(0).operation.send();
        settle();
        // Job 1000 is the sync and 3000 the maintenance: these are the ids BackgroundServicesTest
        // finds after enqueueSync and enqueueMaintenance.
        assertNotNull(jobs.getPendingJob(1000));
        assertNull(jobs.getPendingJob(3000));

        // on screen, started within two days: no maintenance either
        launch(FlowActivity.class, new Intent(app, FlowActivity.class));
        // Clears the sync job from the first firing, so the next assertions see only what this
        // firing queues.
        jobs.cancelAll();
        shadowOf(alarms).getScheduledAlarms().get(0).operation.send();
        settle();
        assertNotNull(jobs.getPendingJob(1000));
        assertNull(jobs.getPendingJob(3000));

        // Only with the app on screen and its last start older than two days does maintenance join
        // the sync.
        prefs.putLong(K + "LAST_STARTED", threeDaysAgo);
        shadowOf(alarms).getScheduledAlarms().get(0).operation.send();
        settle();
        assertNotNull(jobs.getPendingJob(3000));
    }

    @Test
    public void networkChangeRegistersTheTokenAndQueuesTheSync() throws Exception {
        JobScheduler jobs = app.getSystemService(JobScheduler.class);
        PreferenceStore prefs = PreferenceStore.getInstance(app);
        logIn("jane@example.com");
        // Clearing both flags makes the connectivity change redo the sync and the country save.
        prefs.putBoolean(K + "SYNCED", false);
        prefs.putBoolean(K + "COUNTRY_SAVED", false);

        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Both results arrive off the test thread, so the test polls until the backend holds the
        // token and the country flag is set.
        waitFor(() -> backend.deviceTokens().containsKey("5f3c2a91d04b7e68") && prefs.getBoolean(K + "COUNTRY_SAVED"));
        assertTrue(prefs.getBoolean(K + "GCM_TOKEN_REGISTERED"));
        assertNotNull(jobs.getPendingJob(1000));

        // logged out: the device's token is taken off the backend
        prefs.remove(K + "ACCESS_TOKEN");
        // Cleared first, so the check below shows the logged-out path does not mark the token as
        // registered again.
        prefs.putBoolean(K + "GCM_TOKEN_REGISTERED", false);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> !backend.deviceTokens().containsKey("5f3c2a91d04b7e68"));
        assertFalse(prefs.getBoolean(K + "GCM_TOKEN_REGISTERED"));
    }
}
