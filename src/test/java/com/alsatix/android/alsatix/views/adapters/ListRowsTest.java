/*
 * Exercises actions that list rows handle themselves. A long press on + or - changes the quantity
 * by one and queues a repeat. Lifting the finger, or the cancel sent when the list takes over the
 * touch, must drop that repeat. Pressing Received on an order card shows a progress dialog, which
 * must close again when the backend rejects the request.
 */
package com.alsatix.android.alsatix.views.adapters;

import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;

import com.alsatix.android.alsatix.R;
import com.alsatix.android.alsatix.activities.OrdersActivity;
import com.alsatix.android.alsatix.activities.ProductsActivity;
import com.alsatix.android.alsatix.activities.ShopScreens;

import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import app.order.model.Basket;
import app.order.model.Cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The rows' own actions: the held +/- and an order's Received. */
public class ListRowsTest extends ShopScreens {

    @Test
    public void holdEndsOnTheLiftAndWhenTheListTakesTheGesture() throws Exception {
        ProductsActivity activity = beer();
        // frames wait for the clock, so time goes on even while a hold keeps adding
        ShadowChoreographer.setPaused(true);
        CollectionRVAdapter.ProductViewHolder row = (CollectionRVAdapter.ProductViewHolder) page(activity, 2).findViewHolderForAdapterPosition(1);
        Cart cart = Cart.getInstance(app);
        int id = row.product.getItemId();

        // the long press adds one and queues the next; lifted before it comes, nothing more is added
        row.add.performLongClick();
        touch(row.add, MotionEvent.ACTION_UP);
        // Half a second passes, in which a repeat still queued would have added more.
        idleFor(500);
        assertEquals(1, cart.getQuantity(id));
        // a list that takes over the gesture sends a cancel: that ends a hold as a lift does
        row.add.performLongClick();
        touch(row.add, MotionEvent.ACTION_CANCEL);
        idleFor(500);
        // The quantity goes from 1 to 2: the long press added one, and the cancel dropped the
        // repeat.
        assertEquals(2, cart.getQuantity(id));
        row.remove.performLongClick();
        touch(row.remove, MotionEvent.ACTION_CANCEL);
        idleFor(500);
        // The - hold brings the quantity back from 2 to 1 and stops the same way.
        assertEquals(1, cart.getQuantity(id));
    }

    @Test
    public void failedReceivedClosesItsProgressDialog() throws Exception {
        logIn("jane@example.com");
        OrdersActivity activity = launch(OrdersActivity.class, new Intent(app, OrdersActivity.class)).get();
        // The card is built by hand rather than taken from the list, so its order and its button
        // can be set directly.
        CollectionRVAdapter.OrderViewHolder card = new CollectionRVAdapter.OrderViewHolder(activity,
                LayoutInflater.from(activity).inflate(R.layout.view_order, null));
        // an order the backend doesn't know: it answers 404
        card.order = new Basket();
        card.order.setCount(1001);
        card.buttonGroup.setButtonLabels(new String[]{activity.getString(R.string.received)});
        // The card's own listener is bound to the button, so the click runs the card's Received
        // handling.
        card.buttonGroup.getButton(0).setOnClickListener(card.actionListener);
        card.buttonGroup.getButton(0).performClick();
        // The latest dialog right after the click is the progress dialog the click opened.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // The dialog closes only after the failed reply is handled off the test thread, so the
        // test polls for it.
        waitFor(() -> !progress.isShowing());
    }
}
