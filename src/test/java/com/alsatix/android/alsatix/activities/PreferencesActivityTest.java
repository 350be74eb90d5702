/*
 * Tests PreferencesActivity: a chosen display currency is stored, uploaded to the backend and used
 * by prices on other screens; editing the profile runs through FlowActivity with prefilled fields,
 * a password rule and re-verification of a new phone by code; failures keep local state and offer
 * a retry; guests are sent to log in. The prefs field is set by open and read by later waits, so
 * open must run before any prefs check. The helpers at the end read the current FlowActivity page
 * from its fragment container.
 */
package com.alsatix.android.alsatix.activities;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alsatix.android.alsatix.R;
import com.alsatix.android.alsatix.dialogs.CustomDialog;
import com.alsatix.android.alsatix.views.elements.ButtonGroup;
import com.alsatix.android.alsatix.views.elements.OtpView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.delivery.PreferenceStore;
import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Display currency and edit profile, from the preferences screen. */
public class PreferencesActivityTest extends AppTest {

    /**
     * Set by open and null before it runs.
     */
    private PreferenceStore prefs;

    private PreferencesActivity open() {
        prefs = PreferenceStore.getInstance(app);
        return launch(PreferencesActivity.class, new Intent(app, PreferencesActivity.class)).get();
    }

    @Test
    public void aChosenCurrencyIsUploadedAndPricesShowConverted() throws Exception {
        logIn("jane@example.com");
        ActivityController<ProductActivity> product = launch(ProductActivity.class,
                new Intent(app, ProductActivity.class).putExtra("delivery.alsatix.extra:PRODUCT_ID", 102));
        // Product 102 is shown as 7900 KES before any currency is chosen.
        waitFor(() -> product.get().price.getText().toString().equals("KES 7,900.00"));
        shadowOf(product.get()).clickMenuItem(R.id.action_currency);
        assertEquals(PreferencesActivity.class.getName(), shadowOf(product.get()).getNextStartedActivity().getComponent().getClassName());
        // The product screen is paused here and resumed later so it redraws in the new currency.
        product.pause();

        PreferencesActivity activity = open();
        // The twelve currencies load asynchronously, and the country spinner stays disabled.
        waitFor(() -> activity.currencySpinner.getCount() == 12);
        assertFalse(activity.countrySpinner.isEnabled());
        // every country in the list has its currency's name
        for (int i = 0; i < 12; i++) {
            // Rows are built straight from the adapter so every row is checked, not only the
            // selected one.
            View row = activity.currencySpinner.getAdapter().getDropDownView(i, null, activity.currencySpinner);
            assertFalse(i + "", ((TextView) row.findViewById(R.id.country_name)).getText().toString().isEmpty());
        }
        // the stored Kenyan row's own upload is answered first
        waitFor(() -> prefs.getBoolean("delivery.alsatix.extra:CURRENCY_SAVED"));
        // Position 10 is the US Dollar row, as the next wait confirms.
        activity.currencySpinner.setSelection(10);
        waitFor(() -> texts(activity.currencySpinner).contains("US Dollar"));
        // CURRENCY_SAVED turns true again only after the new upload is answered, and the backend
        // then holds USD.
        waitFor(() -> prefs.getBoolean("delivery.alsatix.extra:CURRENCY_SAVED"));
        waitFor(() -> "USD".equals(backend.user("jane@example.com").getString("currency_code")));

        // 7900 KES at the stored rate of 0.0077
        product.resume();
        // 7900 × 0.0077 = 60.83, so only the prefix is compared.
        assertTrue(product.get().price.getText().toString(), product.get().price.getText().toString().startsWith("USD 60.8"));
    }

    @Test
    public void editProfileIsPrefilledRefusesAShortPasswordAndReverifiesANewPhone() throws Exception {
        logIn("jane@example.com");
        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS);
        PreferencesActivity activity = open();
        activity.findViewById(R.id.edit_profile).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        // The started intent is launched as FlowActivity to drive the edit.
        FlowActivity flow = launch(FlowActivity.class, shadowOf(activity).getNextStartedActivity()).get();
        // The page view and its prefilled number arrive asynchronously.
        waitFor(() -> page(flow) != null && page(flow).getView() != null && !field(flow, R.id.mobile_number).isEmpty());
        assertEquals("Jane Doe", field(flow, R.id.name));
        assertEquals("jane@example.com", field(flow, R.id.email_address));
        assertEquals("712345678", field(flow, R.id.mobile_number));
        // The birth-year field is hidden when editing a profile.
        assertFalse(page(flow).getView().findViewById(R.id.birth_year).isShown());

        // An 8-character minimum is enforced on the page, before anything is sent.
        type(flow, R.id.password, "short");
        submit(flow);
        assertTrue(texts(page(flow).getView()).contains("Your password needs to be at least 8 characters long."));

        // With the password cleared the form passes, and the new number leads to a code page.
        type(flow, R.id.password, "");
        type(flow, R.id.mobile_number, "722000111");
        submit(flow);
        waitFor(() -> page(flow) != null && page(flow).getView() != null && page(flow).getView().findViewById(R.id.otp_view) != null);
        assertTrue(texts(page(flow).getView()).contains("Enter the code we sent to +254722000111"));
        ((OtpView) page(flow).getView().findViewById(R.id.otp_view)).setOTP(backend.lastCode("+254722000111"));
        waitFor(flow::isFinishing);
        assertEquals("+254722000111", prefs.getJsonObject("delivery.alsatix.extra:AUTH_USER")
                .getJSONArray("mobiles").getJSONObject(0).getString("number"));
        assertEquals(PreferencesActivity.class.getName(), shadowOf(flow).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFailedUploadStaysUnsavedAndAFailedEditOffersARetry() throws Exception {
        logIn("jane@example.com");
        String token = PreferenceStore.getInstance(app).getString("delivery.alsatix.extra:ACCESS_TOKEN");
        // A revoked token makes uploads and the profile request fail; the original is kept to
        // restore it.
        PreferenceStore.getInstance(app).putString("delivery.alsatix.extra:ACCESS_TOKEN", "revoked");
        PreferencesActivity activity = open();
        waitFor(() -> activity.currencySpinner.getCount() == 12);
        activity.currencySpinner.setSelection(10);
        // The currency is still stored locally even though its upload fails.
        waitFor(() -> "USD".equals(prefs.getString("delivery.alsatix.extra:CURRENCY_CODE")));
        settle();
        // kept for the next connection change to upload
        assertFalse(prefs.getBoolean("delivery.alsatix.extra:CURRENCY_SAVED"));
        assertEquals("KES", backend.user("jane@example.com").getString("currency_code"));

        // Opening the profile edit needs the backend, so it fails with an error dialog; button 1
        // retries after the token is restored.
        activity.findViewById(R.id.edit_profile).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Something went wrong."));
        prefs.putString("delivery.alsatix.extra:ACCESS_TOKEN", token);
        ((CustomDialog) ShadowDialog.getLatestDialog()).getButtonGroup().getButton(1).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(FlowActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void guestsAreAskedToLogInFirst() throws Exception {
        loadSettings();
        // Each screen that needs a login sends a guest to FlowActivity with its own simple name as
        // DESTINATION and finishes.
        for (Class<? extends BaseActivity> screen : new Class[]{PreferencesActivity.class, NotificationsActivity.class, OrdersActivity.class}) {
            BaseActivity activity = launch(screen, new Intent(app, screen)).get();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(FlowActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(screen.getSimpleName(), next.getStringExtra("delivery.alsatix.extra:DESTINATION"));
            assertTrue(activity.isFinishing());
        }
    }

    private static Fragment page(FlowActivity flow) {
        // The current page is the fragment in relativeLayoutContainer, which can be null while the
        // flow changes pages.
        return flow.getSupportFragmentManager().findFragmentById(R.id.relativeLayoutContainer);
    }

    private static String field(FlowActivity flow, int id) {
        return ((EditText) page(flow).getView().findViewById(id)).getText().toString();
    }

    private static void type(FlowActivity flow, int id, String text) {
        ((EditText) page(flow).getView().findViewById(id)).setText(text);
    }

    private static void submit(FlowActivity flow) {
        ((ButtonGroup) page(flow).getView().findViewById(R.id.button_group)).getButton(0).performClick();
    }
}
