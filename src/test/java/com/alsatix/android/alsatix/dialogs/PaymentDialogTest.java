/*
 * Drives the payment sheet opened from the order screen: the mobile money tab reading the typed
 * number, and the card tab checking the form and placing a card order. openSheet fills a cart with
 * two products and launches the order screen with a destination bundle of supplier, delivery fee
 * and location. It then waits for the screen to load, opens the sheet and keeps the activity in a
 * field, so tests can read the screens it starts. The backend records each order placed, and the
 * tests read those records back.
 */
package com.alsatix.android.alsatix.dialogs;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.alsatix.android.alsatix.R;
import com.alsatix.android.alsatix.activities.OrderActivity;
import com.alsatix.android.alsatix.rave.RavePayActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import app.order.model.Supplier;
import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PaymentDialogTest extends AppTest {

    /**
     * Set by openSheet; the card test reads from it the activity started for result.
     */
    private OrderActivity activity;

    /** The payment sheet of a two-product order to Sarit Centre, as the order screen's M-Pesa button opens it. */
    private PaymentDialog openSheet() throws Exception {
        logIn("jane@example.com");
        fillCart(101, 201);
        Bundle to = new Bundle();
        to.putParcelable("delivery.alsatix.extra:ORDER_SUPPLIER", new Supplier(1));
        // A delivery fee of 250 in KES for supplier 1, at the given latitude and longitude.
        to.putDouble("delivery.alsatix.extra:DELIVERY_AMOUNT", 250);
        to.putString("delivery.alsatix.extra:DELIVERY_CURRENCY", "KES");
        to.putDouble("delivery.alsatix.extra:LOCATION_LATITUDE", -1.2608);
        to.putDouble("delivery.alsatix.extra:LOCATION_LONGITUDE", 36.8023);
        activity = launch(OrderActivity.class, new Intent(app, OrderActivity.class).putExtra("delivery.alsatix.extra:DESTINATION_EXTRAS", to)).get();
        // The discount checkbox shows once the order screen has loaded, so the form is ready.
        waitFor(() -> activity.findViewById(R.id.discount_checkbox).isShown());
        ((EditText) activity.findViewById(R.id.location_description)).setText("Gate B");
        click(activity.findViewById(R.id.pay_with_mpesa));
        PaymentDialog sheet = (PaymentDialog) ShadowDialog.getLatestDialog();
        // The sheet lays out its views after showing, so the dial code field may be missing at
        // first.
        waitFor(() -> sheet.findViewById(R.id.dial_code) != null);
        return sheet;
    }

    /** A number typed with a plus or spaces is refused as invalid, not a crash. */
    @Test
    public void readsTheMobileNumberAsTyped() throws Exception {
        PaymentDialog sheet = openSheet();
        EditText number = sheet.findViewById(R.id.mobile_number);
        number.setText("+254 722 000 111");
        click(sheet.findViewById(R.id.button));
        // The refusal stays on the sheet and places no order; the single order read below is the
        // second attempt's.
        assertTrue(texts(sheet.getWindow().getDecorView()).contains("Please enter a valid mobile number."));
        number.setText("722000111");
        click(sheet.findViewById(R.id.button));
        waitFor(() -> backend.orders().size() == 1);
        // The dial code is put before the digits typed: +254 and 722000111 give +254722000111.
        assertEquals("+254722000111", backend.orders().get(0).getString("msisdn"));
    }

    /** The card tab shows an error for an unfilled card, and places a filled card's order for payment. */
    @Test
    public void placesACardOrderFromTheCardTab() throws Exception {
        PaymentDialog sheet = openSheet();
        ((ViewPager) sheet.findViewById(R.id.pager)).setCurrentItem(2);
        click(sheet.findViewById(R.id.button));
        assertTrue(texts(sheet.getWindow().getDecorView()).contains("Please enter valid card details."));
        settle();
        // settle runs first, so any request the empty form might have sent would already have
        // arrived.
        assertEquals(0, backend.orders().size());

        ((EditText) sheet.findViewById(R.id.bt_card_form_card_number)).setText("4111111111111111");
        ((EditText) sheet.findViewById(R.id.bt_card_form_expiration)).setText("12" + (Calendar.getInstance().get(Calendar.YEAR) % 100 + 5));
        ((EditText) sheet.findViewById(R.id.bt_card_form_cvv)).setText("123");
        click(sheet.findViewById(R.id.button));
        // Waits for the screen started for result, then checks that it is the payment screen and
        // that the recorded order pays by card.
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        assertEquals(RavePayActivity.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
        assertEquals("card", backend.orders().get(0).getString("payment_method"));
    }
}
