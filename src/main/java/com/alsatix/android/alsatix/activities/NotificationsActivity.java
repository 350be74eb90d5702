/*
 * Shows notifications loaded page by page into a RecyclerView, after sending users with no stored
 * access token to FlowActivity. fetchNotifications sends one authenticated GET per page through
 * AuthManager, guarded by loading and allPagesLoaded so no second request starts while one is
 * pending; replies go to NotificationsSuccessListener and NotificationsErrorListener. A
 * NotificationsScrollListener is attached to the list, onStop cancels requests by sessionId, and
 * onRestart resends one that was still in flight.
 */
package com.alsatix.android.alsatix.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.alsatix.android.alsatix.R;
import com.alsatix.android.alsatix.views.adapters.CollectionRVAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import com.android.volley.Request;
import app.auth.AuthManager;
import app.auth.RequestManager;
import app.delivery.ColorUtils;
import app.delivery.UiHelper;
import app.order.model.Customer;
import app.views.scroll.EndlessScrollListener;

public class NotificationsActivity extends BaseActivity {

    static final String TAG = NotificationsActivity.class.getSimpleName();

    RelativeLayout rootLayout;
    RelativeLayout relativeLayout;
    Toolbar toolbar;
    RecyclerView recyclerView;
    CollectionRVAdapter adapter;
    EndlessScrollListener scrollListener;
    ArrayList<Customer> notifications;
    // Dynamic Vars
    boolean loading = false;
    /**
     * No request is sent while loading or allPagesLoaded is true; page is the next page to ask
     * for, starting at 1.
     */
    boolean allPagesLoaded = false;
    int page = 1;
    // Server Requests
    AuthManager notificationsRequest;

    public void fetchNotifications()
    {
        if(allPagesLoaded == false && loading == false)
        {
            loading = true;
            HashMap<String, String> params = new HashMap<>();
            String link = "https://api.shop.example/notifications";
            // Page 1 uses the bare link; page 3 gives ".../notifications?page=3".
            if(page > 1)
                link += "?page=" + page;
            // With items already listed, UiHelper.showSuggestions is called on the adapter; with
            // none, the loading panel in relativeLayout is shown.
            if (notifications.size() > 0)
                UiHelper.showSuggestions(adapter, true);
            else
                UiHelper.toggleLoadingPanel(this, relativeLayout, true);
            notificationsRequest = null;
            // Each call replaces the previous AuthManager; sessionId is the same value onStop
            // cancels by, and both listener classes get this activity.
            notificationsRequest = new AuthManager(
                    this,
                    "delivery.alsatix.extra:STRICT_USER",
                    Request.Method.GET,
                    link,
                    params,
                    new NotificationsSuccessListener(this),
                    new NotificationsErrorListener(this),
                    sessionId
            );
        }
    }

    public void fetchIfEmpty() {
        // Skips when items are already listed or a view tagged R.string.reloader sits in
        // relativeLayout.
        if (notifications.size() == 0 && relativeLayout.findViewWithTag(R.string.reloader) == null) {
            fetchNotifications();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finish() only schedules the close, so onCreate returns at once.
        if (!prefs.contains("delivery.alsatix.extra:ACCESS_TOKEN")) {
            Intent intent = new Intent(this, FlowActivity.class);
            intent.putExtra("delivery.alsatix.extra:DESTINATION", TAG);
            intent.putExtra(
                    "delivery.alsatix.extra:DESTINATION_REQUIRES_AUTH",
                    getString(R.string.auth_reason_notifications)
            );
            startActivity(intent);
            finish();
            return;
        }
        setContentView(R.layout.activity_notifications);
        ButterKnife.bind(this);
        //noinspection ConstantConditions
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");

        int color = ContextCompat.getColor(this, R.color.colorPrimary);
        toolbar.setNavigationIcon(ColorUtils.tintDrawable(toolbar.getNavigationIcon(), color));
        toolbar.setOverflowIcon(ColorUtils.tintDrawable(toolbar.getOverflowIcon(), color));

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        scrollListener = new NotificationsScrollListener(this, layoutManager);
        // Clearing first keeps this the only scroll listener on the list.
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(scrollListener);

        // The adapter holds this same list, and it must exist before fetchIfEmpty reads its size.
        notifications = new ArrayList<>();
        adapter = new CollectionRVAdapter(this, notifications);
        recyclerView.setAdapter(adapter);
        fetchIfEmpty();

        Window window = getWindow();
        int version = Build.VERSION.SDK_INT;
        if (version >= 23) {
            rootLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.setStatusBarColor(Color.WHITE);
        }
        else if (version >= 21)
        {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
            window.setNavigationBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // A fetch cancelled in onStop is sent again.
        if (loading) {
            // loading must be cleared first, or the guard in fetchNotifications would skip the
            // resend.
            loading = false;
            fetchNotifications();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancel the pending requests of this screen
        com.android.volley.RequestQueue volleyQueue = RequestManager.getInstance(this).getQueue();
        if (volleyQueue != null)
            volleyQueue.cancelAll(sessionId);
    }
}
