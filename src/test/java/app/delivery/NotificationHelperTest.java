/*
 * Tests token registration against the fake backend, and the notifications built from push data.
 * Token tests wait on the registered flag in PreferenceStore, then compare the record the backend
 * stored. Notification tests post a data map through showNotification and read the result from the
 * shadowed NotificationManager. They check the activity each tap opens, the sound, vibration and
 * light defaults, the user filter, and the large icon.
 */
package app.delivery;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alsatix.android.alsatix.activities.FlowActivity;
import com.alsatix.android.alsatix.activities.NotificationsActivity;
import com.alsatix.android.alsatix.activities.OrdersActivity;
import com.alsatix.android.alsatix.activities.PreferencesActivity;
import com.alsatix.android.alsatix.activities.ProductsActivity;

import org.json.JSONObject;
import org.junit.Test;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The device token on the backend, and the notifications built from pushes. */
public class NotificationHelperTest extends AppTest {

    /**
     * Used only as the lookup key into the backend's map of stored device tokens.
     */
    private static final String DEVICE = "5f3c2a91d04b7e68";

    @Test
    public void tokenIsRegisteredThenRemoved() throws Exception {
        logIn("jane@example.com");
        PreferenceStore prefs = PreferenceStore.getInstance(app);
        NotificationHelper.registerToken(app, "device-token-1");
        // The flag turning true is the signal to read the backend record and the stored token.
        waitFor(() -> prefs.getBoolean("delivery.alsatix.extra:GCM_TOKEN_REGISTERED"));
        JSONObject stored = backend.deviceTokens().get(DEVICE);
        assertEquals("device-token-1", stored.getString("token"));
        assertEquals("android", stored.getString("device_os_name"));
        assertEquals(backend.user("jane@example.com").getInt("id"), stored.getInt("user_id"));
        assertEquals("device-token-1", prefs.getString("delivery.alsatix.extra:GCM_TOKEN"));

        NotificationHelper.unregisterToken(app);
        waitFor(() -> !prefs.getBoolean("delivery.alsatix.extra:GCM_TOKEN_REGISTERED"));
        assertTrue(backend.deviceTokens().isEmpty());
    }

    @Test
    public void refusedTokenStaysUnregistered() throws Exception {
        PreferenceStore prefs = PreferenceStore.getInstance(app);
        // Set to true beforehand, so that waiting for it to turn false proves the refusal cleared
        // it rather than the flag never being set.
        prefs.putBoolean("delivery.alsatix.extra:GCM_TOKEN_REGISTERED", true);
        NotificationHelper.registerToken(app, "device-token-1");   // no user: the backend refuses it
        waitFor(() -> !prefs.getBoolean("delivery.alsatix.extra:GCM_TOKEN_REGISTERED"));
        assertNull(prefs.getString("delivery.alsatix.extra:GCM_TOKEN"));
        assertTrue(backend.deviceTokens().isEmpty());
    }

    /**
     * Pairs the arguments as key then value, so show("id", "3") posts {id=3}; an odd count throws
     * on keysAndValues[i + 1]. It returns null when the shadow's notification count did not grow,
     * which is why each call in a test uses an id not already shown.
     */
    private Notification show(String... keysAndValues) {
        Map<String, String> data = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            data.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        int before = shadowOf(manager).size();
        NotificationHelper.showNotification(app, data);
        return shadowOf(manager).size() == before ? null : shadowOf(manager).getNotification(Integer.parseInt(data.get("id")));
    }

    private static Intent target(Notification notification) {
        // When the PendingIntent holds several intents, the last one is the activity that opens on
        // top, so it is the one checked.
        Intent[] intents = shadowOf(notification.contentIntent).getSavedIntents();
        return intents[intents.length - 1];
    }

    @Test
    public void tapOpensTheScreenThatTheContextNames() {
        // each keeps its own target, though the later ones differ only in their extras
        Notification wine = show("id", "1", "title", "Wine week", "context", "category", "context_extra", "2");
        // Wine's target is read only after beer is posted, so reading context_extra 2 rather than
        // 3 shows that beer's intent did not overwrite wine's extras.
        Notification beer = show("id", "7", "title", "Beer week", "context", "category", "context_extra", "3");
        Notification inviting = show("id", "2", "context", "invite");
        // An unrecognised context falls back to FlowActivity with no FLOW extra.
        Intent home = target(show("id", "6", "context", "unknown"));
        Intent category = target(wine);
        assertEquals(ProductsActivity.class.getName(), category.getComponent().getClassName());
        assertEquals(2, category.getIntExtra("delivery.alsatix.extra:CATEGORY_ID", 0));
        assertEquals(3, target(beer).getIntExtra("delivery.alsatix.extra:CATEGORY_ID", 0));
        assertEquals(FlowActivity.class.getName(), home.getComponent().getClassName());
        assertFalse(home.hasExtra("delivery.alsatix.extra.FLOW"));
        Intent invite = target(inviting);
        assertEquals(FlowActivity.class.getName(), invite.getComponent().getClassName());
        assertEquals("delivery.alsatix.extra.INVITE_FRIENDS_FLOW", invite.getStringExtra("delivery.alsatix.extra.FLOW"));

        assertEquals(OrdersActivity.class.getName(), target(show("id", "3", "context", "orders")).getComponent().getClassName());
        assertEquals(PreferencesActivity.class.getName(), target(show("id", "4", "context", "preferences")).getComponent().getClassName());
        assertEquals(NotificationsActivity.class.getName(), target(show("id", "5", "context", "notifications")).getComponent().getClassName());
    }

    @Test
    public void alertAndUserRules() throws Exception {
        Notification custom = show("id", "1", "alert", "custom");
        // The sound URI ends in the raw resource id, and vibrate[1], the second entry of the
        // pattern, is expected at 1000.
        assertTrue(custom.sound.toString().endsWith("/" + com.alsatix.android.alsatix.R.raw.custom_sound));
        assertEquals(1000, custom.vibrate[1]);
        Notification loud = show("id", "2", "alert", "default");
        // The alert value default turns on lights, vibration and sound; with no alert key only the
        // lights default remains.
        assertEquals(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND, loud.defaults);
        Notification quiet = show("id", "3");
        assertEquals(Notification.DEFAULT_LIGHTS, quiet.defaults);

        // a message meant for a user is dropped while nobody is logged in
        assertNull(show("id", "4", "user_id", "1", "title", "Your order"));
        // The same id 4 can post now, because the earlier attempt added nothing to the manager.
        logIn("jane@example.com");
        assertEquals("Your order", show("id", "4", "user_id", "1", "title", "Your order")
                .extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    @Test
    public void urlImageBecomesTheLargeIcon() throws Exception {
        String path = "store.example/products/102/image?width=100&height=100";
        // Comparing centre pixels, 50,50 of the 100 by 100 image the query asks for against the
        // icon's own middle, still holds if the icon was scaled.
        Bitmap icon = show("id", "1", "image_type", "url", "image", "https://" + path).getLargeIcon().getBitmap();
        Bitmap served;
        try (InputStream in = new URL(backend.baseUrl() + "/" + path).openStream()) {
            served = BitmapFactory.decodeStream(in);
        }
        assertEquals(served.getPixel(50, 50), icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2));
    }
}
