/*
 * Tests the toolbar search box and the search results screen: suggestions fetched as text is
 * typed, a tapped suggestion opening its product, a submitted query opening results, and a search
 * with no matches. searchBox waits for the options menu and expands the search item. suggestions
 * renders each row of the box's cursor adapter to read its name and extra text. searchScreen
 * launches the results screen with an ACTION_SEARCH intent carrying the query, and search returns
 * only its activity.
 */
package com.alsatix.android.alsatix.activities;

import android.app.SearchManager;
import android.content.Intent;
import android.support.v4.widget.CursorAdapter;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alsatix.android.alsatix.R;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import app.order.model.Cart;
import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SearchActivityTest extends AppTest {

    /** The search box of the screen's toolbar, opened. */
    private SearchView searchBox(BaseActivity activity) throws Exception {
        // The menu is built after launch, so the search item may not exist yet.
        waitFor(() -> activity.menu != null);
        activity.menu.findItem(R.id.action_search).expandActionView();
        return (SearchView) activity.menu.findItem(R.id.action_search).getActionView();
    }

    /** The suggestion rows as the drop-down shows them: name and size. */
    private static String suggestions(SearchView box) {
        CursorAdapter adapter = box.getSuggestionsAdapter();
        StringBuilder out = new StringBuilder();
        // With no cursor there are no suggestions yet, and the result is an empty string.
        for (int i = 0; adapter.getCursor() != null && i < adapter.getCount(); i++) {
            // Each row is built fresh into a throwaway parent, so what is read is what the adapter
            // binds for that position.
            View row = adapter.getView(i, null, new FrameLayout(box.getContext()));
            out.append(((TextView) row.findViewById(R.id.suggestion_name)).getText()).append(" | ")
                    .append(((TextView) row.findViewById(R.id.suggestion_extra)).getText()).append('\n');
        }
        return out.toString();
    }

    private ActivityController<SearchActivity> searchScreen(String query) throws Exception {
        logIn("jane@example.com");
        // setClass makes the intent explicit while keeping the search action and the query.
        return launch(SearchActivity.class, new Intent(Intent.ACTION_SEARCH).setClass(app, SearchActivity.class)
                .putExtra(SearchManager.QUERY, query));
    }

    private SearchActivity search(String query) throws Exception {
        return searchScreen(query).get();
    }

    @Test
    public void toolbarSearchSuggestsAsYouTypeAndOpensTheChoice() throws Exception {
        logIn("jane@example.com");
        CategoriesActivity activity = launch(CategoriesActivity.class, new Intent(app, CategoriesActivity.class)).get();
        SearchView box = searchBox(activity);
        box.setQuery("c", false);
        // settle lets any request for the single letter finish, and still nothing is suggested.
        settle();
        assertEquals("", suggestions(box));
        box.setQuery("savanna l", false);
        waitFor(() -> box.getSuggestionsAdapter().getCursor() != null);
        // Both Savanna Lager products match, the six pack listed first.
        assertEquals("Savanna Lager | 500ml 6 pack\nSavanna Lager | 500ml\n", suggestions(box));

        // a tap on a suggestion opens that product
        SearchView.SearchAutoComplete text = box.findViewById(R.id.search_src_text);
        // Position 1 is the second row, the 500ml product, id 302.
        text.getOnItemClickListener().onItemClick(null, null, 1, 0);
        Intent product = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductActivity.class.getName(), product.getComponent().getClassName());
        assertEquals(302, product.getIntExtra("delivery.alsatix.extra:PRODUCT_ID", 0));

        // submitting opens the results
        box.setQuery("lager", true);
        Intent results = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("lager", results.getStringExtra(SearchManager.QUERY));
    }

    @Test
    public void resultsListTheMatchesAndSuggestAgain() throws Exception {
        SearchActivity activity = search("lager");
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Three rows: the two lager products, then the row asking for a missing product.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertTrue(texts(list), texts(list).startsWith("0\nSavanna Lager\n500 ml 6 pack\nKES 1,500.00\nKES 1,650.00\n"
                + "0\nSavanna Lager\n500 ml\nKES 250.00\nCan't find the product you want?\n"));

        // the results screen has its own suggestions, for any text typed
        SearchView box = searchBox(activity);
        // The box opens holding the query the screen was launched with.
        assertEquals("lager", box.getQuery().toString());
        // (the launching query's own suggestions come in first, so they cannot overwrite the next ones)
        waitFor(() -> box.getSuggestionsAdapter().getCursor() != null);
        box.setQuery("coast g", false);
        // The wait is for Coast in the rows and not just for a cursor, since the earlier query's
        // cursor already exists.
        waitFor(() -> box.getSuggestionsAdapter().getCursor() != null && suggestions(box).contains("Coast"));
        assertEquals("Coast Gin | 700ml\n", suggestions(box));

        // a new search from it replaces the results
        box.setQuery("stout", true);
        // The same screen reloads its list in place, now with two rows.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertTrue(texts(list), texts(list).contains("Mountain Stout"));
    }

    @Test
    public void aSearchThatFindsNothingSaysSo() throws Exception {
        ActivityController<SearchActivity> controller = searchScreen("absinthe");
        SearchActivity activity = controller.get();
        // The empty-state message formatted with "products" is what the screen shows when nothing
        // matches.
        waitFor(() -> texts(activity.getWindow().getDecorView()).contains(activity.getString(R.string.error_message_empty, "products")));

        // closed, the screen no longer observes the app-wide cart
        controller.pause().stop().destroy();
        Cart cart = Cart.getInstance(app);
        int observers = cart.countObservers();
        // An unchanged count shows that the destroyed screen had already stopped observing the
        // cart.
        cart.deleteObserver(activity);
        assertEquals(observers, cart.countObservers());
    }
}
