/*
 * Checks the gifting catalogue against the local backend. The three gifts must be listed with
 * their photos and brand logos, and a tap on the third must open the custom gift screen carrying
 * that gift as an Order. A load made while the backend is down must show a reloader that lists the
 * gifts once the server is back.
 */
package com.alsatix.android.alsatix.activities;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.alsatix.android.alsatix.R;

import org.junit.Test;

import app.order.model.Order;
import backend.BackendServer;
import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GiftingActivityTest extends AppTest {

    @Test
    public void catalogueListsTheGiftsAndATapOpensTheChosenOne() throws Exception {
        logIn("jane@example.com");
        GiftingActivity activity = launch(GiftingActivity.class, new Intent(app, GiftingActivity.class)).get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The child count is polled rather than the adapter count, so all three rows are laid out
        // before their texts are read.
        waitFor(() -> list.getChildCount() == 3);
        String shown = texts(list);
        assertTrue(shown, shown.contains("Engraved\nHighland Cask 18"));
        ImageView photo = list.getChildAt(2).findViewById(R.id.image), logo = list.getChildAt(2).findViewById(R.id.brand_image);
        // The images arrive after the rows do, so both drawables are polled before the tap.
        waitFor(() -> photo.getDrawable() != null && logo.getDrawable() != null);

        list.getChildAt(2).findViewById(R.id.gift).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CustomGiftActivity.class.getName(), next.getComponent().getClassName());
        // The gift travels as a Parcelable extra. Its type and item name are checked after it is
        // read back.
        Order gift = next.getParcelableExtra("delivery.alsatix.extra:GIFT");
        assertEquals(3, gift.getType());
        assertEquals("Cape Merlot", gift.getItem().getName());
    }

    @Test
    public void failedLoadOffersARetryThatListsTheGifts() throws Exception {
        logIn("jane@example.com");
        backend.stop();
        GiftingActivity activity = launch(GiftingActivity.class, new Intent(app, GiftingActivity.class)).get();
        // The reloader is found by its tag inside relativeLayout, a field the test reads directly.
        waitFor(() -> activity.relativeLayout.findViewWithTag("reloader") != null);
        assertTrue(texts(activity.getWindow().getDecorView()).contains("Couldn't load gifts."));

        backend = BackendServer.start();
        activity.relativeLayout.findViewWithTag("reloader").performClick();
        // The retry must fill the same recyclerView, so the count is polled on the activity's
        // field rather than on a fresh lookup.
        waitFor(() -> activity.recyclerView.getChildCount() == 3);
    }
}
