/*
 * Acts on the result of a connectivity check and does nothing when the check reports no
 * connection. When online, it posts a connected event on the event bus and then uses stored
 * preference flags to bring server-side state up to date. It registers or unregisters the push
 * token depending on whether an access token exists. It queues a sync when the last one did not
 * succeed, and it uploads the country and currency codes whose saved flags are still false.
 */
package com.alsatix.android.alsatix.receivers;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.delivery.AppUtils;
import app.delivery.NotificationHelper;
import app.delivery.PreferenceStore;

import app.delivery.client.core.event.ConnectionStateEvent;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.alsatix.android.alsatix.services.SyncService;

import org.greenrobot.eventbus.EventBus;

class ConnectionStateListener implements AppUtils.ResultCallback
{
    final NetworkChangeReceiver receiver;
    /**
     * context is used for preferences, token registration and uploads, and appContext for the sync
     * enqueue and token unregistering. NetworkChangeReceiver passes the same Context for both.
     */
    final Context context, appContext;

    ConnectionStateListener(NetworkChangeReceiver receiver, Context context, Context appContext)
    {
        this.receiver = receiver;
        this.context = context;
        this.appContext = appContext;
    }

    @Override
    public void onConnectionChecked(boolean connected)
    {
        if (connected) {
            EventBus.getDefault().post(new ConnectionStateEvent(true));

            PreferenceStore preferences = PreferenceStore.getInstance(context);

            // When logged in with no registered token, the Firebase token is fetched and
            // registered. A null token skips registration and leaves the flag false, so the next
            // connectivity change tries again.
            if (preferences.contains("delivery.alsatix.extra:ACCESS_TOKEN") && !preferences.getBoolean("delivery.alsatix.extra:GCM_TOKEN_REGISTERED")) {
                String gcm_token = FirebaseInstanceId.getInstance().getToken();

                if (gcm_token != null) {
                    NotificationHelper.registerToken(context, gcm_token);

                    FirebaseMessaging.getInstance().subscribeToTopic("global");
                }
            } else if (!preferences.contains("delivery.alsatix.extra:ACCESS_TOKEN") && !preferences.getBoolean("delivery.alsatix.extra:GCM_TOKEN_REGISTERED")) {
                // When logged out and the token flag is false, the token is unregistered through
                // the application context.
                NotificationHelper.unregisterToken(appContext.getApplicationContext());
            }

            // The sync error path sets SYNCED to false and a successful response sets it to true,
            // so a sync that failed or never ran is queued again whenever connectivity returns.
            if (!preferences.getBoolean("delivery.alsatix.extra:SYNCED")) {
                try {
                    SyncService.enqueueSync(appContext, new Intent(appContext, SyncService.class));
                } catch (Exception e) {
                    Crashlytics.log(Log.ERROR, NetworkChangeReceiver.TAG, "onReceive Error: " + e.getMessage());
                    Crashlytics.logException(e);
                }
            }

            if (preferences.contains("delivery.alsatix.extra:ACCESS_TOKEN")) {
                // Each upload is given the key that holds the value and the flag key that is
                // checked right above.
                if (!preferences.getBoolean("delivery.alsatix.extra:COUNTRY_SAVED")) {
                    AppUtils.uploadPreference(context, "delivery.alsatix.extra:COUNTRY_CODE", "delivery.alsatix.extra:COUNTRY_SAVED");
                }

                if (!preferences.getBoolean("delivery.alsatix.extra:CURRENCY_SAVED")) {
                    AppUtils.uploadPreference(context, "delivery.alsatix.extra:CURRENCY_CODE", "delivery.alsatix.extra:CURRENCY_SAVED");
                }
            }
        }
    }
}
