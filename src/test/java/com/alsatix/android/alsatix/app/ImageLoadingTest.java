/*
 * Opens a product screen and the basket dialog to check two things: images arrive through Picasso
 * as bitmaps, and a product the backend no longer has keeps a placeholder. The cart is filled
 * first and only then is product 102 removed from the backend, so the basket still lists it while
 * its image cannot load. row finds a dialog row by the product name it shows.
 */
package com.alsatix.android.alsatix.app;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsatix.android.alsatix.R;
import com.alsatix.android.alsatix.activities.ProductActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import testing.AppTest;

import static org.junit.Assert.assertTrue;

/** The app's images come from the backend through Picasso; a placeholder stays where there is none. */
public class ImageLoadingTest extends AppTest {

    @Test
    public void imagesLoadAndAPlaceholderStandsInForAMissingOne() throws Exception {
        logIn("jane@example.com");
        fillCart(101, 102);
        backend.removeProduct(102);

        ProductActivity product = launch(ProductActivity.class,
                new Intent(app, ProductActivity.class).putExtra("delivery.alsatix.extra:PRODUCT_ID", 101)).get();
        ImageView image = product.findViewById(R.id.image);
        // A BitmapDrawable means the image loaded and the placeholder is gone.
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable);

        product.findViewById(R.id.basket).performClick();
        RecyclerView rows = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view);
        // Both rows must be laid out and the present product's image loaded before the missing one
        // is judged.
        waitFor(() -> rows.getChildCount() == 2 && row(rows, "Highland Cask 12").getDrawable() instanceof BitmapDrawable);
        // settle lets the failed load finish, so a placeholder still shown afterwards is final.
        settle();
        Drawable missing = row(rows, "Highland Cask 18").getDrawable();
        assertTrue(missing != null && !(missing instanceof BitmapDrawable));
    }

    private static ImageView row(RecyclerView rows, String name) {
        // Only the children currently laid out are searched; a name that is not found throws.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (((TextView) rows.getChildAt(i).findViewById(R.id.name)).getText().toString().equals(name)) {
                return rows.getChildAt(i).findViewById(R.id.image);
            }
        }
        throw new AssertionError("no row " + name);
    }
}
