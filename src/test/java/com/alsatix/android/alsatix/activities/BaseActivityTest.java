/*
 * Exercises behaviour shared by every screen through BaseActivity. It covers the options menu's
 * visible items and targets per screen and login state, the contact dialog's tappable number and
 * email, the one-time update reminder, the logout progress and error dialogs with retry, and
 * per-screen session ids. Screens run against the fake backend and are inspected through
 * Robolectric shadows, with waits for menus and dialogs that appear asynchronously.
 */
package com.alsatix.android.alsatix.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.alsatix.android.alsatix.R;
import com.alsatix.android.alsatix.dialogs.CustomDialog;
import com.alsatix.android.alsatix.dialogs.ProgressDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.delivery.PreferenceStore;
import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Contact us, the update reminder, the options menu, the dialogs and the session ids. */
public class BaseActivityTest extends AppTest {

    /**
     * Prefix shared by the preference keys the screens read and write, joined to names such as
     * SHOW_UPDATE_REMINDER.
     */
    private static final String K = "delivery.alsatix.extra:";

    /**
     * Fires the menu item and returns the intent it started. getNextStartedActivity consumes that
     * intent, so successive calls each see only their own item's intent, and an item that starts
     * nothing yields null.
     */
    private static Intent opened(Activity from, int item) {
        ((BaseActivity) from).menu.performIdentifierAction(item, 0);
        return shadowOf(from).getNextStartedActivity();
    }

    /**
     * Needs the menu already built, which is why every test first waits for menu to be non-null.
     */
    private static boolean shown(Activity on, int item) {
        return ((BaseActivity) on).menu.findItem(item).isVisible();
    }

    /**
     * Goes through the window's decor view, the root of everything the dialog draws; callers only
     * test the result with contains.
     */
    private static String dialogText(Dialog dialog) {
        return texts(dialog.getWindow().getDecorView());
    }

    @Test
    public void menuOfALoggedInUserOpensEachScreen() throws Exception {
        // A logged-in user on the gifting screen gets logout but not gifting, login or signup.
        // Each remaining item starts its own activity, with invite friends going through
        // FlowActivity with the invite flow.
        logIn("jane@example.com");
        GiftingActivity gifting = launch(GiftingActivity.class, new Intent(app, GiftingActivity.class)).get();
        waitFor(() -> gifting.menu != null);

        assertFalse(shown(gifting, R.id.action_gifting));
        assertFalse(shown(gifting, R.id.action_login));
        assertFalse(shown(gifting, R.id.action_signup));
        assertTrue(shown(gifting, R.id.action_logout));
        assertEquals(CategoriesActivity.class.getName(), opened(gifting, R.id.action_shop).getComponent().getClassName());
        assertEquals(OrdersActivity.class.getName(), opened(gifting, R.id.action_orders).getComponent().getClassName());
        assertEquals(NotificationsActivity.class.getName(), opened(gifting, R.id.action_notifications).getComponent().getClassName());
        assertEquals(PreferencesActivity.class.getName(), opened(gifting, R.id.action_edit_profile).getComponent().getClassName());
        Intent invite = opened(gifting, R.id.action_invite_friends);
        assertEquals(FlowActivity.class.getName(), invite.getComponent().getClassName());
        assertEquals("delivery.alsatix.extra.INVITE_FRIENDS_FLOW", invite.getStringExtra("delivery.alsatix.extra.FLOW"));
    }

    @Test
    public void menuFollowsTheScreenAndTheVisitor() throws Exception {
        // Starts as a visitor with only settings loaded, so the welcome screen offers login and
        // signup and hides the account items. After logIn, the products screen adds currency and
        // search, and currency leads to PreferencesActivity.
        loadSettings();
        FlowActivity welcome = launch(FlowActivity.class, new Intent(app, FlowActivity.class)).get();
        waitFor(() -> welcome.menu != null);
        assertTrue(shown(welcome, R.id.action_login));
        assertTrue(shown(welcome, R.id.action_signup));
        assertFalse(shown(welcome, R.id.action_orders));
        assertFalse(shown(welcome, R.id.action_notifications));
        assertFalse(shown(welcome, R.id.action_logout));
        assertFalse(shown(welcome, R.id.action_currency));
        assertEquals(GiftingActivity.class.getName(), opened(welcome, R.id.action_gifting).getComponent().getClassName());

        logIn("jane@example.com");
        ProductsActivity products = launch(ProductsActivity.class, new Intent(app, ProductsActivity.class)).get();
        waitFor(() -> products.menu != null);
        assertTrue(shown(products, R.id.action_currency));
        assertTrue(shown(products, R.id.action_search));
        assertFalse(shown(products, R.id.action_shop));
        assertFalse(shown(products, R.id.action_login));
        assertEquals(PreferencesActivity.class.getName(), opened(products, R.id.action_currency).getComponent().getClassName());
    }

    @Test
    public void contactUsShowsTheStoredNumberAndEmailToTap() throws Exception {
        logIn("jane@example.com");
        GiftingActivity gifting = launch(GiftingActivity.class, new Intent(app, GiftingActivity.class)).get();
        waitFor(() -> gifting.menu != null);
        gifting.menu.performIdentifierAction(R.id.action_contact_us, 0);

        // The latest dialog is the contact dialog just opened by the menu action; its message
        // holds the number and the email as clickable spans, phone first.
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(R.id.message);
        Spanned text = (Spanned) message.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertTrue(text.toString().contains("+254700000000"));
        assertEquals(2, links.length);
        // Running each span's onClick starts an intent carrying a tel: URI for the first span and
        // a mailto: URI for the second.
        links[0].onClick(message);
        assertEquals("tel:+254700000000", shadowOf(gifting).getNextStartedActivity().getData().toString());
        links[1].onClick(message);
        assertEquals("mailto:help@shop.example", shadowOf(gifting).getNextStartedActivity().getData().toString());
        ((CustomDialog) dialog).getButtonGroup().getButton(0).performClick();
        assertFalse(dialog.isShowing());

        // a settings answer without an email stored the number alone
        PreferenceStore.getInstance(app).remove(K + "CONTACT_EMAIL");
        // Opening the dialog again reads the preferences afresh, so the removed email leaves a
        // single span.
        gifting.menu.performIdentifierAction(R.id.action_contact_us, 0);
        text = (Spanned) ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText();
        assertTrue(text.toString().contains("+254700000000"));
        assertEquals(1, text.getSpans(0, text.length(), ClickableSpan.class).length);
    }

    @Test
    public void updateReminderShowsOnceWhenTheFlagSaysSo() throws Exception {
        loadSettings();
        PreferenceStore.getInstance(app).putBoolean(K + "SHOW_UPDATE_REMINDER", true);
        FlowActivity flow = launch(FlowActivity.class, new Intent(app, FlowActivity.class)).get();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && dialogText(ShadowDialog.getLatestDialog()).contains(app.getString(R.string.update_message)));
        CustomDialog reminder = (CustomDialog) ShadowDialog.getLatestDialog();
        // The flag is cleared once the reminder shows, which is what keeps the second launch below
        // silent.
        assertFalse(PreferenceStore.getInstance(app).getBoolean(K + "SHOW_UPDATE_REMINDER"));
        reminder.getButtonGroup().getButton(0).performClick();
        // Button 0 opens the store listing for this package through a market URI.
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(flow).getNextStartedActivity().getData().toString());

        // Clearing the shadow's record makes a null latest dialog proof that the second launch
        // showed none.
        ShadowDialog.reset();
        launch(FlowActivity.class, new Intent(app, FlowActivity.class));
        settle();
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    /** One screen opens another: the first stops after the second starts, and the reminder still comes. */
    @Test
    public void updateReminderComesOnAScreenOpenedFromAnother() throws Exception {
        loadSettings();
        PreferenceStore.getInstance(app).putBoolean(K + "SHOW_UPDATE_REMINDER", true);
        ActivityController<FlowActivity> first = launch(FlowActivity.class, new Intent(app, FlowActivity.class));
        first.pause();
        launch(FlowActivity.class, new Intent(app, FlowActivity.class));
        // The wait below passes only if this late stop of the first screen still lets the reminder
        // appear.
        first.stop();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && dialogText(ShadowDialog.getLatestDialog()).contains(app.getString(R.string.update_message)));
    }

    @Test
    public void failedLogoutShowsProgressThenAnErrorToRetryOrDismiss() throws Exception {
        logIn("jane@example.com");
        // The base URL is kept so the property can point at the stopped server once the screen is
        // up.
        String base = backend.baseUrl();
        GiftingActivity gifting = launch(GiftingActivity.class, new Intent(app, GiftingActivity.class)).get();
        waitFor(() -> gifting.menu != null);
        backend.stop();
        System.setProperty("alsatix.backend", base);

        gifting.menu.performIdentifierAction(R.id.action_logout, 0);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(dialogText(progress).contains(app.getString(R.string.logging_out)));
        // Back does not dismiss the progress dialog while the logout request is pending.
        progress.onBackPressed();
        assertTrue(progress.isShowing());

        // Once the request fails against the stopped server, the error dialog takes the place of
        // the progress dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog);
        assertFalse(progress.isShowing());
        CustomDialog error = (CustomDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialogText(error).contains(app.getString(R.string.generic_server_down)));
        // Button 1 retries: the error closes and a new progress dialog takes its place.
        error.getButtonGroup().getButton(1).performClick();
        assertFalse(error.isShowing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);

        // The second error is a new dialog, hence the check against error; button 0 dismisses it.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog && ShadowDialog.getLatestDialog() != error);
        ((CustomDialog) ShadowDialog.getLatestDialog()).getButtonGroup().getButton(0).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The access token stays stored because no logout attempt reached the server.
        assertTrue(PreferenceStore.getInstance(app).contains(K + "ACCESS_TOKEN"));
    }

    @Test
    public void eachScreenTagsItsRequestsWithItsOwnSessionIdAndCancelsThemOnStop() throws Exception {
        logIn("jane@example.com");
        // left at once, before the answers come
        ActivityController<GiftingActivity> first = Robolectric.buildActivity(GiftingActivity.class, new Intent(app, GiftingActivity.class)).create().start().stop();
        GiftingActivity second = launch(GiftingActivity.class, new Intent(app, GiftingActivity.class)).get();
        // By the time the second screen's items arrive, the first screen's answers would also have
        // come, so an empty list there shows its requests were cancelled on stop.
        waitFor(() -> second.items.size() > 0);
        assertEquals(0, first.get().items.size());

        // Eight characters from 0-9 and a-z, distinct per screen, since these ids are what
        // separate the two screens' requests.
        assertTrue(second.getSessionId().matches("[0-9a-z]{8}"));
        assertNotEquals(first.get().getSessionId(), second.getSessionId());
    }
}
