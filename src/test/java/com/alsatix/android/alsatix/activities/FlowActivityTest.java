/*
 * Drives the launcher screen through its welcome pager, the first settings download, link handling
 * and log out, all against a local backend server. welcome launches the screen and waits for the
 * pager, and shown gathers the texts on the screen. openLink builds a view intent for a Branch
 * link, checks that the system resolves it to this screen, and launches it. The backend and
 * preference store are shared through the base class. Stopping backend makes downloads fail, and a
 * new server is started before any retry. Preference keys are literal strings, so renaming a key
 * breaks these checks.
 */
package com.alsatix.android.alsatix.activities;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.Spinner;

import com.alsatix.android.alsatix.R;
import com.alsatix.android.alsatix.dialogs.CustomDialog;
import com.alsatix.android.alsatix.views.elements.ButtonGroup;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.delivery.PreferenceStore;
import backend.BackendServer;
import io.branch.referral.Branch;
import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher's own jobs: welcome, first settings, the Branch session and log out. */
public class FlowActivityTest extends AppTest {

    private FlowActivity welcome() throws Exception {
        FlowActivity activity = launch(FlowActivity.class, new Intent(app, FlowActivity.class)).get();
        // The pager is polled so the test does not depend on it being present the moment launch
        // returns.
        waitFor(() -> activity.findViewById(R.id.pager) != null);
        return activity;
    }

    private static String shown(android.app.Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    @Test
    public void welcomeSlidesByItselfAndOffersTheShopOnceLoggedIn() throws Exception {
        logIn("jane@example.com");
        FlowActivity activity = welcome();
        ViewPager pager = activity.findViewById(R.id.pager);
        // The pager reaches item 1 without any input, which is what shows that it slides by
        // itself.
        waitFor(() -> pager.getCurrentItem() == 1);

        ButtonGroup buttons = activity.findViewById(R.id.button_group);
        assertEquals("Gifting", buttons.getButton(0).getText().toString());
        // With a user logged in, the group's first button reads as gifting and the second leads to
        // the shop's categories.
        buttons.getButton(1).performClick();
        assertEquals(CategoriesActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void firstSettingsDownloadOffersARetryWhileTheBackendIsDown() throws Exception {
        // The backend is stopped before launch so the first settings download fails. That must
        // show the no-connection text and leave the defaults flag false.
        backend.stop();
        FlowActivity activity = launch(FlowActivity.class, new Intent(app, FlowActivity.class)).get();
        waitFor(() -> shown(activity).contains("No internet connection"));
        assertFalse(PreferenceStore.getInstance(app).getBoolean("delivery.alsatix.extra:DEFAULTS_LOADED"));

        // The new server is assigned back to backend, so the rest of the test and anything else
        // reading that field reaches the running server. The snackbar action then reruns the
        // download.
        backend = BackendServer.start();
        activity.getSnackbar().getView().findViewById(R.id.snackbar_action).performClick();
        waitFor(() -> shown(activity).contains("Sign up"));
        assertTrue(PreferenceStore.getInstance(app).getBoolean("delivery.alsatix.extra:DEFAULTS_LOADED"));
        // The country code comes from the downloaded settings, so it only matches once the retry
        // has succeeded.
        assertEquals("KE", PreferenceStore.getInstance(app).getString("delivery.alsatix.extra:COUNTRY_CODE"));
    }

    /** A Branch link opened from another app: the system starts the screen that takes it. */
    private ActivityController<FlowActivity> openLink(String query) {
        // The query is appended to Branch.LINK_HOST, so invite_code, go_to and the product
        // parameters reach the screen as URI query parameters.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(Branch.LINK_HOST + "?" + query));
        // Resolving through the package manager checks the manifest's intent filter, not only that
        // the activity can be started directly.
        assertEquals(FlowActivity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        return launch(FlowActivity.class, link);
    }

    @Test
    public void branchLinksKeepTheInviteCodeAndOpenTheirScreen() throws Exception {
        loadSettings();
        FlowActivity gifting = openLink("invite_code=JANE1&go_to=gifting").get();
        waitFor(() -> shadowOf(gifting).peekNextStartedActivity() != null);
        // The invite code must be stored, and the go_to value gifting must select the gifting
        // screen.
        assertEquals("JANE1", PreferenceStore.getInstance(app).getString("delivery.alsatix.extra:INVITE_CODE"));
        assertEquals(GiftingActivity.class.getName(), shadowOf(gifting).getNextStartedActivity().getComponent().getClassName());
        // Choosing sign-up from the menu must prefill the form's invite code field with the stored
        // code.
        shadowOf(gifting).clickMenuItem(R.id.action_signup);
        waitFor(() -> gifting.findViewById(R.id.invite_code) != null);
        assertEquals("JANE1", ((EditText) gifting.findViewById(R.id.invite_code)).getText().toString());

        // a shared product: logged out, the user is asked to log in, then goes on to it
        FlowActivity shared = openLink("product_id=103&product_name=Glen%20Moray%20Reserve&sharer_id=1").get();
        // Logged out, the link raises a dialog whose prompt names the product from product_name,
        // with %20 decoded to a space.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        String prompt = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(prompt, prompt.contains("Please log in to view Glen Moray Reserve."));
        ((CustomDialog) ShadowDialog.getLatestDialog()).getButtonGroup().getButton(0).performClick();
        shadowOf(shared).clickMenuItem(R.id.action_login);
        // The number is typed without a dial code, so the test waits until the spinner has entries
        // as well as the password field.
        waitFor(() -> shared.findViewById(R.id.password) != null && ((Spinner) shared.findViewById(R.id.dial_code)).getCount() > 0);
        ((EditText) shared.findViewById(R.id.mobile_number)).setText("712345678");
        ((EditText) shared.findViewById(R.id.password)).setText("secret123");
        ((ButtonGroup) shared.findViewById(R.id.button_group)).getButton(0).performClick();
        // After log in the screen finishes and starts the product screen. The product id and
        // sharer id travel inside a destination-extras bundle, not as top-level extras.
        waitFor(shared::isFinishing);
        Intent product = shadowOf(shared).getNextStartedActivity();
        assertEquals(ProductActivity.class.getName(), product.getComponent().getClassName());
        assertEquals(103, product.getBundleExtra("delivery.alsatix.extra:DESTINATION_EXTRAS").getInt("delivery.alsatix.extra:PRODUCT_ID"));
        assertEquals(1, product.getBundleExtra("delivery.alsatix.extra:DESTINATION_EXTRAS").getInt("delivery.alsatix.extra:SHARER_ID"));

        // logged in, the link opens the product at once, and only once
        ActivityController<FlowActivity> controller = openLink("product_id=103&sharer_id=1");
        // Logged in, no prompt appears and the product screen starts directly.
        FlowActivity again = controller.get();
        waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals(ProductActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        // The lifecycle is cycled on the same link intent and settle runs pending work. No second
        // start means the link is acted on only once.
        controller.pause().stop().restart().start().resume();
        settle();
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void logOutForgetsTheUserAndShowsTheWelcome() throws Exception {
        logIn("jane@example.com");
        FlowActivity activity = welcome();
        // Logging out must remove the access token and the stored user, then restart this screen
        // on the welcome flow.
        shadowOf(activity).clickMenuItem(R.id.action_logout);
        waitFor(activity::isFinishing);

        PreferenceStore prefs = PreferenceStore.getInstance(app);
        assertFalse(prefs.contains("delivery.alsatix.extra:ACCESS_TOKEN"));
        assertFalse(prefs.contains("delivery.alsatix.extra:AUTH_USER"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FlowActivity.class.getName(), next.getComponent().getClassName());
        // The flow key and its value use a dot where other keys use a colon, so they have to be
        // matched exactly.
        assertEquals("delivery.alsatix.extra.WELCOME_FLOW", next.getStringExtra("delivery.alsatix.extra.FLOW"));
    }
}
