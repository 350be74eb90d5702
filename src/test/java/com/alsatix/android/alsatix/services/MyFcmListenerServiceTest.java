/*
 * Delivers push messages to MyFcmListenerService the way the platform would: push resolves the
 * messaging intent to the declared service and starts it with key-value extras. The tests fix the
 * order in which a message's keys are handled. A refresh-categories flag wins over everything
 * else. An updated product reprices the matching cart item and posts one ProductUpdateEvent. Any
 * other message becomes a notification whose tap opens the product screen.
 */
package com.alsatix.android.alsatix.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.alsatix.android.alsatix.activities.ProductActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import app.delivery.PreferenceStore;
import app.order.model.Cart;
import app.order.model.Item;
import app.store.client.core.events.ProductUpdateEvent;
import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push messages handed to the app's messaging service as the host does. */
public class MyFcmListenerServiceTest extends AppTest {

    /**
     * Filled by onProductUpdateEvent once a test registers this object on the default EventBus; it
     * stays empty otherwise.
     */
    private final List<ProductUpdateEvent> events = new ArrayList<>();

    @Subscribe
    public void onProductUpdateEvent(ProductUpdateEvent event) {
        events.add(event);
    }

    /** The host resolves the messaging event to the manifest's service and starts it with the data. */
    private void push(String... keysAndValues) {
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        // Resolving through the package manager checks that the manifest routes the messaging
        // action to this service.
        ResolveInfo service = app.getPackageManager().resolveService(intent, 0);
        assertEquals(MyFcmListenerService.class.getName(), service.serviceInfo.name);
        // Every message is sent as coming from the global topic.
        intent.putExtra("from", "/topics/global");
        // Arguments alternate key and value, so their count must be even.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            intent.putExtra(keysAndValues[i], keysAndValues[i + 1]);
        }
        // Creates and starts the service with the intent, as the host does on delivery.
        Robolectric.buildService(MyFcmListenerService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void refreshCategoriesFlagComesFirst() throws Exception {
        // The product and title would each start other handling; the assertions show neither runs
        // while the refresh flag is present, since no notification is posted.
        push("delivery.alsatix.extra:REFRESH_CATEGORIES", "true",
                "delivery.alsatix.extra:UPDATED_PRODUCT", "{}", "title", "Ignored");
        assertTrue(PreferenceStore.getInstance(app).getBoolean("delivery.alsatix.extra:REFRESH_CATEGORIES"));
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
    }

    @Test
    public void updatedProductRepricesTheCartItem() throws Exception {
        Cart cart = fillCart(101, 101);
        // Registers so that ProductUpdateEvent posts land in events.
        EventBus.getDefault().register(this);

        backend.setPrice(101, 3900);
        // The backend now answers product 101 with the new price, and that product JSON is pushed
        // as the update.
        push("delivery.alsatix.extra:UPDATED_PRODUCT", get("api.shop.example/products/101").getJSONObject("product").toString());

        Item item = cart.getItems().get(0);
        assertEquals(3900f, item.getDelivery().getAmount(), 0.001);
        // The quantity of 2 comes from adding 101 twice, and repricing must keep it.
        assertEquals(2, cart.getQuantity(101));
        assertEquals(1, events.size());
        assertEquals(3900f, events.get(0).item.getDelivery().getAmount(), 0.001);

        // a product that cannot be read leaves the cart as it is
        push("delivery.alsatix.extra:UPDATED_PRODUCT", "{\"id\":101}");
        assertEquals(2, cart.getQuantity(101));
        // There is no second event: a product that cannot be read posts nothing.
        assertEquals(1, events.size());
    }

    @Test
    public void otherMessageIsANotificationWhoseTapOpensTheProduct() throws Exception {
        logIn("jane@example.com");
        // The id 7 becomes the notification id, which the lookup below uses; context and
        // context_extra make the tap open product 101.
        push("id", "7", "ticker", "New price", "title", "Highland Cask 12", "message", "Now 3,900",
                "image", "discount", "image_type", "icon", "context", "product", "context_extra", "101");

        NotificationManager manager = app.getSystemService(NotificationManager.class);
        Notification notification = shadowOf(manager).getNotification(7);
        assertEquals("Highland Cask 12", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Now 3,900", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Sending the content intent starts the activity it wraps, which the shadow records as the
        // next started activity.
        notification.contentIntent.send();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(ProductActivity.class.getName(), opened.getComponent().getClassName());
        // The recorded intent is launched for real, to check that the screen loads the product and
        // stays open.
        ProductActivity screen = launch(ProductActivity.class, opened).get();
        waitFor(() -> texts(screen.getWindow().getDecorView()).contains("Highland Cask 12"));
        assertFalse(screen.isFinishing());
    }
}
