/*
 * Shows products in swipeable category tabs, with a cart bar that slides in when the shared cart
 * has items. onCreate sends users without an access token to FlowActivity; otherwise it binds
 * views, builds a pager adapter over the database's categories and picks the first tab from a deep
 * link, a category id extra, a tab index extra or saved state. When the database has no categories
 * yet, loadCategory fetches them before a category is selected. The activity observes the shared
 * Cart from onCreate until onDestroy, and update animates the layout margin and the cart bar
 * whenever the cart notifies.
 */
package com.alsatix.android.alsatix.activities;

import android.animation.ObjectAnimator;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alsatix.android.alsatix.R;
import com.alsatix.android.alsatix.fragments.CartBarFragment;
import com.alsatix.android.alsatix.fragments.ProductsFragment;
import com.alsatix.android.alsatix.views.elements.CustomSearchView;
import com.alsatix.android.alsatix.views.elements.PagerSlidingTabStrip;
import com.alsatix.android.alsatix.views.utilities.MarginProxy;

import app.order.model.Cart;
import app.order.model.Category;
import app.delivery.AlsatixDatabase;
import app.delivery.AppUtils;
import app.delivery.ColorUtils;
import app.delivery.UiHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class ProductsActivity extends BaseActivity implements Observer {
    /**
     * Used as the log tag and as the destination passed to the auth flow, so it must stay unique
     * among screens.
     */
    static final String TAG = "ProductsActivity";
    public ProductsPagerAdapter pagerAdapter;
    /**
     * Stays -1 until a tab is marked as selected; onCreate sets 0 when the screen opens on the
     * first page.
     */
    int selectedTab = -1;
    RelativeLayout productsLayout;
    CoordinatorLayout coordinatorLayout;
    Toolbar toolbar;
    ViewPager pager;
    PagerSlidingTabStrip tabs;
    FrameLayout cartBar;

    /**
     * Null when onCreate left early for the auth flow; onDestroy checks for that.
     */
    Cart cartManager;

    /**
     * The cached fragment from getItem is the one on screen (instantiateItem caches restored
     * fragments too), so the update reaches the visible page and no new instance is made.
     */
    public void refreshCurrentPage() {
        ProductsFragment fragment = (ProductsFragment) pagerAdapter.getItem(pager.getCurrentItem());
        fragment.updateSnackbarIfVisible();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a stored access token the screen starts the auth flow with this screen as
        // destination and a reason string, then finishes and returns before any view is bound.
        if (!prefs.contains("delivery.alsatix.extra:ACCESS_TOKEN")) {
            Intent authIntent = new Intent(this, FlowActivity.class);
            authIntent.putExtra("delivery.alsatix.extra:DESTINATION", TAG);
            authIntent.putExtra("delivery.alsatix.extra:DESTINATION_REQUIRES_AUTH", getString(R.string.auth_reason_products));
            startActivity(authIntent);
            finish();
            return;
        }

        setContentView(R.layout.activity_products);
        // Must follow setContentView, because the binding looks views up in the layout just set;
        // every view field is null before this call.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        toolbar.setNavigationIcon(ColorUtils.tintDrawable(toolbar.getNavigationIcon(), Color.WHITE));
        toolbar.setOverflowIcon(ColorUtils.tintDrawable(toolbar.getOverflowIcon(), Color.WHITE));

        // The adapter reads the category list once here, so an empty database gives a pager with
        // no pages.
        pagerAdapter = new ProductsPagerAdapter(this, getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);

        // The tab strip's first child holds the tab views; it is used below to colour the first
        // tab and handed to the page listener.
        final LinearLayout ll = (LinearLayout) tabs.getChildAt(0);

        tabs.setViewPager(pager);
        tabs.setOnPageChangeListener(new TabPageChangeListener(this, ll));

        // Builds a path of the form fonts/<name>/<name>-Regular.ttf, with the same font name in
        // both places.
        String fontPath = "fonts/" + getString(R.string.font_nunito) + "/" + getString(R.string.font_nunito) + "-Regular.ttf";
        Typeface tf = Typeface.createFromAsset(getAssets(), fontPath);
        tabs.setTypeface(tf, Typeface.NORMAL);

        // the cart instance is shared, so observing it lets cart updates
        // propagate to every screen that holds it
        cartManager = Cart.getInstance(getApplicationContext());
        cartManager.addObserver(this);

        Intent intent = getIntent();
        int activeCategory = 0;

        // A deep link must carry an all-digit third path segment, e.g. a path like /x/y/42 yields
        // category 42; links without one leave the pager on its first page.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri data = intent.getData();
            List<String> segments = data.getPathSegments();
            if (segments != null && segments.size() >= 3 && segments.get(2).matches("\\d+")) {
                Integer categoryID = Integer.valueOf(segments.get(2));
                if (categoryID != null) {
                    int catID = Integer.valueOf(segments.get(2));
                    // With no categories stored yet, the id cannot be matched to a tab, so they
                    // are fetched first; otherwise the tab is selected directly.
                    if (AlsatixDatabase.getInstance(ProductsActivity.this).getCategories().size() == 0) {
                        loadCategory(catID);
                    } else {
                        selectCategory(catID, false);
                    }
                }
            }
        } else if (intent.hasExtra("delivery.alsatix.extra:CATEGORY_ID")) {
            int catID = intent.getIntExtra("delivery.alsatix.extra:CATEGORY_ID", 0);
            // The default 0 stands for an absent id, so only positive ids are acted on.
            if (catID > 0) {
                if (AlsatixDatabase.getInstance(this).getCategories().size() == 0) {
                    loadCategory(catID);
                } else {
                    selectCategory(catID, false);
                }
            }
        } else if (intent.hasExtra("delivery.alsatix.extra:CATEGORY")) {
            // This extra holds a tab position rather than a category id, so it goes straight to
            // the pager.
            showCartBar(false);
            activeCategory = intent.getIntExtra("delivery.alsatix.extra:CATEGORY", 0);
            pager.setCurrentItem(activeCategory);
        } else if (savedInstanceState != null && savedInstanceState.containsKey("delivery.alsatix.extra:CATEGORY_INDEX")) {
            showCartBar(false);
            activeCategory = savedInstanceState.getInt("delivery.alsatix.extra:CATEGORY_INDEX");
            pager.setCurrentItem(activeCategory);
        }

        // The pager fires no page change for the page it already shows, so when the screen opens
        // on the first tab its title is coloured white here by hand.
        if (pager.getCurrentItem() == 0) {
            TextView zero = (TextView) ll.getChildAt(0);
            if (zero != null) {
                zero.setTextColor(Color.WHITE);
            }
            selectedTab = 0;
        }

        Window window = getWindow();
        // Colouring the status and navigation bars needs API 21 or newer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ColorUtils.darkenColor(this, R.color.origin_blue));
            window.setNavigationBarColor(ColorUtils.darkenColor(this, R.color.origin_blue));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // The menu must already hold action_search with a CustomSearchView as its action view when
        // super returns, or this cast and the lookups below fail.
        CustomSearchView searchView = (CustomSearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));

        // search_src_text, search_button and search_close_btn are the support SearchView's own
        // child ids, used to restyle its text field and icons.
        SearchView.SearchAutoComplete searchText = searchView.findViewById(R.id.search_src_text);

        // set searchable info
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

        // set search listeners
        UiHelper.setupSearchView(ProductsActivity.this, searchView, TAG);

        searchText.setTextColor(Color.WHITE);
        searchText.setHintTextColor(ContextCompat.getColor(ProductsActivity.this, R.color.translucent_white));

        String fontPath = "fonts/" + getString(R.string.font_nunito) + "/" + getString(R.string.font_nunito) + "-Regular.ttf";
        Typeface tf = Typeface.createFromAsset(getAssets(), fontPath);

        searchText.setTypeface(tf);

        ImageView v = searchView.findViewById(R.id.search_button);
        Drawable d = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_search_white_24dp, null);
        v.setImageDrawable(d);

        ImageView closeButton = searchView.findViewById(R.id.search_close_btn);
        Drawable closeDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_clear_white_24dp, null);
        closeButton.setImageDrawable(closeDrawable);
        // Returning true lets the menu be shown.
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Collapses an expanded search field so the screen comes back with it closed.
        if (menu != null) {
            MenuItem searchItem = menu.findItem(R.id.action_search);
            if (searchItem.isActionViewExpanded()) {
                searchItem.collapseActionView();
            }
        }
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
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate, so a recreated screen opens on the same tab.
        outState.putInt("delivery.alsatix.extra:CATEGORY_INDEX", pager.getCurrentItem());
    }

    @Override
    public void update(Observable obvs, Object arg) {
        // only handle events from the relevant registered observables
        if (cartManager.equals(obvs)) {
            MarginProxy px = new MarginProxy(coordinatorLayout);
            ObjectAnimator mover;

            // With items in the cart, the bottom margin grows to 53dp and the bar moves up to its
            // resting place; with an empty cart, the margin returns to 0 and the bar is pushed
            // 54dp down out of sight.
            if (cartManager.getCount() > 0) {
                // make room for the cart bar
                mover = ObjectAnimator.ofInt(px, "bottomMargin", UiHelper.dpToPx(this, 53));
            } else {
                mover = ObjectAnimator.ofInt(px, "bottomMargin", 0);
            }

            // The margin animation lasts 300 ms, while the bar translation uses the view
            // animator's default duration.
            mover.setDuration(300);
            mover.start();

            if (cartManager.getCount() > 0) {
                cartBar.animate().translationY(0);
            } else {
                cartBar.animate().translationY(UiHelper.dpToPx(this, 54));
            }
        }
    }

    /**
     * Makes the cart area visible and places a new CartBarFragment in it; this runs only on the
     * paths that pick a category or tab, not on a plain launch.
     */
    private void showCartBar(boolean animate) {
        // start transparent when fading in
        coordinatorLayout.setAlpha(animate ? 0 : 1);
        coordinatorLayout.setVisibility(View.VISIBLE);

        if (animate) {
            // setListener(null) clears any listener left on the view's reused animator from an
            // earlier animation.
            coordinatorLayout.animate()
                    .alpha(1)
                    .setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime))
                    .setListener(null);
        }

        // add the fragment
        CartBarFragment cartBarFragment = CartBarFragment.newInstance(ProductsActivity.this);
        // The fragment receives this screen's intent extras and the same shared cart that the
        // activity observes.
        cartBarFragment.setArguments(getIntent().getExtras());
        cartBarFragment.setCart(cartManager);
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        // replace keeps a single cart bar fragment even when this method runs more than once.
        trans.replace(R.id.cart_bar, cartBarFragment);
        trans.commit();
    }

    /**
     * Shows the loading panel over the products layout, then fetches the categories with two
     * callbacks, each given the requested category id.
     */
    void loadCategory(int categoryID) {
        UiHelper.toggleLoadingPanel(this, productsLayout, true);
        AppUtils.loadCategories(ProductsActivity.this, new ProductsCategoryCallback(this, categoryID),
                new FetchCategoryThenSetCategoryCallback(this, categoryID));
    }

    /**
     * Scans the stored categories for the id and moves the pager to the first match; when no
     * category matches, the tab stays unchanged but the cart bar is still shown.
     */
    final void selectCategory(int categoryID, boolean animate) {
        showCartBar(animate);
        ArrayList<Category> categories = AlsatixDatabase.getInstance(ProductsActivity.this).getCategories();
        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i).getId() == categoryID) {
                pager.setCurrentItem(categories.indexOf(categories.get(i)));
                break;
            }
        }
    }

    /**
     * Creates one ProductsFragment per category position and keeps them by position, so
     * refreshCurrentPage can reach the page on screen.
     */
    public class ProductsPagerAdapter extends FragmentPagerAdapter {
        private ArrayList<Category> categories;
        /**
         * Keys are positions written as strings, e.g. "0" for the first tab.
         */
        private HashMap<String, ProductsFragment> fragmentCache;

        public ProductsPagerAdapter(Context context, FragmentManager fm) {
            super(fm);
            // The same category list the database returns; getCount and getPageTitle both read it,
            // so titles match pages.
            categories = AlsatixDatabase.getInstance(context).getCategories();
            fragmentCache = new HashMap<>();
        }

        public ArrayList<Category> getCategories() {
            return categories;
        }

        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        public Fragment getItem(int position) {
            String key = Integer.toString(position);

            // reuse the cached fragment for this position if there is one
            if (!fragmentCache.containsKey(key)) {
                // New pages are created in "products" mode with their position, and the cache
                // means each position is built only once per adapter.
                ProductsFragment fragment = ProductsFragment.newInstance(position, "products");
                fragmentCache.put(key, fragment);
            }
            return fragmentCache.get(key);
        }

        /**
         * After a recreation the pager gets the restored fragments here without getItem, so they
         * replace whatever the cache holds for their position.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ProductsFragment fragment = (ProductsFragment) super.instantiateItem(container, position);
            fragmentCache.put(Integer.toString(position), fragment);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return categories.get(position).getName();
        }
    }
}
