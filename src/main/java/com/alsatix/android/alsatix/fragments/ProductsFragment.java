/*
 * One list of products fed page by page from the shop API, in either of two modes. fetchProducts
 * builds the URL from the mode, the category or query, the page and the stored country code. It
 * then sends the request through AuthManager, with ProductsFetchListener and
 * ProductsFetchErrorCallback taking the result. The list, the adapter and the scroll listener are
 * shared with those callbacks, and loading guards against two requests at once. search cancels
 * pending requests by tag and restarts from page one.
 */
package com.alsatix.android.alsatix.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.alsatix.android.alsatix.R;
import com.alsatix.android.alsatix.activities.BaseActivity;
import com.alsatix.android.alsatix.views.adapters.CollectionRVAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import com.android.volley.Request;
import app.auth.AuthManager;
import app.auth.RequestManager;
import app.delivery.AlsatixDatabase;
import app.delivery.PreferenceStore;
import app.delivery.UiHelper;

/**
 * A page of products: the products of one category (mode "products", one per tab of the products
 * screen) or the results of a search (mode "search"). The next page loads as the list scrolls.
 */
public class ProductsFragment extends Fragment {
    /**
     * Also used by the callbacks as the Crashlytics log tag, and as the prefix of the request tag.
     */
    static final String TAG = "ProductsFragment";

    /**
     * In "products" mode, an index into AlsatixDatabase's category list, whose id goes into the
     * URL.
     */
    int position;
    String mode;
    /**
     * Stays null until search is called, and fetchProducts refuses to run in search mode while it
     * is null.
     */
    String query;

    /**
     * The rows of the list: the products, then the suggestion row once the last page is in.
     */
    ArrayList<Object> products = new ArrayList<>();
    CollectionRVAdapter adapter;
    RelativeLayout relativeLayout;
    ProductsScrollListener scrollListener;
    /**
     * Sent as the page parameter of every request; search sets it back to 1.
     */
    int page = 1;
    /**
     * Set before each request and cleared by search and by the error callback, so overlapping
     * scroll events cannot start a second fetch.
     */
    boolean loading = false;
    /**
     * Set by search and cleared by the error callback.
     */
    boolean searching = false;
    boolean viewReady = false;

    /**
     * Arguments go through the Bundle, so they survive when the system recreates the fragment;
     * onCreate reads them back under the same keys.
     */
    public static ProductsFragment newInstance(int position, String mode) {
        ProductsFragment fragment = new ProductsFragment();
        Bundle args = new Bundle();
        args.putInt("delivery.alsatix.extra:CATEGORY", position);
        args.putString("delivery.alsatix.extra:MODE", mode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // getArguments is null unless the fragment was built through newInstance, so onCreate
        // requires it.
        position = args.getInt("delivery.alsatix.extra:CATEGORY");
        mode = args.getString("delivery.alsatix.extra:MODE");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_products, container, false);
        relativeLayout = ButterKnife.findById(view, R.id.relative_layout);
        RecyclerView recyclerView = ButterKnife.findById(view, R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // The adapter holds this same list, so changing products and notifying the adapter is how
        // rows appear or disappear.
        adapter = new CollectionRVAdapter(getActivity(), products);
        recyclerView.setAdapter(adapter);
        scrollListener = new ProductsScrollListener(this, layoutManager);
        recyclerView.addOnScrollListener(scrollListener);

        // A page that comes back keeps what it loaded; a search page waits for its query.
        viewReady = true;
        // On first creation the list is empty and loading starts here. In search mode,
        // fetchProducts returns at once until a query is set.
        if (products.isEmpty()) {
            fetchProducts();
        }
        return view;
    }

    public ArrayList<Object> getProducts() {
        return products;
    }

    /**
     * Loads the next page, unless one is loading or the last page is in.
     */
    public void fetchProducts() {
        // The "product_suggestion" row is added only after the last page, so its presence stops
        // further paging until search clears the list.
        if (loading || adapter.containsType("product_suggestion")
                || ("search".equals(mode) && query == null)) {
            return;
        }
        loading = true;
        // With rows on screen, progress is shown inside the list; with none, a full loading panel
        // covers the empty area.
        if (products.size() > 0) {
            UiHelper.showSuggestions(adapter, true);
        } else {
            UiHelper.toggleLoadingPanel(getContext(), relativeLayout, true);
        }

        String url = "https://api.shop.example/products?";
        if ("search".equals(mode)) {
            // Uri.encode escapes the query for use in the URL; for example, "red wine" becomes
            // "red%20wine".
            url += "search=" + Uri.encode(query);
        } else {
            // The position must be a valid index into the stored categories. For example, position
            // 2 whose category id is 17, on page 3 with country code "GB", gives
            // "products?category=17&page=3&country=GB".
            url += "category=" + AlsatixDatabase.getInstance(getContext()).getCategories().get(position).getId();
        }
        url += "&page=" + page + "&country="
                + PreferenceStore.getInstance(getContext()).getString("delivery.alsatix.extra:COUNTRY_CODE");

        // The AuthManager is not kept, so creating it is what issues the request. The tag lets
        // search cancel it later.
        new AuthManager(getContext(), "delivery.alsatix.extra:CLIENT", Request.Method.GET, url, new HashMap<String, String>(),
                new ProductsFetchListener(this), new ProductsFetchErrorCallback(this), getRequestTag());
    }

    /**
     * Shows the results of a new search from their first page. Before the view exists the query
     * is kept, and the view's creation runs it.
     */
    public void search(String query) {
        this.query = query;
        if (adapter == null) {
            return;
        }
        // Pending requests for the old query are cancelled, so their late results cannot be
        // appended to the new list.
        RequestManager.getInstance(getActivity()).getQueue().cancelAll(getRequestTag());
        // A retry notice left from a failed load is removed, because the new search replaces
        // whatever failed.
        View reloader = relativeLayout.findViewWithTag(getString(R.string.reloader));
        if (reloader != null) {
            relativeLayout.removeView(reloader);
        }
        Snackbar snackbar = ((BaseActivity) getActivity()).getSnackbar();
        if (snackbar != null) {
            snackbar.dismiss();
        }
        UiHelper.toggleLoadingPanel(getContext(), relativeLayout, false);
        // The rows are cleared and the adapter notified before fetching, so no rows of the old
        // search stay on screen while the first page of the new one loads.
        products.clear();
        adapter.notifyDataSetChanged();
        scrollListener.reset();
        page = 1;
        // loading is forced off so the fetch below passes its guard even if a cancelled request
        // had left it set.
        loading = false;
        searching = true;
        viewReady = true;
        fetchProducts();
    }

    /**
     * Shows the screen's retry notice again when this page is the one that failed to load.
     */
    public void updateSnackbarIfVisible() {
        // Callable when the fragment is detached or has no view yet; in both cases it does
        // nothing.
        if (getActivity() == null || relativeLayout == null) {
            return;
        }
        Snackbar snackbar = ((BaseActivity) getActivity()).getSnackbar();
        // The reloader view marks this page as the one that failed, so the activity's snackbar
        // reappears only for that page.
        if (snackbar != null && relativeLayout.findViewWithTag(getString(R.string.reloader)) != null) {
            snackbar.show();
        }
    }

    private String getRequestTag() {
        // For example, "ProductsFragment:products:2". Each tab gets its own tag, so cancelling one
        // tab's requests never touches another's.
        return TAG + ":" + mode + ":" + position;
    }
}
