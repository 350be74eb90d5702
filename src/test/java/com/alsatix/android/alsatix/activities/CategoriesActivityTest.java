/*
 * Logs in, opens the categories screen and waits until its list holds five categories. It checks
 * that the first three are shown in order, then taps the row at adapter position 2 and checks that
 * the products screen is started for it.
 */
package com.alsatix.android.alsatix.activities;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alsatix.android.alsatix.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CategoriesActivityTest extends ShopScreens {

    @Test
    public void listsTheSeedCategoriesAndOpensOne() throws Exception {
        logIn("jane@example.com");
        CategoriesActivity activity = launch(CategoriesActivity.class, new Intent(app, CategoriesActivity.class)).get();
        View root = activity.getWindow().getDecorView();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The count is polled because the list fills after launch. An assertion made at once could
        // see an empty adapter.
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        assertTrue(texts(root), texts(root).startsWith("Whisky\nWine\nBeer\n"));

        click(list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.category));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductsActivity.class.getName(), next.getComponent().getClassName());
        // The tapped row sits at adapter position 2 and the extra must equal 2. The default of -1
        // makes a missing extra fail instead of passing.
        assertEquals(2, next.getIntExtra("delivery.alsatix.extra:CATEGORY", -1));
    }
}
