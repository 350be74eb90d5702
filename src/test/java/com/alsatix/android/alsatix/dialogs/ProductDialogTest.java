/*
 * Drives the product dialog as a shopper would: a tap on a list row opens it. The test then checks
 * the dialog's text, and that its stepper and the row's count change one basket. It also checks
 * that a held + or - repeats only while held, that share sends the product's link, and that close
 * dismisses it.
 */
package com.alsatix.android.alsatix.dialogs;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.alsatix.android.alsatix.R;
import com.alsatix.android.alsatix.activities.ProductsActivity;
import com.alsatix.android.alsatix.activities.ShopScreens;

import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProductDialogTest extends ShopScreens {

    @Test
    public void aTapOnARowShowsTheProductWithItsOwnStepper() throws Exception {
        ProductsActivity activity = beer();
        RecyclerView list = page(activity, 2);
        // The first row's name is tapped, and getLatestDialog then picks up the dialog that the
        // tap opened.
        click(row(list, 0, R.id.name));
        ProductDialog dialog = (ProductDialog) ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        assertTrue(texts(root), texts(root).contains("Savanna Lager\n500 ml 6 pack\nPale lager\nKES 1,500.00\nKES 1,650.00\n0\n"));

        // its stepper and the row's count follow the same basket
        click(root.findViewById(R.id.add));
        click(root.findViewById(R.id.add));
        assertEquals("2", ((TextView) root.findViewById(R.id.count)).getText().toString());
        // The list row shows the same 2 without a tap of its own, so both views read one basket.
        assertEquals("2", ((TextView) row(list, 0, R.id.count)).getText().toString());
        click(root.findViewById(R.id.remove));
        // The count goes from 2 to 1, so the holds below start from 1.
        assertEquals("1", ((TextView) root.findViewById(R.id.count)).getText().toString());

        // a held + goes on while the finger moves on it, and stops as it is lifted
        ShadowChoreographer.setPaused(true);
        touch(root.findViewById(R.id.add), MotionEvent.ACTION_DOWN);
        // Waiting out the long-press timeout turns the press into a hold, which starts the
        // repeats.
        idleFor(ViewConfiguration.getLongPressTimeout());
        touch(root.findViewById(R.id.add), MotionEvent.ACTION_MOVE);
        idleFor(275);
        touch(root.findViewById(R.id.add), MotionEvent.ACTION_UP);
        String held = ((TextView) root.findViewById(R.id.count)).getText().toString();
        // Starting from 1, at least three repeats must run during the hold and the 275 ms after
        // the move to reach 4 or more.
        assertTrue(held, Integer.parseInt(held) >= 4);
        idleFor(700);
        // The count is unchanged 700 ms after the lift, so the repeats stopped with ACTION_UP.
        assertEquals(held, ((TextView) root.findViewById(R.id.count)).getText().toString());
        // and so does a held -
        touch(root.findViewById(R.id.remove), MotionEvent.ACTION_DOWN);
        // Here the finger never moves; 100 ms past the long-press timeout is enough for at least
        // one repeat.
        idleFor(ViewConfiguration.getLongPressTimeout() + 100);
        touch(root.findViewById(R.id.remove), MotionEvent.ACTION_UP);
        String left = ((TextView) root.findViewById(R.id.count)).getText().toString();
        assertTrue(left, Integer.parseInt(left) < Integer.parseInt(held));
        idleFor(500);
        assertEquals(left, ((TextView) root.findViewById(R.id.count)).getText().toString());

        // its share button shares the product's link
        waitFor(() -> dialog.shareUrl != null);
        click(root.findViewById(R.id.share));
        // The started activity is a chooser, and the intent it wraps under EXTRA_INTENT carries
        // the text.
        Intent sent = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT), sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("\n" + dialog.shareUrl));
        // The link names the tapped product by its product_id query parameter.
        assertEquals("301", Uri.parse(dialog.shareUrl).getQueryParameter("product_id"));

        click(root.findViewById(R.id.close));
        assertFalse(dialog.isShowing());
    }
}
