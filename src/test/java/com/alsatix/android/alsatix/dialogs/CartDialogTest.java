/*
 * Walks the basket dialog from the Beer tab: an empty basket does not open, items added through
 * the list appear with their counts, and clearing empties the app-wide cart and the list's counts.
 * The list and the dialog share one cart, so the count shown in the list follows a clear made in
 * the dialog.
 */
package com.alsatix.android.alsatix.dialogs;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alsatix.android.alsatix.R;
import com.alsatix.android.alsatix.activities.ProductsActivity;
import com.alsatix.android.alsatix.activities.ShopScreens;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import app.order.model.Cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class CartDialogTest extends ShopScreens {

    @Test
    public void theBasketListsWhatWasAddedAndClears() throws Exception {
        ProductsActivity activity = beer();
        RecyclerView list = page(activity, 2);
        View bar = activity.findViewById(R.id.cart_bar);
        // an empty basket does not open
        click(bar.findViewById(R.id.basket));
        assertNull(ShadowDialog.getLatestDialog());

        click(row(list, 0, R.id.add));
        click(row(list, 2, R.id.add));
        // Two taps on row 2 make one item with count 2, so the basket lists two items, not three.
        click(row(list, 2, R.id.add));
        click(bar.findViewById(R.id.total_cart));
        CartDialog dialog = (CartDialog) ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        RecyclerView items = root.findViewById(R.id.recycler_view);
        assertEquals(2, items.getAdapter().getItemCount());
        assertTrue(texts(items), texts(items).contains("2\nMountain Stout\n500 ml 6 pack\nKES 1,600.00\n"));

        // Clearing also closes the dialog.
        click(root.findViewById(R.id.clear));
        assertFalse(dialog.isShowing());
        assertEquals(0, Cart.getInstance(app).getCount());
        // The list row is drawn again from the emptied cart, back to 0.
        assertEquals("0", ((TextView) row(list, 2, R.id.count)).getText().toString());
    }
}
