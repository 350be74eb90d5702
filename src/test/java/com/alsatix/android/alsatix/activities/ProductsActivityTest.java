/*
 * Exercises the product list screen: its category tabs, paging as the list scrolls, the quick add
 * and remove buttons with their held repeat, the cart bar and its order minimum, category links
 * and recreation. Screens are reached through the ShopScreens helpers, which open the categories
 * screen, tap a card and launch the intent it started, so each test begins on the route a user
 * takes. page and row look up views in a tab's RecyclerView. idleFor moves the main looper clock
 * in 10 ms steps, so timed repeats and animations run.
 */
package com.alsatix.android.alsatix.activities;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsatix.android.alsatix.R;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import app.order.model.Cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProductsActivityTest extends ShopScreens {

    private static String text(View root, int id) {
        // Throws if the id is absent or does not name a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void tabsAndTheNextPageOnScrolling() throws Exception {
        logIn("jane@example.com");
        // Two products per page spreads the Whisky category over several pages.
        backend.settings().put("per_page", 2);
        ProductsActivity activity = launch(ProductsActivity.class, openCategory(0)).get();
        // The tab layout's first child is the strip holding one view per tab, so its texts are the
        // tab labels in order.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(0);
        assertEquals("Whisky\nWine\nBeer\nVodka\nGin\n", texts(tabs));

        // the first two pages come in at once; each scroll to the end brings one more
        RecyclerView whisky = page(activity, 0);
        // Two pages of two give four rows before any scroll.
        waitFor(() -> whisky.getAdapter().getItemCount() == 4);
        // A scroll far past any list height reaches the end, which asks for the next page of two.
        whisky.scrollBy(0, 100000);
        waitFor(() -> whisky.getAdapter().getItemCount() == 6);
        whisky.scrollBy(0, 100000);
        // the last page ends with the row that asks for a missing product
        waitFor(() -> whisky.getAdapter().getItemCount() == 8);
        whisky.scrollBy(0, 100000);
        assertTrue(texts(whisky), texts(whisky).endsWith("Red Label Blend\n750 ml\nKES 2,200.00\nKES 2,400.00\n"
                + "Can't find the Whisky you want?\nSuggest a product\n"));

        // a tap on a tab shows that category's products
        click(tabs.getChildAt(2));
        // The wait covers both the tab switch and that tab's page loading, since the page's
        // fragment may not have a view yet.
        waitFor(() -> activity.pager.getCurrentItem() == 2 && page(activity, 2).getAdapter().getItemCount() > 0);
        // Each row starts with its count, 0 here, before name, size and price.
        assertTrue(texts(page(activity, 2)), texts(page(activity, 2)).startsWith("0\nSavanna Lager\n500 ml 6 pack\nKES 1,500.00"));
    }

    @Test
    public void quickAddHoldAndRemove() throws Exception {
        ProductsActivity activity = beer();
        RecyclerView list = page(activity, 2);
        View add = row(list, 1, R.id.add);
        // Both are kept as views, so their text can be read after each step; row 1 stays laid out
        // throughout.
        TextView count = (TextView) row(list, 1, R.id.count);

        click(add);
        // frames come as the clock moves on, not at once, so that a held button can be lifted
        ShadowChoreographer.setPaused(true);
        assertEquals("1", count.getText().toString());

        // a held button adds at once and then every 90 ms, also while the finger moves on it;
        // a page or image coming in meanwhile lays the screen out and may hold each step for a frame
        touch(add, MotionEvent.ACTION_DOWN);
        // Past the long press timeout the hold adds once at once; 45 ms later no 90 ms repeat has
        // come yet, so the count is 2.
        idleFor(ViewConfiguration.getLongPressTimeout() + 45);
        assertEquals("2", count.getText().toString());
        touch(add, MotionEvent.ACTION_MOVE);
        idleFor(300);
        // The move keeps the hold going. The 300 ms after those first 45 ms bring repeats at 90,
        // 180 and 270 ms, reaching 5, or 4 when a layout holds a step for a frame.
        int moved = Integer.parseInt(count.getText().toString());
        assertTrue("count " + moved, moved >= 4 && moved <= 5);
        // lifting the finger ends it
        touch(add, MotionEvent.ACTION_UP);
        // 200 ms lets any step already queued run, so the count read next is final.
        idleFor(200);
        String held = count.getText().toString();
        idleFor(500);
        // 500 ms more with no change shows that the repeat stopped.
        assertEquals(held, count.getText().toString());

        click(row(list, 1, R.id.remove));
        assertEquals(Integer.toString(Integer.parseInt(held) - 1), count.getText().toString());
        // a held remove goes on until the product is out of the basket
        touch(row(list, 1, R.id.remove), MotionEvent.ACTION_DOWN);
        // 1000 ms is about eleven 90 ms steps, more than the count held, and the count stops at 0.
        idleFor(1000);
        assertEquals("0", count.getText().toString());
    }

    @Test
    public void cartBarSlidesInAndGoesOnToTheMap() throws Exception {
        ProductsActivity activity = beer();
        RecyclerView list = page(activity, 2);
        View bar = activity.findViewById(R.id.cart_bar);
        // A positive translation keeps the bar below its place, out of sight, while the basket is
        // empty.
        assertTrue(bar.getTranslationY() > 0);

        click(row(list, 1, R.id.add));
        // 500 ms lets the slide-in finish.
        idleFor(500);
        assertEquals(0f, bar.getTranslationY(), 0f);
        assertEquals("1", text(bar, R.id.count));
        // The total is row 1's price, KES 250.00, taken once.
        assertEquals("KES 250.00", text(bar, R.id.total));

        // below the order minimum the bar says so and stays
        click(bar.findViewById(R.id.button));
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("The order minimum is KES 1,000.00."));
        // No map screen starts while the total is below the minimum.
        assertNull(shadowOf(activity).getNextStartedActivity());

        click(row(list, 0, R.id.add));
        assertEquals("2", text(bar, R.id.count));
        // KES 1,500.00 for row 0 plus KES 250.00 gives KES 1,750.00, above the KES 1,000.00
        // minimum; the count is of items, 2.
        assertEquals("KES 1,750.00", text(bar, R.id.total));
        click(bar.findViewById(R.id.button));
        assertEquals(MapsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // an empty basket slides the bar away again
        click(row(list, 0, R.id.remove));
        click(row(list, 1, R.id.remove));
        idleFor(500);
        assertTrue(bar.getTranslationY() > 0);
    }

    @Test
    public void categoryLinkOpensItsTab() throws Exception {
        logIn("jane@example.com");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.example/products/category/3"));
        // The manifest routes the category URL here. Id 3 opens tab 2, the Beer tab, whose three
        // products and one extra row make 4.
        assertEquals(ProductsActivity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        ProductsActivity activity = launch(ProductsActivity.class, link).get();
        waitFor(() -> activity.pager.getCurrentItem() == 2 && page(activity, 2) != null
                && page(activity, 2).getAdapter().getItemCount() == 4);
        assertTrue(texts(page(activity, 2)), texts(page(activity, 2)).contains("Mountain Stout"));

        // an id with a decimal part picks no tab
        ProductsActivity decimal = launch(ProductsActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.example/products/category/3.5"))).get();
        // 3.5 is not taken as a category id, so the pager stays on its first tab.
        assertEquals(0, decimal.pager.getCurrentItem());
    }

    @Test
    public void aTurnedScreenShowsTheSameTabAndTheOldOneLetsGoOfTheCart() throws Exception {
        logIn("jane@example.com");
        ActivityController<ProductsActivity> controller = launch(ProductsActivity.class, openCategory(2));
        ProductsActivity before = controller.get();
        waitFor(() -> page(before, 2) != null && page(before, 2).getAdapter().getItemCount() == 4);

        // the page that the adapter hands out is the one restored on screen
        ProductsActivity after = controller.recreate().get();
        assertEquals(2, after.pager.getCurrentItem());
        waitFor(() -> page(after, 2) != null && page(after, 2).getAdapter().getItemCount() == 4);

        Cart cart = Cart.getInstance(app);
        int observers = cart.countObservers();
        // Removing the old activity changes nothing, so it already stopped observing the cart when
        // destroyed.
        cart.deleteObserver(before);
        assertEquals(observers, cart.countObservers());
    }
}
