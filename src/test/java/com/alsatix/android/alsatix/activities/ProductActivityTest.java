/*
 * Drives the product screen end to end against the test backend: opening it by id or by shared
 * link, reading its text, sharing, repricing by currency and by pushed updates, and the log-in
 * redirect. The helpers open and screen differ in one way. open waits until the screen has either
 * a product or an error snackbar. screen hands back the controller at once, so a test can act
 * before the product arrives and drive pause, resume and destroy itself. The faults list fills
 * only while this test object is registered on the default EventBus.
 */
package com.alsatix.android.alsatix.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.alsatix.android.alsatix.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import app.delivery.AppUtils;
import app.delivery.PreferenceStore;
import app.order.model.Cart;
import app.store.client.core.events.ProductUpdateEvent;
import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProductActivityTest extends AppTest {

    /**
     * Throwables that EventBus caught inside some subscriber and delivered as
     * SubscriberExceptionEvent. A throwing subscriber would otherwise only be logged, so asserting
     * this list is empty turns such a throw into a test failure.
     */
    private final List<Throwable> faults = new ArrayList<>();

    @Subscribe
    public void onSubscriberException(SubscriberExceptionEvent event) {
        faults.add(event.throwable);
    }

    private ProductActivity open(Intent intent) throws Exception {
        logIn("jane@example.com");
        ProductActivity activity = launch(ProductActivity.class, intent).get();
        // Either condition ends the wait, so the same helper serves a product that loads and one
        // the backend lacks, where a snackbar appears instead.
        waitFor(() -> activity.product != null || activity.getSnackbar() != null);
        return activity;
    }

    /** The product's screen, logged in, as it opens (the product not yet in). */
    private ActivityController<ProductActivity> screen(int productId) throws Exception {
        logIn("jane@example.com");
        return launch(ProductActivity.class, new Intent(app, ProductActivity.class).putExtra("delivery.alsatix.extra:PRODUCT_ID", productId));
    }

    /** The update that a push sends for the product as the backend now serves it. */
    private ProductUpdateEvent update(int id) throws Exception {
        // Parses the backend's current JSON for the product, so after backend.setPrice the event
        // carries the new price and not the one the screen first loaded.
        return new ProductUpdateEvent(AppUtils.parseProduct(get("api.shop.example/products/" + id).getJSONObject("product")));
    }

    private static String text(View root, int id) {
        // Throws if the id is absent from the tree or does not name a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheProductAndSharesItsLink() throws Exception {
        ProductActivity activity = open(new Intent(app, ProductActivity.class).putExtra("delivery.alsatix.extra:PRODUCT_ID", 101));
        View root = activity.getWindow().getDecorView();
        // texts joins every shown text with newlines in layout order, so this checks the whole
        // block in order: name, size, both prices, the 0, description and category. The first
        // argument makes a failure print what was shown.
        assertTrue(texts(root), texts(root).contains("Highland Cask 12\n750 ml\nKES 4,200.00\nKES 4,800.00\n0\nSingle malt, 12 years\nWhisky\n"));

        // once Branch has made the link, the share button brightens and shares it
        View share = root.findViewById(R.id.share);
        waitFor(() -> share.getAlpha() == 1f);
        click(share);
        // The started activity is a chooser; the send intent it wraps is read from its
        // EXTRA_INTENT.
        Intent sent = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text has two lines: "name - size", then the link.
        String[] text = sent.getStringExtra(Intent.EXTRA_TEXT).split("\n");
        assertEquals("Highland Cask 12 - 750 ml", text[0]);
        Uri link = Uri.parse(text[1]);
        assertEquals("link.shop.example", link.getHost());
        assertEquals("101", link.getQueryParameter("product_id"));
        assertEquals("Highland Cask 12 - 750 ml", link.getQueryParameter("product_name"));
        assertEquals("1", link.getQueryParameter("sharer_id"));
    }

    @Test
    public void aProductTheShopLacksShowsAsUnavailable() throws Exception {
        ProductActivity activity = open(new Intent(app, ProductActivity.class).putExtra("delivery.alsatix.extra:PRODUCT_ID", 999));
        // Product 999 is absent from the backend, so the screen shows the empty-state message
        // formatted with "the product".
        assertTrue(texts(activity.getWindow().getDecorView()).contains(activity.getString(R.string.error_message_empty, "the product")));
    }

    @Test
    public void sharedLinkOpensTheProduct() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.example/product/301"));
        // Checks that the manifest routes such a URL to this screen without an explicit class; the
        // product shown is 301, the URL's last path segment.
        assertEquals(ProductActivity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        ProductActivity activity = open(link);
        assertTrue(texts(activity.getWindow().getDecorView()).contains("Savanna Lager\n500 ml 6 pack\nKES 1,500.00\n"));
    }

    @Test
    public void pricesFollowTheChosenCurrency() throws Exception {
        ActivityController<ProductActivity> controller = screen(101);
        ProductActivity activity = controller.get();
        waitFor(() -> activity.product != null);

        // The preference is read again on resume, so pause then resume stands in for coming back
        // after changing currency; both the current and the default price are converted.
        PreferenceStore.getInstance(app).putString("delivery.alsatix.extra:CURRENCY_CODE", "USD");
        controller.pause().resume();
        assertEquals("USD 32.34", text(activity.getWindow().getDecorView(), R.id.price));
        assertEquals("USD 36.96", text(activity.getWindow().getDecorView(), R.id.default_price));

        // a currency without a rate leaves the product's own
        PreferenceStore.getInstance(app).putString("delivery.alsatix.extra:CURRENCY_CODE", "XYZ");
        controller.pause().resume();
        // XYZ has no rate, so the product's own currency and amount come back.
        assertEquals("KES 4,200.00", text(activity.getWindow().getDecorView(), R.id.price));
    }

    @Test
    public void priceUpdatesRepriceTheOpenScreenWhichLetsGoOfTheCartOnClosing() throws Exception {
        ActivityController<ProductActivity> controller = screen(101);
        ProductActivity activity = controller.get();
        // Registered from here on, so faults collects only the throws caused by this test's posts.
        EventBus.getDefault().register(this);

        // an update that comes before the product is no fault; one after it reprices the product
        EventBus.getDefault().post(update(101));
        assertEquals(new ArrayList<Throwable>(), faults);
        waitFor(() -> activity.product != null);
        // The price changes on the backend first, so the next update carries 3900, shown as KES
        // 3,900.00.
        backend.setPrice(101, 3900);
        EventBus.getDefault().post(update(101));
        assertEquals("KES 3,900.00", text(activity.getWindow().getDecorView(), R.id.price));

        // closed, the screen no longer observes the app-wide cart
        controller.pause().stop().destroy();
        Cart cart = Cart.getInstance(app);
        int observers = cart.countObservers();
        // deleteObserver removes nothing when the activity is not an observer, so an unchanged
        // count shows that destroy already removed it.
        cart.deleteObserver(activity);
        assertEquals(observers, cart.countObservers());
    }

    @Test
    public void withoutLogInALinkOnlyOpensTheLogInFlow() throws Exception {
        // Settings are loaded, but nobody is logged in.
        loadSettings();
        ProductActivity product = Robolectric.buildActivity(ProductActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.example/product/301"))).create().destroy().get();
        Intent flow = shadowOf(product).getNextStartedActivity();
        assertEquals(FlowActivity.class.getName(), flow.getComponent().getClassName());
        // The product id from the link is passed on inside DESTINATION_EXTRAS.
        assertEquals(301, flow.getBundleExtra("delivery.alsatix.extra:DESTINATION_EXTRAS").getInt("delivery.alsatix.extra:PRODUCT_ID"));
        // Zero observers afterwards: the screen either never registered on the cart or let go of
        // it on destroy.
        assertEquals(0, Cart.getInstance(app).countObservers());

        // an id that is no number is left out
        ProductActivity other = Robolectric.buildActivity(ProductActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.example/product/abc"))).create().destroy().get();
        // "abc" is not a number, so no destination bundle is passed at all.
        assertFalse(shadowOf(other).getNextStartedActivity().hasExtra("delivery.alsatix.extra:DESTINATION_EXTRAS"));
    }
}
