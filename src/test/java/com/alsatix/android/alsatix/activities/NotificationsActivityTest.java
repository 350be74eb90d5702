/*
 * Tests the notifications list against the local backend. It covers two pages shown with relative
 * times, taps that open the linked screen or stay put, an empty list, a failed load with a retry,
 * and a first load that survives leaving the screen. open launches the screen, and row finds the
 * tappable part of the row showing a message. The access token in the preference store decides
 * whose notices the backend returns, so the tests swap it to get an empty or a failing load.
 */
package com.alsatix.android.alsatix.activities;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alsatix.android.alsatix.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.net.HttpURLConnection;
import java.net.URL;

import app.delivery.PreferenceStore;
import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The notifications list. */
public class NotificationsActivityTest extends AppTest {

    private NotificationsActivity open() {
        return launch(NotificationsActivity.class, new Intent(app, NotificationsActivity.class)).get();
    }

    @Test
    public void listsBothPagesWithTimesAndATapOpensItsScreen() throws Exception {
        logIn("jane@example.com");
        NotificationsActivity activity = open();
        RecyclerView list = activity.recyclerView;
        // the stand-in pages by 5: the seven notices need page 2 too
        waitFor(() -> list.getAdapter().getItemCount() == 7 && !activity.loading);
        String shown = texts(list);
        assertTrue(shown, shown.contains("Highland Cask 18 is now in stock\n1 hr. ago"));
        assertTrue(shown, shown.contains("Fresh wines in the Wine aisle\n10 hr. ago"));

        // The tap lands on the row's linear_layout. The product screen opens with product id 102
        // as a top-level extra, not inside a bundle.
        row(list, "Highland Cask 18 is now in stock").performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(102, opened.getIntExtra("delivery.alsatix.extra:PRODUCT_ID", 0));

        // the last one, from page 2, points at this very list: a tap stays here
        list.scrollToPosition(6);
        waitFor(() -> texts(list).contains("Your updates are listed here"));
        row(list, "Your updates are listed here").performClick();
        settle();
        // settle runs pending work first, so an empty queue of started activities shows that the
        // tap opened nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void anEmptyListSaysSoAndAFailedLoadOffersARetry() throws Exception {
        loadSettings();
        PreferenceStore prefs = PreferenceStore.getInstance(app);
        // A new user is signed up by HTTP straight to the backend, without any app screen. A 200
        // response is required before its token is used.
        HttpURLConnection signUp = (HttpURLConnection) new URL(backend.baseUrl() + "/api.service.example/users").openConnection();
        signUp.setRequestMethod("POST");
        signUp.setDoOutput(true);
        signUp.setRequestProperty("Content-Type", "application/json");
        signUp.getOutputStream().write(("{\"name\":\"Otieno Kamau\",\"email\":\"otieno@example.com\",\"number\":\"+254722000111\","
                + "\"password\":\"longenough\",\"birth_year\":\"1990\"}").getBytes("UTF-8"));
        assertEquals(200, signUp.getResponseCode());
        // The new user's token becomes the access token, so the list loads for a user who has no
        // notices.
        prefs.putString("delivery.alsatix.extra:ACCESS_TOKEN", backend.signIn("otieno@example.com"));
        NotificationsActivity empty = open();
        waitFor(() -> texts(empty.getWindow().getDecorView()).contains("No notifications found."));
        empty.finish();

        logIn("jane@example.com");
        String token = prefs.getString("delivery.alsatix.extra:ACCESS_TOKEN");
        // An unknown token makes the load fail. The real token is restored before the retry so the
        // reload succeeds.
        prefs.putString("delivery.alsatix.extra:ACCESS_TOKEN", "revoked");
        NotificationsActivity activity = open();
        waitFor(() -> texts(activity.getWindow().getDecorView()).contains("Couldn't load notifications."));

        prefs.putString("delivery.alsatix.extra:ACCESS_TOKEN", token);
        // The reloader is looked up with the reloader string resource as its tag.
        activity.relativeLayout.findViewWithTag(activity.getString(R.string.reloader)).performClick();
        waitFor(() -> activity.recyclerView.getAdapter().getItemCount() == 7);
    }

    @Test
    public void leftWhileTheFirstPageLoadsItLoadsOnReturn() throws Exception {
        logIn("jane@example.com");
        // left at once, before the answer comes
        ActivityController<NotificationsActivity> screen = Robolectric.buildActivity(NotificationsActivity.class, new Intent(app, NotificationsActivity.class)).create().start().stop();
        settle();
        screen.restart().start().resume();
        // After the return, notifications must be filled and loading false, which shows the first
        // load was not lost.
        waitFor(() -> !screen.get().notifications.isEmpty() && !screen.get().loading);
        screen.pause().stop().destroy();
    }

    /** The tappable part of the row that shows the message. */
    private static View row(RecyclerView list, String message) {
        // Only laid-out children are searched. A row that is off screen is not found, and the
        // error then lists every text that is shown.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).startsWith(message)) {
                return list.getChildAt(i).findViewById(R.id.linear_layout);
            }
        }
        throw new AssertionError(message + " not shown in\n" + texts(list));
    }
}
