/*
 * Drives OrderActivity under Robolectric against the backend held by AppTest. Each test logs in,
 * fills the shared Cart, launches the form with a destination bundle, clicks through one payment
 * path and then checks what the backend received. A payment button can show inline errors, open a
 * PaymentDialog, start RavePayActivity for a result, or place the order directly when the discount
 * covers it. Dialogs are read through ShadowDialog.getLatestDialog, so each check sees only the
 * most recently shown dialog. The Cart singleton is shared by the test and the form, which
 * observes it and redraws its totals when it changes.
 */
package com.alsatix.android.alsatix.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.alsatix.android.alsatix.R;
import com.alsatix.android.alsatix.dialogs.CustomDialog;
import com.alsatix.android.alsatix.dialogs.PaymentDialog;
import com.alsatix.android.alsatix.rave.RavePayActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import app.delivery.PreferenceStore;
import app.order.model.Cart;
import app.order.model.Supplier;
import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderActivityTest extends AppTest {

    /**
     * Kept after openForm so a test can run the rest of the lifecycle; the mobile-money test
     * destroys it to count Cart observers before and after.
     */
    private ActivityController<OrderActivity> form;

    /** Opens the order form as the map's Select does for Sarit Centre (supplier 1, KES 250). */
    private OrderActivity openForm(int... productIds) throws Exception {
        // Logging in comes first so the form can prefill the user's name, mobile number and
        // discount.
        logIn("jane@example.com");
        // The products go into the shared Cart before launch, and the form takes its totals from
        // that cart.
        fillCart(productIds);
        // The location, delivery price, currency and supplier travel inside one nested bundle
        // under the DESTINATION_EXTRAS key, not as top-level extras.
        Bundle extras = new Bundle();
        extras.putDouble("delivery.alsatix.extra:LOCATION_LATITUDE", -1.2608);
        extras.putDouble("delivery.alsatix.extra:LOCATION_LONGITUDE", 36.8023);
        extras.putDouble("delivery.alsatix.extra:DELIVERY_AMOUNT", 250);
        extras.putString("delivery.alsatix.extra:DELIVERY_CURRENCY", "KES");
        extras.putParcelable("delivery.alsatix.extra:ORDER_SUPPLIER", new Supplier(1));
        Intent intent = new Intent(app, OrderActivity.class).putExtra("delivery.alsatix.extra:DESTINATION_EXTRAS", extras);
        form = launch(OrderActivity.class, intent);
        OrderActivity activity = form.get();
        View checkbox = activity.findViewById(R.id.discount_checkbox);
        EditText mobile = activity.findViewById(R.id.mobile_number);
        // The discount checkbox and the prefilled number only appear after asynchronous loading,
        // so without this wait a test would race the form; 712345678 is the number without its
        // dial code.
        waitFor(() -> checkbox.isShown() && mobile.getText().toString().equals("712345678"));
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Collects every text in the dialog's window, including title, body and buttons.
     */
    private static String dialogTexts(Dialog dialog) {
        return texts(dialog.getWindow().getDecorView());
    }

    /**
     * Fills the one required field besides a valid number; tests that must pass validation call
     * this before paying.
     */
    private void describeDropPoint(OrderActivity activity) {
        ((EditText) activity.findViewById(R.id.location_description)).setText("Gate B, 3rd floor");
    }

    /** Totals with delivery and the user's discount, in the display currency; an empty field and a number with spaces are shown. */
    @Test
    public void showsTheTotalsAndAnEmptyRequiredField() throws Exception {
        // Products 101 and 201 add up to 5400, and the 250 delivery makes the payable 5650.
        OrderActivity activity = openForm(101, 201);
        assertEquals("Jane Doe", text(activity, R.id.name));
        assertEquals("KES 5,400.00", text(activity, R.id.total));
        assertEquals("KES 250.00", text(activity, R.id.delivery));
        assertEquals("KES 200.00", text(activity, R.id.discount));
        assertEquals("KES 5,650.00", text(activity, R.id.pay));
        // The click applies the 200 discount: 5650 - 200 = 5450.
        click(activity.findViewById(R.id.discount_checkbox));
        assertEquals("KES 5,450.00", text(activity, R.id.pay));

        // Cart.update is called after the preference change so the form's cart observer redraws in
        // the new currency: 5450 KES at the stored rate of 0.0077 is 41.965, shown as 42.00.
        PreferenceStore.getInstance(app).putString("delivery.alsatix.extra:CURRENCY_CODE", "USD");
        Cart.getInstance(app).update();
        assertEquals("USD 42.00", text(activity, R.id.pay));
        // With a display currency that differs from the order's, base_pay also shows the amount in
        // the order's own currency.
        assertTrue(activity.findViewById(R.id.base_pay).isShown());
        assertEquals("KES 5,450.00", text(activity, R.id.base_pay));

        ((EditText) activity.findViewById(R.id.mobile_number)).setText("712 345-678");
        // The typed number holds a space and a hyphen and the description is still empty, so the
        // click shows two errors and opens no payment sheet.
        click(activity.findViewById(R.id.pay_with_mpesa));
        String form = texts(activity.findViewById(R.id.form_inputs));
        assertTrue(form, form.contains("Please enter a short location description"));
        assertTrue(form, form.contains("Please enter a valid mobile number"));
        // Counting each "Please " means any third error message fails the test.
        assertEquals(2, form.split("Please ").length - 1);
        assertFalse(ShadowDialog.getLatestDialog() instanceof PaymentDialog);
        assertEquals(0, backend.orders().size());
    }

    /** The M-Pesa sheet checks its number, then the order reaches the backend. */
    @Test
    public void paysWithMpesaAndPlacesTheOrder() throws Exception {
        OrderActivity activity = openForm(101, 201);
        describeDropPoint(activity);
        // With a description and a valid prefilled number the click opens the payment sheet rather
        // than showing errors.
        click(activity.findViewById(R.id.pay_with_mpesa));
        PaymentDialog sheet = (PaymentDialog) ShadowDialog.getLatestDialog();
        // The sheet's views are looked up only once dial_code exists, because its content is in
        // place only after it shows.
        waitFor(() -> sheet.findViewById(R.id.dial_code) != null);
        String shown = dialogTexts(sheet);
        assertTrue(shown, shown.contains("KES 5,650.00"));
        // The dial code cannot be edited; the msisdn below is that code joined to the typed local
        // number.
        assertFalse(sheet.findViewById(R.id.dial_code).isEnabled());

        // Submitting with an empty number shows the sheet's own error and sends nothing.
        click(sheet.findViewById(R.id.button));
        shown = dialogTexts(sheet);
        assertTrue(shown, shown.contains("Please enter the mobile number"));
        ((EditText) sheet.findViewById(R.id.mobile_number)).setText("722000111");
        click(sheet.findViewById(R.id.button));
        // Both conditions are awaited: the order is stored, and the result dialog has replaced the
        // sheet as the latest dialog.
        waitFor(() -> backend.orders().size() == 1 && ShadowDialog.getLatestDialog() instanceof CustomDialog);

        JSONObject order = backend.orders().get(0);
        assertEquals("mpesa", order.getString("payment_method"));
        assertEquals("+254722000111", order.getString("msisdn"));
        assertEquals(1, order.getInt("supplier_id"));
        JSONObject location = order.getJSONObject("location");
        assertEquals(-1.2608, location.getDouble("latitude"), 1e-6);
        assertEquals(36.8023, location.getDouble("longitude"), 1e-6);
        assertEquals("Gate B, 3rd floor", location.getString("description"));
        JSONArray products = order.getJSONArray("products");
        assertEquals(2, products.length());
        assertEquals(101, products.getJSONObject(0).getInt("id"));
        assertEquals(201, products.getJSONObject(1).getInt("id"));
        // The payable is the full 5650 because this test never ticks the discount box.
        assertEquals(5650, order.getDouble("payable"), 0.001);

        CustomDialog result = (CustomDialog) ShadowDialog.getLatestDialog();
        shown = dialogTexts(result);
        assertTrue(shown, shown.startsWith("Thank you!"));
        assertTrue(shadowOf(sheet).hasBeenDismissed());
        // A placed order empties the shared cart.
        assertEquals(0, Cart.getInstance(app).getCount());
        boolean logged = false;
        // Any entry under the Answers log tag that carries the 5650 amount passes.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Answers")) {
            logged |= item.msg.contains("itemPrice=5650.0");
        }
        assertTrue(logged);
        // The result dialog's first button leads on to OrdersActivity.
        click(result.getButtonGroup().getButton(0));
        assertEquals(OrdersActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // the closed form leaves the shared cart
        int observers = Cart.getInstance(app).countObservers();
        // Exactly one observer, the form's own, must leave the Cart singleton when the form is
        // destroyed.
        form.pause().stop().destroy();
        assertEquals(observers - 1, Cart.getInstance(app).countObservers());
    }

    /** A card order goes to the Rave stand-in, whose cancelled answer is reported back. */
    @Test
    public void reportsACancelledCardPayment() throws Exception {
        OrderActivity activity = openForm(101, 201);
        describeDropPoint(activity);
        // A card payment stores the order first, with payment method card, and then starts
        // RavePayActivity for a result.
        click(activity.findViewById(R.id.pay_with_card));
        ShadowActivity shadow = shadowOf(activity);
        // The activity starts only after an asynchronous request, so the test waits before taking
        // it.
        waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        assertEquals(RavePayActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals("card", backend.orders().get(0).getString("payment_method"));

        // Created with no input, the payment activity sets a result code and intent, which are
        // handed back to the form as the answer to its request.
        ActivityController<RavePayActivity> rave = Robolectric.buildActivity(RavePayActivity.class, request.intent).create();
        shadow.receiveResult(request.intent, shadowOf(rave.get()).getResultCode(), shadowOf(rave.get()).getResultIntent());
        // The form passes the answer to the backend, which marks the order cancelled, and no
        // thank-you dialog follows.
        waitFor(() -> backend.orders().get(0).getString("status").equals("cancelled"));
        assertFalse(dialogTexts(ShadowDialog.getLatestDialog()).contains("Thank you"));
    }

    /** A discount that covers the order places it without a payment. */
    @Test
    public void placesAnOrderThatTheDiscountCovers() throws Exception {
        // A discount of 10000 is more than the 5650 payable, so nothing is left to pay.
        backend.setDiscount("jane@example.com", 10000);
        OrderActivity activity = openForm(101, 201);
        describeDropPoint(activity);
        // The box's state after loading is not assumed; it is ticked only if it is still clear.
        if (!((CompoundButton) activity.findViewById(R.id.discount_checkbox)).isChecked()) {
            click(activity.findViewById(R.id.discount_checkbox));
        }
        assertEquals("KES 0.00", text(activity, R.id.pay));
        // With nothing due, the payment button places the order with payment method discount and
        // opens no sheet.
        click(activity.findViewById(R.id.pay_with_mpesa));
        waitFor(() -> backend.orders().size() == 1);
        assertEquals("discount", backend.orders().get(0).getString("payment_method"));
        assertFalse(ShadowDialog.getLatestDialog() instanceof PaymentDialog);
    }

    /** An order under the minimum is refused with the minimum-order dialog. */
    @Test
    public void refusesAnOrderUnderTheMinimum() throws Exception {
        // Product 201 is set to 300 before the form opens, which puts the cart of 302 and 201
        // under the 1000 minimum.
        backend.setPrice(201, 300);
        OrderActivity activity = openForm(302, 201);
        describeDropPoint(activity);
        click(activity.findViewById(R.id.pay_with_mpesa));
        String shown = dialogTexts(ShadowDialog.getLatestDialog());
        assertTrue(shown, shown.contains("The order minimum is KES 1,000.00."));
        // settle lets pending work finish, so an order placed late would still show in the count
        // below.
        settle();
        assertEquals(0, backend.orders().size());
    }

    /** A 422 on placing the order: changed prices re-price the cart, close the sheet and store no order. */
    @Test
    public void repricesTheCartWhenTheBackendRefusesChangedPrices() throws Exception {
        OrderActivity activity = openForm(101, 201);
        describeDropPoint(activity);
        // The price changes on the backend after the form has shown the old totals, so placing the
        // order is refused.
        backend.setPrice(101, 4500);
        click(activity.findViewById(R.id.pay_with_mpesa));
        PaymentDialog sheet = (PaymentDialog) ShadowDialog.getLatestDialog();
        waitFor(() -> sheet.findViewById(R.id.mobile_number) != null);
        ((EditText) sheet.findViewById(R.id.mobile_number)).setText("722000111");
        click(sheet.findViewById(R.id.button));
        // The refusal re-prices the cart from the backend: 4500 + 1200 = 5700.
        waitFor(() -> text(activity, R.id.total).equals("KES 5,700.00"));
        assertTrue(shadowOf(sheet).hasBeenDismissed());
        assertEquals(0, backend.orders().size());
    }
}
