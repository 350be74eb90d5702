/*
 * Tests OrdersActivity against orders created by posting straight to the backend's HTTP endpoints,
 * so each test builds its history before the screen opens. Helpers move an order through its
 * statuses with more calls, lay out the RecyclerView by hand so view holders exist, and read card
 * texts, status and button labels. The tests cover paging, the empty notice with retry, status
 * polling, marking an order received, rating, and reorder into the Cart and on to MapsActivity.
 * The token field is set by loggedIn and sent with every call, so loggedIn must run before any
 * order is placed.
 */
package com.alsatix.android.alsatix.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alsatix.android.alsatix.R;
import com.alsatix.android.alsatix.dialogs.CustomDialog;
import com.alsatix.android.alsatix.views.elements.ButtonGroup;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;

import app.delivery.AlsatixDatabase;
import app.delivery.PreferenceStore;
import app.order.model.Cart;
import app.order.model.GiftItem;
import app.order.model.Receipt;
import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The orders screen (paging, live status, received, rating, reorder) on orders placed in the backend stand-in. */
public class OrdersActivityTest extends AppTest {

    /**
     * Bearer token for the direct backend calls; null until loggedIn runs.
     */
    private String token;

    /** Jane places an M-Pesa order of product 101 (4200 KES) x quantity through the backend's API. */
    private int placeOrder(int quantity) throws Exception {
        return placeOrder(quantity, "");
    }

    /**
     * more is appended as it is, so it must already be URL-encoded and begin with an ampersand.
     */
    private int placeOrder(int quantity, String more) throws Exception {
        // The products list is sent as URL-encoded JSON inside one form field.
        String products = URLEncoder.encode("[{\"id\":101,\"quantity\":" + quantity + "}]", "UTF-8");
        // products_amount is 4200 per unit, so quantity 2 sends 8400; the new order's id is read
        // from the order object in the response.
        return call("POST", "api.orders.example/orders", "name=Jane+Doe&email=jane%40example.com"
                + "&number=%2B254712345678&msisdn=%2B254712345678&payment_method=mpesa&products=" + products
                + "&products_amount=" + 4200 * quantity + "&delivery_latitude=-1.2676&delivery_longitude=36.8108" + more)
                .getJSONObject("order").getInt("id");
    }

    /** Paid, then moved on by the stand-in's own polls (completed, enroute), then delivered if asked. */
    private int placeAndAdvance(boolean delivered) throws Exception {
        return placeAndAdvance(delivered, "");
    }

    private int placeAndAdvance(boolean delivered, String more) throws Exception {
        // Every advanced order holds two units of product 101.
        int id = placeOrder(2, more);
        backend.markPaid(id);
        // Each GET of the order moves it on one status, so both reads are needed; after only one
        // it would stay completed.
        call("GET", "api.store.example/order/" + id, null);
        call("GET", "api.store.example/order/" + id, null);
        if (delivered) {
            // Delivery is set by a PUT, not by another read.
            call("PUT", "api.backend.example/order/" + id, "status=delivered");
        }
        return id;
    }

    /**
     * Sends one request and returns its JSON body; any status but 200 fails the test.
     */
    private JSONObject call(String method, String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl() + "/" + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Authorization", "Bearer " + token);
        // Only requests with a form body open the output stream; GET passes null.
        if (form != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(form.getBytes("UTF-8"));
        }
        assertEquals(200, c.getResponseCode());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            // The body is read to the end before decoding as UTF-8, so multibyte characters are
            // never split between reads.
            for (int b; (b = in.read()) >= 0; ) out.write(b);
        }
        return new JSONObject(out.toString("UTF-8"));
    }

    /**
     * Waits until loading has stopped and at least one order is in; tests that expect an empty
     * history launch the screen directly instead.
     */
    private OrdersActivity open() throws Exception {
        OrdersActivity activity = launch(OrdersActivity.class, new Intent(app, OrdersActivity.class)).get();
        waitFor(() -> !activity.loading && activity.orders.size() > 0);
        return activity;
    }

    /** The first card (the newest order). */
    private View card(OrdersActivity activity) {
        return card(activity, 0);
    }

    /** The card at this position, as the list lays it out. */
    private View card(OrdersActivity activity, int position) {
        // Measuring and laying out the list here makes it bind view holders; without it the lookup
        // below would find none.
        RecyclerView list = activity.recyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        // The tall 4000-pixel layout keeps lower positions, such as 5, bound; a position not laid
        // out has no holder and this throws.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * index counts from 0 within the card's ButtonGroup.
     */
    private static View button(View card, int index) {
        return ((ButtonGroup) card.findViewById(R.id.button_group)).getButton(index);
    }

    private static String status(View card) {
        return ((TextView) card.findViewById(R.id.status)).getText().toString();
    }

    /** The catalogue's categories as the app keeps them after its first download. */
    private void catalogue() throws Exception {
        // Reorder tests that expect the cart to refill call this first.
        AlsatixDatabase.getInstance(app).saveCategories(call("GET", "api.shop.example/categories", null)
                .getJSONArray("categories"));
    }

    private CustomDialog shownDialog() throws Exception {
        // Checks isShowing too, because an earlier, dismissed CustomDialog may still be the
        // latest.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog && ShadowDialog.getLatestDialog().isShowing());
        return (CustomDialog) ShadowDialog.getLatestDialog();
    }

    private void loggedIn() throws Exception {
        // logIn sets up the app's session; signIn gives the token for the direct calls.
        logIn("jane@example.com");
        token = backend.signIn("jane@example.com");
    }

    @Test
    public void historyPagesInEveryOrderNewestFirst() throws Exception {
        loggedIn();
        // The six orders get ids 1001 to 1006; at five a page, the second page holds only the
        // oldest.
        for (int i = 0; i < 6; i++) {
            placeOrder(1);
        }
        OrdersActivity activity = open();
        // five a page: the list asks for the second page as it nears its end
        waitFor(() -> activity.allPagesLoaded && !activity.loading);
        assertEquals(6, activity.adapter.getItemCount());
        // Newest first, so position 5 is the first order placed and position 0 the last.
        assertTrue(texts(card(activity, 5)).contains("Order #1001"));
        String shown = texts(card(activity));
        assertTrue(shown, shown.contains("Order #1006"));
        assertTrue(shown, shown.contains("Pending"));
        // the payment panel opens: 1 item of 4200 KES, delivery 250 KES, to pay 4450 KES
        card(activity).findViewById(R.id.payment_title).performClick();
        shown = texts(card(activity));
        assertTrue(shown, shown.contains("KES 4,200.00") && shown.contains("KES 250.00") && shown.contains("KES 4,450.00"));
        // the ordered items, read-only (a moment later: taps are debounced)
        shadowOf(Looper.getMainLooper()).idle();
        card(activity).findViewById(R.id.total_cart).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shown = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // The dialog lists the product's name with its quantity.
        assertTrue(shown, shown.contains("Highland Cask 12") && shown.contains("x 1"));
    }

    @Test
    public void noOrdersShowsANoticeWithRetry() throws Exception {
        loggedIn();
        OrdersActivity activity = launch(OrdersActivity.class, new Intent(app, OrdersActivity.class)).get();
        View screen = activity.getWindow().getDecorView();
        // With no orders the screen shows the empty notice instead of cards, which is why open()
        // is not used.
        waitFor(() -> texts(screen).contains("No orders found."));
        // The order is placed after the notice appears, so only the retry can bring it in.
        placeOrder(1);
        // The retry control is found by its tag, the reloader string.
        activity.relativeLayout.findViewWithTag(activity.getString(R.string.reloader)).performClick();
        waitFor(() -> activity.orders.size() == 1);
        assertTrue(texts(card(activity)).contains("Order #1001"));
    }

    @Test
    public void leftWhileTheFirstPageLoadsItLoadsOnReturn() throws Exception {
        loggedIn();
        placeOrder(1);
        // left at once, before the answer comes
        ActivityController<OrdersActivity> screen = Robolectric.buildActivity(OrdersActivity.class, new Intent(app, OrdersActivity.class)).create().start().stop();
        // settle lets the first answer arrive while the screen is stopped.
        settle();
        screen.restart().start().resume();
        // Waiting for exactly one order also catches a page added twice after the return.
        waitFor(() -> screen.get().orders.size() == 1 && !screen.get().loading);
        // This controller was built directly rather than through launch, so the test ends its
        // lifecycle itself.
        screen.pause().stop().destroy();
    }

    /** A page with a broken order adds none of it, so the page sent again lists each order once. */
    @Test
    public void aPageWithABrokenOrderAddsNoneOfIt() throws Exception {
        loggedIn();
        OrdersActivity activity = launch(OrdersActivity.class, new Intent(app, OrdersActivity.class)).get();
        waitFor(() -> texts(activity.getWindow().getDecorView()).contains("No orders found."));
        placeOrder(1);
        placeOrder(1);
        // The real page is fetched, and a copy of it has status removed from its second order.
        JSONObject page = call("GET", "api.store.example/orders", null);
        JSONObject broken = new JSONObject(page.toString());
        broken.getJSONArray("data").getJSONObject(1).remove("status");
        // Both handlers are fed directly, with no network: the broken page must add neither order
        // and the full page then adds both, so the count is 2 and not 3.
        new OrdersFetchHandler(activity).onSuccess(broken);
        new OrdersFetchHandler(activity).onSuccess(page);
        assertEquals(2, activity.orders.size());
    }

    @Test
    public void pendingOrderStatusFollowsTheBackend() throws Exception {
        loggedIn();
        int id = placeOrder(1);
        // Marked paid before the screen opens, so the bind's first poll moves it to completed.
        backend.markPaid(id);
        OrdersActivity activity = open();
        View card = card(activity);
        // the bind polls at once (paid: completed), then every 5 s (on its way: enroute)
        waitFor(() -> status(card).equals("Completed"));
        // Advancing the main looper clock by 5 seconds fires the next poll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor(() -> status(card).equals("Enroute"));
        // An enroute order offers Received as its first button.
        assertEquals("Received", ((TextView) button(card, 0)).getText().toString());
    }

    @Test
    public void receivedOrderIsDeliveredAndOffersTheRating() throws Exception {
        loggedIn();
        // Without delivery the order stops at enroute, so button 0 is Received.
        int id = placeAndAdvance(false);
        View card = card(open());
        button(card, 0).performClick();
        waitFor(() -> status(card).equals("Delivered"));
        // The click sets the backend status to delivered and opens the rating dialog for this
        // order's id.
        assertEquals("delivered", backend.orders().get(0).getString("status"));
        Dialog rating = ShadowDialog.getLatestDialog();
        assertTrue(rating.isShowing());
        assertTrue(texts(rating.getWindow().getDecorView()).contains("Order #" + id));
    }

    @Test
    public void ratedOrderIsThankedAndOffersOnlyReorder() throws Exception {
        loggedIn();
        placeAndAdvance(true);
        View card = card(open());
        // A delivered order that has no rating offers Rate first.
        assertEquals("Rate", ((TextView) button(card, 0)).getText().toString());
        button(card, 0).performClick();
        Dialog rating = ShadowDialog.getLatestDialog();
        ((RatingBar) rating.findViewById(R.id.rating_bar)).setRating(4);
        ((TextView) rating.findViewById(R.id.comment)).setText("Quick and cold");
        ((ButtonGroup) rating.findViewById(R.id.button_group)).getButton(0).performClick();
        // shownDialog waits because the thanks appear only after the rating is sent.
        assertTrue(texts(shownDialog().getWindow().getDecorView()).contains("Thank you for rating"));
        JSONObject stored = backend.orders().get(0).getJSONObject("rating");
        assertEquals(4.0, stored.getDouble("rate"), 0);
        assertEquals("Quick and cold", stored.getString("comment"));
        // Once rated, Reorder takes the first button and the second is hidden.
        assertEquals("Reorder", ((TextView) button(card, 0)).getText().toString());
        assertEquals(View.GONE, button(card, 1).getVisibility());
    }

    @Test
    public void ratingNeedsACommentAndStars() throws Exception {
        loggedIn();
        placeAndAdvance(true);
        View card = card(open());
        button(card, 0).performClick();
        Dialog rating = ShadowDialog.getLatestDialog();
        View submit = ((ButtonGroup) rating.findViewById(R.id.button_group)).getButton(0);
        // no comment: checked on the device, nothing is sent
        submit.performClick();
        // The missing comment is reported inside the form.
        assertTrue(texts(rating.findViewById(R.id.form_inputs)).contains("Please add a comment."));
        // a comment but no stars: the backend's 422 is shown beside the form
        ((TextView) rating.findViewById(R.id.comment)).setText("Fine");
        submit.performClick();
        // Waited for, since the backend's 422 answer arrives asynchronously.
        waitFor(() -> texts(rating.findViewById(R.id.form_inputs)).contains("1 to 5 stars"));
        assertTrue(rating.isShowing());
        // A refused rating leaves the stored rating null and the dialog open.
        assertTrue(backend.orders().get(0).isNull("rating"));
    }

    @Test
    public void reorderRefillsTheCartAndOpensTheMap() throws Exception {
        loggedIn();
        placeAndAdvance(true);
        catalogue();
        // The price drops from 4200 to 4000 after the order, so reorder finds a changed price.
        backend.setPrice(101, 4000);
        OrdersActivity activity = open();
        View card = card(activity);
        // For a delivered order without a rating, Reorder is the second button, after Rate.
        assertEquals("Reorder", ((TextView) button(card, 1)).getText().toString());
        button(card, 1).performClick();
        // a price changed: the stand-in asks first (No, Yes)
        CustomDialog prompt = shownDialog();
        assertTrue(texts(prompt.getWindow().getDecorView()).contains("Some prices have changed"));
        // Button 1 is Yes; the cart then holds the order's two units.
        prompt.getButtonGroup().getButton(1).performClick();
        assertEquals(2, Cart.getInstance(app).getCount());
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(MapsActivity.class.getName(), map.getComponent().getClassName());
        // The map opens at the order's delivery latitude, -1.2676.
        assertEquals(-1.2676, map.getDoubleExtra("delivery.alsatix.extra:INITIAL_LATITUDE", 0), 1e-9);
    }

    @Test
    public void failedReorderCanBeRetried() throws Exception {
        loggedIn();
        placeAndAdvance(true);
        catalogue();
        OrdersActivity activity = open();
        View card = card(activity);
        // With a token the backend does not accept, the reorder request fails and the error dialog
        // shows; the real token goes back before the retry.
        PreferenceStore.getInstance(app).putString("delivery.alsatix.extra:ACCESS_TOKEN", "expired");
        button(card, 1).performClick();
        CustomDialog error = shownDialog();
        assertTrue(texts(error.getWindow().getDecorView()).contains("Oops"));
        PreferenceStore.getInstance(app).putString("delivery.alsatix.extra:ACCESS_TOKEN", token);
        // Button 1 of the error dialog retries the reorder.
        error.getButtonGroup().getButton(1).performClick();
        // nothing changed since: straight into the cart and on to the map
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MapsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, Cart.getInstance(app).getCount());
    }

    @Test
    public void reorderOfNothingAvailableOnlySaysSo() throws Exception {
        loggedIn();
        placeAndAdvance(true);
        // With product 101 gone, no item of the order can be added.
        backend.removeProduct(101);
        OrdersActivity activity = open();
        button(card(activity), 1).performClick();
        assertTrue(texts(shownDialog().getWindow().getDecorView()).contains("None of the items"));
        assertEquals(0, Cart.getInstance(app).getCount());
        // No activity is started and the cart stays empty.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void giftOrderIsReorderedWithItsEngraving() throws Exception {
        loggedIn();
        String details = "{\"gift_id\":1,\"recipient_name\":\"Sam\",\"recipient_mobile_number\":\"+254700000001\","
                + "\"front_label\":\"Happy\",\"back_label\":\"Birthday\"}";
        // The gift details are posted with the order as URL-encoded JSON, alongside a 1500
        // engraving amount.
        placeAndAdvance(true, "&gift_amount=1500&gift_details=" + URLEncoder.encode(details, "UTF-8"));
        catalogue();
        OrdersActivity activity = open();
        View card = card(activity);
        card.findViewById(R.id.payment_title).performClick();
        String shown = texts(card(activity));
        // 2 x 4200 + engraving 1500 + delivery 250
        assertTrue(shown, shown.contains("KES 1,500.00") && shown.contains("KES 10,150.00"));
        button(card, 1).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent map = shadowOf(activity).getNextStartedActivity();
        // The map intent carries the gift rebuilt from the order, with its labels.
        GiftItem gift = map.getParcelableExtra("delivery.alsatix.extra:GIFT");
        assertEquals(1, gift.getEngraving().getType());
        assertTrue(gift.toDetailsJson("Sam", "+254700000001").contains("\"front_label\":\"Happy\""));
        // The GIFT_DETAILS extra is a Receipt whose getStatus holds the back label.
        assertEquals("Birthday", ((Receipt) map.getParcelableExtra("delivery.alsatix.extra:GIFT_DETAILS")).getStatus());
    }
}
