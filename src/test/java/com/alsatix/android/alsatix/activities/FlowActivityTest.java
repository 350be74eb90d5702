package com.alsatix.android.alsatix.activities;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.alsatix.android.alsatix.R;
import com.alsatix.android.alsatix.views.elements.ButtonGroup;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import app.delivery.PreferenceStore;
import backend.BackendServer;
import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher's own jobs: welcome (J1), first settings (J2), Branch session (J10), log out (J11). */
public class FlowActivityTest extends AppTest {

    private FlowActivity welcome() throws Exception {
        FlowActivity activity = launch(FlowActivity.class, new Intent(app, FlowActivity.class)).get();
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
        waitFor(() -> pager.getCurrentItem() == 1);

        ButtonGroup buttons = activity.findViewById(R.id.button_group);
        assertEquals("Gifting", buttons.getButton(0).getText().toString());
        buttons.getButton(1).performClick();
        assertEquals(CategoriesActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void firstSettingsDownloadOffersARetryWhileTheBackendIsDown() throws Exception {
        backend.stop();
        FlowActivity activity = launch(FlowActivity.class, new Intent(app, FlowActivity.class)).get();
        waitFor(() -> shown(activity).contains("No internet connection"));
        assertFalse(PreferenceStore.getInstance(app).getBoolean("delivery.alsatix.extra:DEFAULTS_LOADED"));

        backend = BackendServer.start();
        activity.getSnackbar().getView().findViewById(R.id.snackbar_action).performClick();
        waitFor(() -> shown(activity).contains("Sign up"));
        assertTrue(PreferenceStore.getInstance(app).getBoolean("delivery.alsatix.extra:DEFAULTS_LOADED"));
        assertEquals("KE", PreferenceStore.getInstance(app).getString("delivery.alsatix.extra:COUNTRY_CODE"));
    }

    @Test
    public void branchSessionKeepsTheInviteCodeAndOpensItsLink() throws Exception {
        loadSettings();
        FlowActivity activity = welcome();
        BranchInitListener listener = new BranchInitListener(activity);

        listener.onInitFinished(new JSONObject("{\"invite_code\":\"JANE1\",\"go_to\":\"gifting\"}"), null);
        assertEquals("JANE1", PreferenceStore.getInstance(app).getString("delivery.alsatix.extra:INVITE_CODE"));
        assertEquals(GiftingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // a shared product: logged out, the user is asked to log in, and the product is kept as the destination
        listener.onInitFinished(new JSONObject("{\"product_id\":\"3\",\"product_name\":\"Tusker\",\"sharer_id\":1}"), null);
        String prompt = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(prompt, prompt.contains("Please log in to view Tusker."));
        assertEquals(ProductActivity.TAG, activity.destination);

        logIn("jane@example.com");
        listener.onInitFinished(new JSONObject("{\"product_id\":\"3\",\"sharer_id\":1}"), null);
        Intent product = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductActivity.class.getName(), product.getComponent().getClassName());
        assertEquals(3, product.getBundleExtra("delivery.alsatix.extra:DESTINATION_EXTRAS").getInt("delivery.alsatix.extra:PRODUCT_ID"));
        assertEquals(1, product.getBundleExtra("delivery.alsatix.extra:DESTINATION_EXTRAS").getInt("delivery.alsatix.extra:SHARER_ID"));
    }

    @Test
    public void logOutForgetsTheUserAndShowsTheWelcome() throws Exception {
        logIn("jane@example.com");
        FlowActivity activity = welcome();
        shadowOf(activity).clickMenuItem(R.id.action_logout);
        waitFor(activity::isFinishing);

        PreferenceStore prefs = PreferenceStore.getInstance(app);
        assertFalse(prefs.contains("delivery.alsatix.extra:ACCESS_TOKEN"));
        assertFalse(prefs.contains("delivery.alsatix.extra:AUTH_USER"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FlowActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("delivery.alsatix.extra.WELCOME_FLOW", next.getStringExtra("delivery.alsatix.extra.FLOW"));
    }
}
