/*
 * Registers and unregisters this device's push token with the backend through AuthManager, and
 * turns an incoming notification data map into a posted system notification. showNotification
 * reads the text fields and picks a large icon from a downloaded URL or a named mipmap. It then
 * uses applyContentIntent to build the target activity and its back stack, applies the alert mode
 * and posts under the map's id. The token callbacks are handed the PreferenceStore, the token or
 * the context.
 */
package app.delivery;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.content.ContextCompat;

import app.auth.AuthManager;
import app.auth.RequestManager;

import com.android.volley.Request;
import com.alsatix.android.alsatix.R;
import com.alsatix.android.alsatix.activities.FlowActivity;
import com.alsatix.android.alsatix.activities.NotificationsActivity;
import com.alsatix.android.alsatix.activities.OrdersActivity;
import com.alsatix.android.alsatix.activities.PreferencesActivity;
import com.alsatix.android.alsatix.activities.ProductActivity;
import com.alsatix.android.alsatix.activities.ProductsActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class NotificationHelper {

    static final String LOG_TAG = "e";

    /**
     * Builds a PUT body from the device id, the token and Build details. Only the AuthManager
     * constructor is invoked and the instance is discarded. Its first argument is a key string
     * that differs from the one unregisterToken passes.
     */
    public static void registerToken(Context context, String token) {
        HashMap<String, String> tokenAddParams = new HashMap<>();
        tokenAddParams.put("device_id", AppUtils.getAndroidId(context));
        tokenAddParams.put("token", token);
        tokenAddParams.put("device_brand", Build.MANUFACTURER);
        tokenAddParams.put("device_model", Build.MODEL);
        tokenAddParams.put("device_os_name", "android");
        tokenAddParams.put("device_os_version", Build.VERSION.RELEASE);

        PreferenceStore preferenceStore = PreferenceStore.getInstance(context);

        new AuthManager(
                context,
                "delivery.alsatix.extra:STRICT_USER",
                Request.Method.PUT,
                "https://api.service.example/tokens",
                tokenAddParams,
                new TokenSaveCallback(preferenceStore, token),
                new TokenSaveErrorCallback(preferenceStore),
                LOG_TAG);
    }

    /**
     * Identifies the device through the id appended to the URL and sends an empty parameter map.
     */
    public static void unregisterToken(Context context) {
        HashMap<String, String> tokenDeleteParams = new HashMap<>();

        new AuthManager(
                context,
                "delivery.alsatix.extra:CLIENT",
                Request.Method.DELETE,
                "https://api.service.example/tokens/" + AppUtils.getAndroidId(context),
                tokenDeleteParams,
                new TokenClearCallback(context),
                new TokenDeleteErrorCallback(),
                LOG_TAG);
    }

    public static void showNotification(Context context, Map notificationData) {
        // Messages that carry a user_id key are dropped when the preference store holds no access
        // token. Messages without user_id are always shown.
        if (notificationData.containsKey("user_id") && !PreferenceStore.getInstance(context).contains("delivery.alsatix.extra:ACCESS_TOKEN"))
            return;

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);

        notificationBuilder.setSmallIcon(R.drawable.ic_notification_white);
        notificationBuilder.setAutoCancel(true);
        // Each missing text field becomes an empty string rather than null, and the title and
        // message appear both in the collapsed view and in the expanded BigTextStyle.
        notificationBuilder.setTicker(notificationData.get("ticker") != null ? notificationData.get("ticker").toString() : "");
        notificationBuilder.setContentTitle(notificationData.get("title") != null ? notificationData.get("title").toString() : "");
        notificationBuilder.setContentText(notificationData.get("message") != null ? notificationData.get("message").toString() : "");
        NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle();
        bigStyle.setBigContentTitle(notificationData.get("title") != null ? notificationData.get("title").toString() : "");
        bigStyle.setSummaryText(notificationData.get("summary") != null ? notificationData.get("summary").toString() : "");
        bigStyle.bigText(notificationData.get("message") != null ? notificationData.get("message").toString() : "");
        notificationBuilder.setStyle(bigStyle);
        notificationBuilder.setColor(ContextCompat.getColor(context, R.color.colorPrimary));

        String imagePath = notificationData.get("image") != null ? notificationData.get("image").toString() : null;

        // The icon id starts as the discount icon, and 0 means that no named icon applies. Traced:
        // "discount" or "rider" keep ic_discount, "payment" and "friends" pick their own mipmaps,
        // and any other name or no image gives 0, which becomes ic_default below.
        Bitmap bitmap = null;
        int bitmapResourceId = R.mipmap.ic_discount;
        if (imagePath != null) {
            // When image is present, image_type must be present too. The "url" type treats
            // imagePath as a remote address, rewrites it through RequestManager and downloads it
            // synchronously on the calling thread.
            if(notificationData.get("image_type").toString().equals("url")) {
                try (InputStream inputStream = new URL(RequestManager.getInstance(context).rewriteUrl(imagePath)).openStream()) {
                    bitmap = BitmapFactory.decodeStream(inputStream);
                } catch (IOException exception) {
                    bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_default);
                    exception.printStackTrace();
                }
                // Zero here only means that the downloaded bitmap is used. If decodeStream
                // returned null for undecodable data, the default icon is decoded below instead.
                bitmapResourceId = 0;
            } else if (imagePath.equals("payment")) {
                bitmapResourceId = R.mipmap.ic_payment;
            } else if (imagePath.equals("friends")) {
                bitmapResourceId = R.mipmap.ic_friends;
            } else if (!imagePath.equals("discount") && !imagePath.equals("rider")) {
                bitmapResourceId = 0;
            }
        } else {
            bitmapResourceId = 0;
        }

        if (bitmap == null) {
            if (bitmapResourceId == 0) {
                bitmapResourceId = R.mipmap.ic_default;
            }
            bitmap = BitmapFactory.decodeResource(context.getResources(), bitmapResourceId);
        }
        // The icon is scaled to the large-icon dimensions without filtering and without keeping
        // the source aspect ratio.
        Bitmap largeIconBitmap = Bitmap.createScaledBitmap(bitmap, (int)context.getResources().getDimension(R.dimen.notification_large_icon_width), (int)context.getResources().getDimension(R.dimen.notification_large_icon_height), false);
        notificationBuilder.setLargeIcon(largeIconBitmap);

        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(context);
        applyContentIntent(context, notificationData, taskStackBuilder);
        // When present, id must parse as an integer. A missing id gives 0, so such notifications
        // replace each other in the notification manager.
        int notificationId = notificationData.get("id") != null ? Integer.valueOf(notificationData.get("id").toString()) : 0;
        // The id is the request code, so each notification keeps its own target and extras.
        notificationBuilder.setContentIntent(taskStackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_UPDATE_CURRENT));

        Notification notification;
        // A missing alert counts as silent. Only custom, silent and default are handled; any other
        // value posts with no added sound, vibration or light defaults.
        String alert = notificationData.get("alert") == null ? "silent" : notificationData.get("alert").toString();
        if (alert.equals("custom")) {
            // The vibration pattern waits 0 ms and then vibrates for 1000 ms; the lights below
            // flash 500 ms on and 1000 ms off, and the sound is a raw app resource.
            notificationBuilder.setVibrate(new long[]{0, 1000});

            notificationBuilder.setLights(ContextCompat.getColor(context, R.color.colorAccent), 500, 1000);

            Uri alarmSound = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.custom_sound);
            notificationBuilder.setSound(alarmSound);

            notification = notificationBuilder.build();
        } else {
            // For the non-custom modes, the defaults flags are OR-ed into the built Notification
            // rather than set on the builder. Silent still turns on the default lights.
            notification = notificationBuilder.build();

            if (alert.equals("silent")) {
                notification.defaults |= Notification.DEFAULT_LIGHTS;
            }

            if (alert.equals("default")) {
                notification.defaults |= Notification.DEFAULT_LIGHTS;
                notification.defaults |= Notification.DEFAULT_VIBRATE;
                notification.defaults |= Notification.DEFAULT_SOUND;
            }
        }

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notificationId, notification);
    }

    private static void applyContentIntent(Context context, Map notificationData, TaskStackBuilder stackBuilder) {
        // A missing context key falls to the default branch, which opens FlowActivity.
        String _context = notificationData.get("context") != null ? notificationData.get("context").toString() : "home";

        Intent targetIntent = new Intent();

        switch (_context) {
            case "product":
                targetIntent.setClass(context, ProductActivity.class);
                // The product and category targets require context_extra to be present and
                // numeric, or Integer.valueOf throws.
                targetIntent.putExtra("delivery.alsatix.extra:PRODUCT_ID", Integer.valueOf(notificationData.get("context_extra").toString()));
                stackBuilder.addParentStack(ProductActivity.class);
                break;
            case "category":
                targetIntent.setClass(context, ProductsActivity.class);
                targetIntent.putExtra("delivery.alsatix.extra:CATEGORY_ID", Integer.valueOf(notificationData.get("context_extra").toString()));
                stackBuilder.addParentStack(ProductsActivity.class);
                break;
            case "invite":
                targetIntent.setClass(context, FlowActivity.class);
                targetIntent.putExtra("delivery.alsatix.extra.FLOW", "delivery.alsatix.extra.INVITE_FRIENDS_FLOW");
                stackBuilder.addParentStack(FlowActivity.class);
                break;
            case "orders":
                targetIntent.setClass(context, OrdersActivity.class);
                stackBuilder.addParentStack(OrdersActivity.class);
                break;
            case "preferences":
                targetIntent.setClass(context, PreferencesActivity.class);
                stackBuilder.addParentStack(PreferencesActivity.class);
                break;
            case "notifications":
                targetIntent.setClass(context, NotificationsActivity.class);
                stackBuilder.addParentStack(PreferencesActivity.class);
                break;
            default:
                targetIntent.setClass(context, FlowActivity.class);
                stackBuilder.addParentStack(FlowActivity.class);
        }
        // The target intent goes on top of the parent stack added above, so pressing Back from it
        // walks the declared parent activities instead of leaving the app.
        stackBuilder.addNextIntent(targetIntent);
    }
}
