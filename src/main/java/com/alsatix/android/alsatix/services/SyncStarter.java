/*
 * Connection-check callback used by SyncService, and it does nothing when offline, so SYNCED keeps
 * its previous value. When online, it creates an authenticated GET to the sync endpoint with an
 * empty parameter map and wires both listeners to the shared preference store. It also uploads the
 * country and currency codes not yet marked saved.
 */
package com.alsatix.android.alsatix.services;

import com.android.volley.Request;

import app.auth.AuthManager;
import app.delivery.AppUtils;
import app.delivery.PreferenceStore;

import java.util.HashMap;

class SyncStarter implements AppUtils.ResultCallback
{
    /**
     * Held so the listeners can reach the application context through syncStarter.service.
     */
    final SyncService service;

    SyncStarter(SyncService service)
    {
        this.service = service;
    }

    @Override
    public void onConnectionChecked(boolean connected)
    {
        if (connected) {

            PreferenceStore preferences = PreferenceStore.getInstance(service.getApplicationContext());

            // Only the constructor is called, and no reference to the AuthManager is kept.
            new AuthManager(
                    service.getApplicationContext(), "delivery.alsatix.extra:CLIENT", Request.Method.GET, "https://api.shop.example/sync", new HashMap<String, String>(),
                    new SyncSuccessListener(this, preferences),
                    new SyncErrorListener(this, preferences),
                    SyncService.TAG
            );

            // These are the same upload checks as in ConnectionStateListener, so unsaved codes are
            // retried from either path.
            if (preferences.contains("delivery.alsatix.extra:ACCESS_TOKEN")) {
                if (!preferences.getBoolean("delivery.alsatix.extra:COUNTRY_SAVED")) {
                    AppUtils.uploadPreference(service.getApplicationContext(), "delivery.alsatix.extra:COUNTRY_CODE", "delivery.alsatix.extra:COUNTRY_SAVED");
                }

                if (!preferences.getBoolean("delivery.alsatix.extra:CURRENCY_SAVED")) {
                    AppUtils.uploadPreference(service.getApplicationContext(), "delivery.alsatix.extra:CURRENCY_CODE", "delivery.alsatix.extra:CURRENCY_SAVED");
                }
            }
        }
    }
}
