package com.alsatix.android.alsatix.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.android.volley.Request;
import app.auth.AuthManager;
import app.delivery.ColorUtils;
import app.delivery.UiHelper;
import app.order.model.Basket;
import app.views.scroll.EndlessScrollListener;

import butterknife.ButterKnife;

import com.alsatix.android.alsatix.R;
import com.alsatix.android.alsatix.views.adapters.CollectionRVAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows the user's orders in a RecyclerView and pages more in as the list scrolls. Without an
 * access token it starts FlowActivity with this screen as the destination.
 */
public class OrdersActivity extends BaseActivity {
    static final String TAG = "OrdersActivity";
    // ButterKnife
    RelativeLayout relativeLayout;
    RecyclerView recyclerView;
    CoordinatorLayout coordinatorLayout;
    Toolbar toolbar;
    // state
    CollectionRVAdapter adapter;
    AuthManager ordersRequest;
    // loaded orders and the endless scroll listener that pages in more
    ArrayList<Basket> orders;
    EndlessScrollListener scrollListener;

    // order flags
    boolean loading = false;
    boolean allPagesLoaded = false;
    int page = 1;

    /**
     * Fetches a single page of the orders from the remote API
     */
    public void fetchOrders() {
        // The fetch is skipped while one is in flight or after the last page. Nothing in this
        // method clears loading, so the fetch and error handlers have to, or no further page is
        // ever requested.
        if (allPagesLoaded || loading) return;
        loading = true;
        // Page 1 uses the bare URL and later pages add the query, e.g. page 3 gives
        // ".../orders?page=3".
        String path = (page > 1) ? ("https://api.store.example/orders?page=" + page) : "https://api.store.example/orders";
        // With orders already listed, the adapter is flagged instead. The full-screen loading
        // panel is used only for an empty list.
        if (orders.size() > 0) {
            UiHelper.showSuggestions(adapter, true);
        } else {
            UiHelper.toggleLoadingPanel(this, relativeLayout, true);
        }
        ordersRequest = null;
        // The results arrive in OrdersFetchHandler or OrdersErrorListener, sent with the current
        // sessionId.
        ordersRequest = new AuthManager(this, "delivery.alsatix.extra:STRICT_USER", Request.Method.GET, path,
                new HashMap<>(), new OrdersFetchHandler(this), new OrdersErrorListener(this), sessionId);
    }

    /**
     * Does the decision-making re: whether to fetch orders (or not)
     */
    public void fetchOrdersIfEmpty() {
        // Fetches only when the list is empty and no view tagged R.string.reloader sits in
        // relativeLayout. An empty list with a reloader already showing does not start a second
        // fetch.
        if (orders.size() == 0 && relativeLayout.findViewWithTag(R.string.reloader)==null) fetchOrders();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // check if we have an active session
        if (!prefs.contains("delivery.alsatix.extra:ACCESS_TOKEN")) {
            Intent flowIntent = new Intent(this, FlowActivity.class);
            // TAG is sent as the destination, so renaming it changes what FlowActivity receives.
            flowIntent.putExtra("delivery.alsatix.extra:DESTINATION", TAG);
            flowIntent.putExtra("delivery.alsatix.extra:DESTINATION_REQUIRES_AUTH", getString(R.string.auth_reason_orders));
            startActivity(flowIntent);
            finish();
            return;
        }
        // let ButterKnife do its thing
        setContentView(R.layout.activity_orders);
        ButterKnife.bind(this);


        // set the toolbar
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        int accentColor = ContextCompat.getColor(this, R.color.colorPrimary);
        Drawable navigationIcon = toolbar.getNavigationIcon();
        Drawable tintedNavigationIcon = ColorUtils.tintDrawable(navigationIcon, accentColor);
        toolbar.setNavigationIcon(tintedNavigationIcon);
        toolbar.setOverflowIcon(ColorUtils.tintDrawable(toolbar.getOverflowIcon(), accentColor));

        // set the recyclerview flags before init
        recyclerView.setHasFixedSize(true);
        // Init LayoutManager
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // add the endless scroller
        scrollListener = new OrdersScrollListener(this, layoutManager);
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(scrollListener);
        // init orders
        orders = new ArrayList<>();
        // set up adapter
        adapter = new CollectionRVAdapter(this, orders);
        // The fetch below reads orders.size(), so the list and the adapter must be set up first.
        recyclerView.setAdapter(adapter);

        // fetch the orders if none are loaded yet
        fetchOrdersIfEmpty();

        // style the status bar
        Window window = getWindow();
        int api = Build.VERSION.SDK_INT;
        // below API 21 the status bar stays as it is
        if (api < Build.VERSION_CODES.LOLLIPOP) return;
        // below API 23 the status and navigation bars take the primary color
        if (api < Build.VERSION_CODES.M) {
            // clear flags
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for the status and navigation bar colors
            // below to take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // set color
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
            window.setNavigationBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
            return;
        }
        // From API 23 the status bar is white, and the light-status-bar flag turns its icons dark
        // so they stay visible.
        coordinatorLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        window.setStatusBarColor(Color.WHITE);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // A fetch cancelled in BaseActivity.onStop is sent again.
        if (loading) {
            loading = false;
            fetchOrders();
        }
    }
}
