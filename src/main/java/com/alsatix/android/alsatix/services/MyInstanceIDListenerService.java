/*
 * When Firebase issues a new token, re-registers it and resubscribes to the global topic. This
 * happens only for a logged-in user and only when the new token differs from the stored one.
 */
package com.alsatix.android.alsatix.services;

import app.delivery.NotificationHelper;
import app.delivery.PreferenceStore;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.firebase.messaging.FirebaseMessaging;

public class MyInstanceIDListenerService extends FirebaseInstanceIdService
{
    @Override
    public void onTokenRefresh()
    {
        String gcm_token = FirebaseInstanceId.getInstance().getToken();

        PreferenceStore preferences = PreferenceStore.getInstance(getApplicationContext());

        if (preferences.contains("delivery.alsatix.extra:ACCESS_TOKEN")) {
            String stored_gcm_token = preferences.getString("delivery.alsatix.extra:GCM_TOKEN");

            // A missing stored token counts as a change, while a refresh that yields the stored
            // token again does nothing.
            if (stored_gcm_token == null || !stored_gcm_token.equals(gcm_token)) {

                NotificationHelper.registerToken(getApplicationContext(), gcm_token);

                FirebaseMessaging.getInstance().subscribeToTopic("global");
            }
        }
    }
}
