/*
 * Runs SyncService and MaintenanceService directly, after checking that each enqueue helper puts a
 * job into JobScheduler. A sync copies the backend's settings into PreferenceStore and sets
 * SYNCED. A failed probe leaves everything unchanged, while a failed request clears SYNCED and
 * keeps the old values. Maintenance empties the stored categories, and the cart empties with them.
 */
package com.alsatix.android.alsatix.services;

import android.app.job.JobScheduler;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.delivery.AlsatixDatabase;
import app.delivery.PreferenceStore;
import app.order.model.Cart;
import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The settings sync and the cache purge. */
public class BackgroundServicesTest extends AppTest {

    private static final String K = "delivery.alsatix.extra:";

    @Test
    public void syncStoresTheNewSettings() throws Exception {
        PreferenceStore prefs = PreferenceStore.getInstance(app);
        loadSettings();
        // Cleared so that the wait below ends only when this sync sets the flag again.
        prefs.putBoolean(K + "SYNCED", false);
        // The version put here is expected to turn on SHOW_UPDATE_REMINDER, which the last
        // assertion checks.
        backend.settings().put("app_version_android", "9.0.0").put("contact_number", "+254700000009")
                .put("minimum_cart_total_amount", 2500).getJSONObject("exchange_rates").put("USD", 0.5);

        SyncService.enqueueSync(app, new Intent(app, SyncService.class));
        assertNotNull(app.getSystemService(JobScheduler.class).getPendingJob(1000));
        // The scheduler does not run the job in this test, so its work is called directly.
        Robolectric.setupService(SyncService.class).onHandleWork(new Intent(app, SyncService.class));
        waitFor(() -> prefs.getBoolean(K + "SYNCED"));

        assertEquals("+254700000009", prefs.getString(K + "CONTACT_NUMBER"));
        assertEquals(2500, prefs.getInt(K + "MINIMUM_TOTAL_AMOUNT", 0));
        // The exchange rates are kept as one JSON value, and getJsonField reads the USD member
        // back as the string "0.5".
        assertEquals("0.5", prefs.getJsonField(K + "EXCHANGE_RATES", "USD"));
        assertTrue(prefs.getBoolean(K + "SHOW_UPDATE_REMINDER"));
    }

    @Test
    public void failedSyncLeavesTheSettingsAndClearsSynced() throws Exception {
        PreferenceStore prefs = PreferenceStore.getInstance(app);
        // After loadSettings, SYNCED is true and the contact number holds its starting value; both
        // are checked below.
        loadSettings();
        backend.settings().put("contact_number", "+254700000009");
        String base = backend.baseUrl();
        // Stopping the server makes every request to its address fail, and the property keeps that
        // dead address as the backend.
        backend.stop();
        System.setProperty("alsatix.backend", base);

        // the probe fails: no request, nothing changes
        SyncService service = Robolectric.setupService(SyncService.class);
        service.onHandleWork(new Intent(app, SyncService.class));
        settle();
        // SYNCED still being true shows the service stopped at the probe and touched nothing.
        assertTrue(prefs.getBoolean(K + "SYNCED"));

        // the request itself fails
        new SyncStarter(service).onConnectionChecked(true);
        waitFor(() -> !prefs.getBoolean(K + "SYNCED"));
        // The starting number survives, because the value put on the stopped backend is never
        // fetched.
        assertEquals("+254700000000", prefs.getString(K + "CONTACT_NUMBER"));
    }

    @Test
    public void maintenancePurgesTheCatalogueAndWithItTheCart() throws Exception {
        // A cart with one product, id 101.
        Cart cart = fillCart(101);
        assertEquals(1, cart.getCount());

        MaintenanceService.enqueueMaintenance(app, new Intent(app, MaintenanceService.class));
        assertNotNull(app.getSystemService(JobScheduler.class).getPendingJob(3000));
        Robolectric.setupService(MaintenanceService.class).onHandleWork(new Intent(app, MaintenanceService.class));

        assertTrue(AlsatixDatabase.getInstance(app).getCategories().isEmpty());
        // The cart is expected to empty together with the catalogue.
        assertEquals(0, cart.getCount());
    }
}
