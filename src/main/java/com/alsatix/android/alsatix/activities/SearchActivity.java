/*
 * Search screen that lists products matching a query and shows the cart bar. Users without an
 * access token are sent to the auth flow first. Otherwise onCreate places a ProductsFragment in
 * search mode and a CartBarFragment. ACTION_SEARCH intents, whether from onCreate or onNewIntent,
 * pass through handleIntent and runSearch to the fragment's search. The options menu builds a
 * styled search view, fills it with the current query and hooks suggestion and submit listeners.
 * The activity observes the shared Cart and slides the cart bar by animating its bottom margin.
 */
package com.alsatix.android.alsatix.activities;

import android.animation.ObjectAnimator;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.alsatix.android.alsatix.R;
import com.alsatix.android.alsatix.fragments.CartBarFragment;
import com.alsatix.android.alsatix.fragments.ProductsFragment;
import com.alsatix.android.alsatix.views.adapters.SuggestionCursorAdapter;
import com.alsatix.android.alsatix.views.elements.CustomSearchView;
import com.alsatix.android.alsatix.views.utilities.MarginProxy;

import app.auth.AuthManager;
import app.order.model.Cart;
import app.delivery.ColorUtils;
import app.delivery.UiHelper;

import java.util.Observable;
import java.util.Observer;

public class SearchActivity extends BaseActivity implements Observer {
    static final String TAG = "SearchActivity";
    /**
     * Created in onCreate and the target of every query; runSearch depends on it being set.
     */
    ProductsFragment productsFragment;
    /**
     * Starts with no cursor; the search view shows suggestions through it once onCreateOptionsMenu
     * attaches it.
     */
    SuggestionCursorAdapter suggestionsAdapter;
    /**
     * Null when onCreate left early for the auth flow; onDestroy checks for that.
     */
    Cart cartManager;

    Toolbar toolbar;
    FrameLayout cartBar;
    AuthManager authManager;

    /**
     * Only ACTION_SEARCH intents start a search; any other action is ignored, and a missing query
     * is dropped in runSearch.
     */
    private void handleIntent(Intent intent) {
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            runSearch(query);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a stored access token the screen starts the auth flow with this screen as
        // destination and a reason string, then finishes before any view or observer is set up.
        if (!prefs.contains("delivery.alsatix.extra:ACCESS_TOKEN")) {
            Intent startAuthFlow = new Intent(SearchActivity.this, FlowActivity.class);
            startAuthFlow.putExtra("delivery.alsatix.extra:DESTINATION", TAG);
            startAuthFlow.putExtra("delivery.alsatix.extra:DESTINATION_REQUIRES_AUTH", getString(R.string.auth_reason_search));
            startActivity(startAuthFlow);
            finish();
            return;
        }

        setContentView(R.layout.activity_search);

        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        toolbar.setNavigationIcon(ColorUtils.tintDrawable(toolbar.getNavigationIcon(), Color.WHITE));
        toolbar.setOverflowIcon(ColorUtils.tintDrawable(toolbar.getOverflowIcon(), Color.WHITE));

        cartManager = Cart.getInstance(SearchActivity.this.getApplicationContext());
        cartManager.addObserver(this);

        suggestionsAdapter = new SuggestionCursorAdapter(this, null, 0);
        // Position 0 and the "search" mode make this fragment wait for queries instead of showing
        // a category.
        productsFragment = ProductsFragment.newInstance(0, "search");

        // Add the fragment
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        trans.replace(R.id.relativeLayoutContainer, productsFragment);
        trans.commit();

        // Add the cart bar
        CartBarFragment cartBarFragment = CartBarFragment.newInstance(SearchActivity.this);
        cartBarFragment.setArguments(getIntent().getExtras());
        cartBarFragment.setCart(cartManager);
        FragmentTransaction barTrans = getSupportFragmentManager().beginTransaction();
        barTrans.replace(R.id.cart_bar, cartBarFragment);
        barTrans.commit();

        // Runs after both fragments are placed, so productsFragment is already assigned when a
        // query arrives.
        handleIntent(getIntent());

        Window window = getWindow();
        // 21 is the first API level whose window can colour the status and navigation bars.
        if (Build.VERSION.SDK_INT >= 21) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ColorUtils.darkenColor(this, R.color.origin_blue));
            window.setNavigationBarColor(ColorUtils.darkenColor(this, R.color.origin_blue));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        // The menu must already contain action_search with a CustomSearchView as its action view
        // when super returns, or the cast below fails.
        MenuItem searchItem = menu.findItem(R.id.action_search);

        Drawable d = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_search_white_24dp, null);
        searchItem.setIcon(d);


        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        CustomSearchView searchView = (CustomSearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setActivity(SearchActivity.this);

        SearchView.SearchAutoComplete searchText = searchView.findViewById(R.id.search_src_text);

        // set searchable info
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // Suggestions come from the adapter made in onCreate, so they live as long as the
        // activity.
        searchView.setSuggestionsAdapter(suggestionsAdapter);

        // set search on click listener (for suggestion items)
        searchView.setOnSuggestionListener(new SearchSuggestionClickListener(this, searchView));

        // set query submission listener
        searchView.setOnQueryTextListener(new SearchQueryListener(this));

        searchText.setTextColor(Color.WHITE);
        searchText.setHintTextColor(ContextCompat.getColor(SearchActivity.this, R.color.translucent_white));

        String fontPath = "fonts/" + getString(R.string.font_nunito) + "/" + getString(R.string.font_nunito) + "-Regular.ttf";
        Typeface tf = Typeface.createFromAsset(getAssets(), fontPath);

        searchText.setTypeface(tf);

        Intent intent = getIntent();
        // When the screen was opened by a search, the field is expanded and filled with that query
        // without submitting it again; clearFocus keeps it from taking focus at once.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            if (query != null) {
                MenuItem searchMenuItem = menu.findItem(R.id.action_search);
                searchMenuItem.expandActionView();
                searchView.setQuery(query, false);
                searchView.clearFocus();
            }
        }

        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A later search delivered to this same activity arrives here instead of through onCreate,
        // and runs at once.
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    /**
     * The cart is app-wide, so a closed screen stops observing it. cartManager is null when onCreate
     * returned early for the auth flow.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cartManager != null) {
            cartManager.deleteObserver(this);
        }
    }

    @Override
    public void update(Observable obvs, Object arg) {
        // only handle events from the relevant registered observables
        if (cartManager == obvs) {
            MarginProxy px = new MarginProxy(cartBar);
            ObjectAnimator mover;

            // With items in the cart, the bar's bottom margin returns to 0 and the bar shows; with
            // an empty cart, a margin of minus 54dp pushes it below the screen edge. Both changes
            // animate over 300 ms.
            if (cartManager.getCount() > 0) {
                mover = ObjectAnimator.ofInt(px, "bottomMargin", 0);
            } else {
                mover = ObjectAnimator.ofInt(px, "bottomMargin", UiHelper.dpToPx(this, -54));
            }

            mover.setDuration(300);
            mover.start();
        }
    }

    /**
     * A null query, as from a search intent without one, runs no search.
     */
    private void runSearch(String query) {
        Log.e(SearchActivity.TAG, "Do Search");
        if (query != null) {
            productsFragment.search(query);
        }
    }
}
