/*
 * Screen that lists Order items in a RecyclerView, and sends users without a stored access token
 * to FlowActivity before anything is set up. onCreate binds the views, tints the toolbar, attaches
 * a CollectionRVAdapter over the items list and starts fetchGifts. fetchGifts sends authenticated
 * GET requests through AuthManager, passing this activity to each handler object that receives the
 * response. When AlsatixDatabase holds no categories yet, that call requests the categories
 * instead of the gifts.
 */
package com.alsatix.android.alsatix.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.alsatix.android.alsatix.R;
import com.alsatix.android.alsatix.views.adapters.CollectionRVAdapter;
import com.alsatix.android.alsatix.views.elements.LinearLayoutManager;

import app.order.model.Order;
import com.android.volley.Request;
import app.auth.AuthManager;
import app.delivery.AlsatixDatabase;
import app.delivery.AppUtils;
import app.delivery.ColorUtils;
import app.delivery.UiHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class GiftingActivity extends BaseActivity{
    public static final String TAG = GiftingActivity.class.getSimpleName();

    CoordinatorLayout coordinatorLayout;

    Toolbar toolbar;

    RelativeLayout relativeLayout;

    RecyclerView recyclerView;

    ArrayList<Order> items;
    CollectionRVAdapter adapter;

    /**
     * Set on entry to fetchGifts; while it is true, any further fetchGifts call returns at once
     * without sending a request.
     */
    boolean fetching = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a stored access token, the screen hands off to FlowActivity with this TAG as the
        // destination and a reason string, then finishes and returns so none of the view setup
        // runs.
        if (!prefs.contains("delivery.alsatix.extra:ACCESS_TOKEN")) {
            Intent flowIntent = new Intent(this, FlowActivity.class);
            flowIntent.putExtra("delivery.alsatix.extra:DESTINATION", TAG);
            flowIntent.putExtra("delivery.alsatix.extra:DESTINATION_REQUIRES_AUTH", getString(R.string.auth_reason_gifting));
            startActivity(flowIntent);
            finish();
            return;
        }

        setContentView(R.layout.activity_gifting);
        // Fills the view fields through the generated binding; toolbar and the layouts stay null
        // until this runs, so it must follow setContentView and come before any use of them.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");

        int navigationEnabledColor = ContextCompat.getColor(this, R.color.colorPrimary);
        toolbar.setNavigationIcon(ColorUtils.tintDrawable(toolbar.getNavigationIcon(), navigationEnabledColor));
        toolbar.setOverflowIcon(ColorUtils.tintDrawable(toolbar.getOverflowIcon(), navigationEnabledColor));

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter is built over this same list, so items added to it later show once the
        // adapter is notified.
        items = new ArrayList<>();
        adapter = new CollectionRVAdapter(this, items);
        recyclerView.setAdapter(adapter);

        if (items.size() == 0) {
            fetchGifts();
        }

        Window window = getWindow();

        // API 23 and up get a white status bar with dark icons through the light-status-bar flag,
        // which does not exist below 23; on API 21 and 22 both system bars take the primary colour
        // instead; below 21 the window is left as it is.
        if (Build.VERSION.SDK_INT >= 23) {
            coordinatorLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.setStatusBarColor(Color.WHITE);
        } else if (Build.VERSION.SDK_INT >= 21) {
            // Clearing translucency and asking the window to draw bar backgrounds are both needed
            // for setStatusBarColor and setNavigationBarColor to take effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
            window.setNavigationBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        }
    }

    final void fetchGifts() {
        if (fetching) {
            return;
        }

        fetching = true;

        // With items already listed, progress goes through UiHelper.showSuggestions on the
        // adapter; with none, the loading panel covers relativeLayout.
        if (items.size() > 0) {
            UiHelper.showSuggestions(adapter, true);
        } else {
            UiHelper.toggleLoadingPanel(this, relativeLayout, true);
            AlsatixDatabase db = AlsatixDatabase.getInstance(this);

            // No cached categories yet: load them first instead of the gifts
            if (db.getCategories().size() == 0) {
                // The categories URL carries the screen density bucket from AppUtils as a query
                // parameter.
                String temp_url = "https://api.service.example/categories?density=" +
                        AppUtils.getDensityBucket(this);

                new AuthManager(this,
                        "delivery.alsatix.extra:CLIENT", Request.Method.GET, temp_url, new HashMap<>(),
                        new GiftingCategoriesFetchHandler(this, db), new CategoriesFailureCallback(this), this.sessionId);

                // Returns so only the categories request goes out on this call;
                // GiftingCategoriesFetchHandler gets the response along with the database
                // instance.
                return;
            }
        }

        // Reached when items exist or categories are already cached in AlsatixDatabase.
        new AuthManager(this, "delivery.alsatix.extra:CLIENT", Request.Method.GET,
                "https://api.service.example/gifts", new HashMap<>(),
                new GiftsResponseHandler(this), new GiftsFailureCallback(this), this.sessionId);
    }
}
