/*
 * Handles incoming Firebase data messages by checking keys in a fixed order, and only the first
 * matching key is acted on. A category-refresh flag is stored in preferences. An updated-product
 * payload is parsed, applied to the cart and broadcast. Any other message is shown as a
 * notification.
 */
package com.alsatix.android.alsatix.services;

import android.util.Log;

import app.delivery.AppUtils;
import app.delivery.AlsatixDatabase;
import app.delivery.NotificationHelper;
import app.delivery.PreferenceStore;

import app.order.model.Item;

import app.store.client.core.events.ProductUpdateEvent;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFcmListenerService extends FirebaseMessagingService
{
    final private static String TAG = MyFcmListenerService.class.getSimpleName();

    public MyFcmListenerService()
    {
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage)
    {
        String from = remoteMessage.getFrom();

        Map<String, String> data = remoteMessage.getData();

        Log.e(TAG, "From: " + from);
        Log.e(TAG, "Data: " + data.toString());

        if (data.containsKey("delivery.alsatix.extra:REFRESH_CATEGORIES")) {

            // parseBoolean yields true only for "true" in any letter case, so any other value
            // stores false.
            PreferenceStore.getInstance(this).putBoolean("delivery.alsatix.extra:REFRESH_CATEGORIES", Boolean.parseBoolean(data.get("delivery.alsatix.extra:REFRESH_CATEGORIES").toString()));

        } else if (data.containsKey("delivery.alsatix.extra:UPDATED_PRODUCT")) {

            try {
                // The value has to be a JSON object string. Malformed JSON throws the
                // JSONException caught below, which leaves the cart untouched and posts no event.
                Item updated = AppUtils.parseProduct(new JSONObject(data.get("delivery.alsatix.extra:UPDATED_PRODUCT").toString()));

                AlsatixDatabase.getInstance(this).resetCartItem(updated);

                // The event is posted only after resetCartItem has returned.
                EventBus.getDefault().post(new ProductUpdateEvent(updated));
            } catch (JSONException e) {
                Crashlytics.log(Log.ERROR, TAG, "UpdateProduct JSONException: " + e.getMessage());
                Crashlytics.logException(e);
            }

        } else {
            // Messages carrying neither key fall through to here, and the full data map is handed
            // to the notification helper.
            NotificationHelper.showNotification(getApplicationContext(), data);
        }
    }
}
