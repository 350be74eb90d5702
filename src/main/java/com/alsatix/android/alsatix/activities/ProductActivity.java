/*
 * Shows a single product screen. It first sends users without a stored access token to
 * FlowActivity, carrying the requested product id along. Otherwise it resolves the id from the
 * launch intent and picks a loading path: defaults request, then category load, or a direct
 * product fetch. Each path's listeners get this activity and the id. bindProduct fills the views
 * and prepares share data. Afterwards the screen stays in sync from two sources: the shared Cart,
 * observed through update(), and ProductUpdateEvent posts, received only between onStart and
 * onStop. onResume re-renders prices after a currency change and restarts the screen after a
 * country change.
 */
package com.alsatix.android.alsatix.activities;

import android.animation.ObjectAnimator;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.crashlytics.android.answers.AddToCartEvent;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.google.firebase.iid.FirebaseInstanceId;
import com.alsatix.android.alsatix.R;
import com.alsatix.android.alsatix.fragments.CartBarFragment;
import com.alsatix.android.alsatix.views.elements.CustomFontTextView;
import com.alsatix.android.alsatix.views.elements.CustomSearchView;
import com.alsatix.android.alsatix.views.utilities.MarginProxy;

import app.store.client.core.events.ProductUpdateEvent;
import app.order.model.Cart;
import app.order.model.Category;
import app.order.model.DefaultPrice;
import app.order.model.Item;
import app.order.model.SalePrice;
import com.android.volley.Request;
import app.auth.AuthManager;
import app.delivery.AlsatixDatabase;
import app.delivery.AppUtils;
import app.delivery.ColorUtils;
import app.delivery.UiHelper;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.util.ContentMetadata;
import io.branch.referral.util.LinkProperties;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;

public class ProductActivity extends BaseActivity implements Observer {

    /**
     * Used both as the log tag and as the DESTINATION value handed to FlowActivity and
     * UiHelper.setupSearchView.
     */
    public static final String TAG = ProductActivity.class.getSimpleName();

    /**
     * Shown while a request runs via toggleLoadingPanel and hidden for good by revealContent once
     * a product is bound.
     */
    RelativeLayout preloaderWrapper;

    RelativeLayout productLayout;

    ImageView image;

    CustomFontTextView name;

    CustomFontTextView price;

    CustomFontTextView defaultPriceTextView;

    CustomFontTextView capacity;

    CustomFontTextView count;

    ImageView add;

    ImageView remove;

    FrameLayout imageContainer;

    CustomFontTextView description;

    CustomFontTextView category;

    NestedScrollView scrollView;

    FrameLayout cartBar;

    Toolbar toolbar;

    ImageView titleImage;

    FrameLayout share;

    Cart cart;

    /**
     * Stays null until bindProduct runs, so every path that can fire earlier (events, cart
     * updates, onResume) checks it before use.
     */
    Item product;

    private int animationDuration;

    /**
     * Computed in onCreate from the display size; bindProduct puts them in the image URL so the
     * server returns an image sized for the container.
     */
    int imageWidth = 0;
    int imageHeight = 0;

    /**
     * Both flags are reset together by cancelLongPress whenever a button tap goes through
     * addToCart or removeFromCart.
     */
    boolean addLongPressed = false;
    boolean removeLongPressed = false;

    /**
     * Created with the activity on the main thread; cancelLongPress drops every pending callback
     * on it.
     */
    Handler handler = new Handler();
    int holdThreshold = 90;

    /**
     * Saved by loadProductById so onResume can relaunch the same product when the country
     * preference changes.
     */
    int productId;

    /**
     * currencyCode holds the preference value last used by updatePrices and countryCode the value
     * read in onCreate; onResume compares both against the current preferences to detect changes.
     */
    String currencyCode;
    String countryCode;

    /**
     * Filled by bindProduct and read later by the share callbacks; both stay null until a product
     * is bound.
     */
    BranchUniversalObject branchObject;
    LinkProperties linkProperties;
    String shareText;

    /**
     * Order matters here: the auth check must run before setContentView, since the early return
     * leaves cart, views and countryCode unset. Only after the layout and cart are ready does the
     * id resolution at the end start a load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent triggerIntent = getIntent();

        // No access token: the product id is still extracted so the auth flow can hand it back. If
        // nothing usable is found, id stays 0 and no extras are attached.
        if (!prefs.contains("delivery.alsatix.extra:ACCESS_TOKEN")) {
            int id = 0;
            Intent i = new Intent(this, FlowActivity.class);
            i.putExtra("delivery.alsatix.extra:DESTINATION", TAG);

            // For a VIEW intent the id is the second path segment, e.g. path /product/123 gives
            // segments [product, 123] and id 123. A non-numeric segment such as abc leaves id at
            // 0.
            if (Intent.ACTION_VIEW.equals(triggerIntent.getAction())) {
                List<String> segments = triggerIntent.getData().getPathSegments();
                if (segments != null) {
                    if (segments.size() >= 2) {
                        if (segments.get(1).matches("\\d+")) {
                            id = Integer.valueOf(segments.get(1));
                        }
                    }
                }
            } else if (triggerIntent.hasExtra("delivery.alsatix.extra:PRODUCT_ID")) {
                if (triggerIntent.getIntExtra("delivery.alsatix.extra:PRODUCT_ID", 0) != 0) {
                    id = triggerIntent.getIntExtra("delivery.alsatix.extra:PRODUCT_ID", 0);
                }
            }
            // The id is wrapped under DESTINATION_EXTRAS, the same key that the first branch of
            // the id resolution below reads. This lets a relaunch with those extras load the
            // product directly.
            if (id != 0) {
                Bundle destinationExtras = new Bundle();
                destinationExtras.putInt("delivery.alsatix.extra:PRODUCT_ID", id);
                i.putExtra("delivery.alsatix.extra:DESTINATION_EXTRAS", destinationExtras);
            }

            i.putExtra("delivery.alsatix.extra:DESTINATION_REQUIRES_AUTH", getString(R.string.auth_reason_product));

            // finish plus return stops the rest of onCreate; without the return the code below
            // would run against an unauthenticated session and an unset layout.
            startActivity(i);
            finish();
            return;
        }

        setContentView(R.layout.activity_product);

        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");

        int toolbarIconColor = ContextCompat.getColor(this, R.color.colorPrimary);
        toolbar.setNavigationIcon(ColorUtils.tintDrawable(toolbar.getNavigationIcon(), toolbarIconColor));
        toolbar.setOverflowIcon(ColorUtils.tintDrawable(toolbar.getOverflowIcon(), toolbarIconColor));

        titleImage.setImageDrawable(ColorUtils.tintDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_local_offer_black_18dp, null), toolbarIconColor));

        // Kept invisible until revealContent fades it in together with the scroll view.
        toolbar.setVisibility(View.INVISIBLE);

        animationDuration = getResources().getInteger(android.R.integer.config_mediumAnimTime);

        cart = Cart.getInstance(getApplicationContext());
        // Registers this activity on the shared cart so update() runs on cart changes; onDestroy
        // removes it again.
        cart.addObserver(this);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        TypedValue tv = new TypedValue();
        int actionBarHeight;
        // Falls back to 50dp when the theme does not resolve actionBarSize.
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        else
            actionBarHeight = UiHelper.dpToPx(this, 50);

        imageWidth = metrics.widthPixels - UiHelper.dpToPx(this, 20);
        // Image height is 60% of the screen minus the action bar. Example: heightPixels 1920 and
        // actionBarHeight 168 give 1152 - 168 = 984.
        imageHeight = (int) ((double) metrics.heightPixels * 0.6 - (double) actionBarHeight);

        LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            imageHeight
        );
        imageContainer.setLayoutParams(imageLayoutParams);

        CartBarFragment cartBarFragment = CartBarFragment.newInstance(this);
        // The cart bar fragment receives the same extras this activity was launched with, plus the
        // shared cart instance.
        cartBarFragment.setArguments(triggerIntent.getExtras());
        cartBarFragment.setCart(cart);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.cart_bar, cartBarFragment);
        ft.commit();

        Window window = this.getWindow();
        // On M and later the status bar is white with dark icons. Between LOLLIPOP and M dark
        // icons are unavailable, so both system bars take the primary color instead.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            productLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.setStatusBarColor(Color.WHITE);
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
            window.setNavigationBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        }

        // Captured once here; onResume restarts the screen if the stored country differs from this
        // value.
        countryCode = prefs.getString("delivery.alsatix.extra:COUNTRY_CODE");

        // Id sources are checked in priority order: DESTINATION_EXTRAS from the auth flow, then a
        // VIEW link path, then a plain PRODUCT_ID extra. Any launch without a usable id closes the
        // screen.
        if (triggerIntent.hasExtra("delivery.alsatix.extra:DESTINATION_EXTRAS")
                && triggerIntent.getBundleExtra("delivery.alsatix.extra:DESTINATION_EXTRAS").containsKey("delivery.alsatix.extra:PRODUCT_ID")) {
            loadProductById(triggerIntent.getBundleExtra("delivery.alsatix.extra:DESTINATION_EXTRAS").getInt("delivery.alsatix.extra:PRODUCT_ID"));
        } else if (Intent.ACTION_VIEW.equals(triggerIntent.getAction())) {
            List<String> segments = triggerIntent.getData().getPathSegments();
            if (segments != null) {
                if (segments.size() >= 2) {
                    if (segments.get(1).matches("\\d+")) {
                        if (Integer.valueOf(segments.get(1)) != null) {
                            loadProductById(Integer.valueOf(segments.get(1)));
                        }
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
            } else {
                finish();
            }
        } else if (triggerIntent.hasExtra("delivery.alsatix.extra:PRODUCT_ID")) {
            if (triggerIntent.getIntExtra("delivery.alsatix.extra:PRODUCT_ID", 0) != 0) {
                loadProductById(triggerIntent.getIntExtra("delivery.alsatix.extra:PRODUCT_ID", 0));
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // findItem relies on the menu already holding action_search once super.onCreateOptionsMenu
        // returns.
        MenuItem searchItem = menu.findItem(R.id.action_search);
        // Tint the search icon
        searchItem.setIcon(ColorUtils.tintDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_search_black_24dp, null), ContextCompat.getColor(this, R.color.colorPrimaryDark)));
        searchItem.setVisible(true);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        CustomSearchView searchView = (CustomSearchView) MenuItemCompat.getActionView(searchItem);
        SearchView.SearchAutoComplete searchTextView = searchView.findViewById(R.id.search_src_text);
        // Searchable info comes from this activity's component, so submitted searches follow its
        // searchable configuration.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        UiHelper.setupSearchView(this, searchView, TAG);

        String nunito = getString(R.string.font_nunito);
        // Builds the asset path from the font name, e.g. a name N gives fonts/N/N-Regular.ttf.
        String font = "fonts/" + nunito + "/" + nunito + "-Regular.ttf";
        searchTextView.setTypeface(Typeface.createFromAsset(getAssets(), font));

        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (menu != null) {
            MenuItem searchItem = menu.findItem(R.id.action_search);
            // Collapses an open search field when the screen is paused, so it is closed when the
            // user comes back.
            if (searchItem.isActionViewExpanded()) {
                searchItem.collapseActionView();
            }
        }
    }

    /**
     * Replaces the held item only when the event is for the product on screen. Only prices are
     * re-rendered; name, image and count are left as they are.
     */
    @Subscribe
    public void onProductUpdateEvent(ProductUpdateEvent event) {
        if (product != null && product.getItemId() == event.item.getItemId()) {
            product = event.item;
            updatePrices();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A changed country means prices and availability may differ, so the screen relaunches
        // itself with the saved productId rather than patching the views.
        if (!countryCode.equals(prefs.getString("delivery.alsatix.extra:COUNTRY_CODE"))) {
            Intent i = new Intent(this, ProductActivity.class);
            i.putExtra("delivery.alsatix.extra:PRODUCT_ID", productId);
            startActivity(i);
            finish();
        } else {
            // The product check also ensures currencyCode has been set by updatePrices before it
            // is compared.
            if (product != null && !currencyCode.equals(prefs.getString("delivery.alsatix.extra:CURRENCY_CODE"))) {
                updatePrices();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration is paired with unregister in onStop, so product update events are received
        // only while the screen is started.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The cart is app-wide, so a closed screen stops observing it. cart is null when onCreate
     * returned early for the auth flow.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cart != null) {
            cart.deleteObserver(this);
        }
    }

    /**
     * Chooses the first request to run. If defaults were never loaded it starts with loadDefaults.
     * If defaults exist but the local category table is empty it goes through loadCart. Otherwise
     * it fetches the product directly.
     */
    void loadProductById(int productId) {
        this.productId = productId;
        if (prefs.getBoolean("delivery.alsatix.extra:DEFAULTS_LOADED")) {
            // Defaults are loaded; make sure categories exist before loading the product
            ArrayList<Category> categories = AlsatixDatabase.getInstance(this).getCategories();
            if (categories.size() == 0) {
                loadCart(productId);
            } else {
                loadProduct(productId);
            }
        } else {
            // Defaults have not been loaded yet
            loadDefaults(productId);
        }
    }

    /**
     * Posts the device id, and the Firebase token when present, through AuthManager. The productId
     * is handed to both listeners so the flow can continue or report for that product.
     */
    final void loadDefaults(final int productId) {
        UiHelper.toggleLoadingPanel(this, preloaderWrapper, true);
        String defaultsUrl = "https://api.shop.example/defaults";

        HashMap<String, String> params = new HashMap<>();
        String deviceId = AppUtils.getAndroidId(this);
        params.put("device_id", deviceId);

        String token = FirebaseInstanceId.getInstance().getToken();
        if (token != null) {
            // Send the Firebase token only when one is available
            params.put("token", token);
        }

        // Uses the CLIENT credential mode with POST; the success and error listener classes decide
        // what follows.
        new AuthManager(
            this,
            "delivery.alsatix.extra:CLIENT",
            Request.Method.POST,
            defaultsUrl,
            params,
            new ProductDefaultsSuccessListener(this, productId),
            new ProductDefaultsErrorListener(this, productId),
            sessionId
        );
    }

    /**
     * Loads categories through AppUtils with the preloader shown; ProductLoadCallback gets the
     * productId to continue with.
     */
    final void loadCart(int productId) {
        UiHelper.toggleLoadingPanel(this, preloaderWrapper, true);
        AppUtils.loadCategories(
            this,
            new ProductLoadCallback(this, productId),
            new ProductFetchErrorListener(this, productId)
        );
    }

    /**
     * Fetches one product for the stored country. Example: id 42 gives
     * /products/42?country=<code>, with &sharer_id=<n> added when the auth flow supplied a
     * SHARER_ID.
     */
    final void loadProduct(int productId) {

        UiHelper.toggleLoadingPanel(this, preloaderWrapper, true);

        String url = "https://api.shop.example/products/" + productId + "?country=" + prefs.getString("delivery.alsatix.extra:COUNTRY_CODE");

        Intent triggerIntent = getIntent();
        if (triggerIntent.hasExtra("delivery.alsatix.extra:DESTINATION_EXTRAS")) {
            if (triggerIntent.getBundleExtra("delivery.alsatix.extra:DESTINATION_EXTRAS").containsKey("delivery.alsatix.extra:SHARER_ID")) {
                url += "&sharer_id=" + triggerIntent.getBundleExtra("delivery.alsatix.extra:DESTINATION_EXTRAS").getInt("delivery.alsatix.extra:SHARER_ID");
            }
        }

        // Uses the STRICT_USER credential mode; ProductFetchSuccessListener receives the id and
        // this activity.
        new AuthManager(
            this,
            "delivery.alsatix.extra:STRICT_USER",
            Request.Method.GET,
            url,
            new HashMap<String, String>(),
            new ProductFetchSuccessListener(this, productId),
            new ProductFetchErrorListener(this, productId),
            sessionId
        );
    }

    /**
     * Hides the preloader and fades in the toolbar and content from alpha 0 over the medium
     * animation time. Clearing the listener stops any listener left on the animator from firing.
     */
    private void revealContent() {
        preloaderWrapper.setVisibility(View.GONE);

        toolbar.setAlpha(0f);
        toolbar.setVisibility(View.VISIBLE);

        toolbar.animate()
            .alpha(1f)
            .setDuration(animationDuration)
            .setListener(null);

        scrollView.setAlpha(0f);
        scrollView.setVisibility(View.VISIBLE);

        scrollView.animate()
            .alpha(1f)
            .setDuration(animationDuration)
            .setListener(null);
    }

    /**
     * Called once a product is available. It sets the product field first, since updateCount and
     * updatePrices read it, then fills the views and reveals them. Last it wires the cart buttons
     * and builds the share link.
     */
    void bindProduct(Item product) {

        this.product = product;

        // Image URL carries the container size computed in onCreate; the placeholder shows until
        // the image arrives.
        RequestCreator request = Picasso.with(this)
            .load("https://shop.example/products/" + product.getItemId() + "/image?width=" + imageWidth + "&height=" + imageHeight);

        request.placeholder(R.drawable.product_placeholder);
        request.into(image);

        updateCount();

        name.setText(product.getName());

        // Example: quantity 500, unit ml and getPrice() 6 give "500 ml 6 pack". A getPrice() of 1
        // or less adds nothing.
        String unit = product.getQuantity() + " " + product.getUnit();
        if (product.getPrice() > 1) {
           unit += " " + product.getPrice() + " pack";
        }
        capacity.setText(unit);

        updatePrices();

        description.setText(product.getSku());
        category.setText(product.getTax().getName());

        revealContent();

        // Each button gets its hit rectangle, measured at this moment, plus a long-press listener.
        // The touch listeners use the rectangle to judge where the finger is.
        add.setOnLongClickListener(new ProductLongPressListener(this));
        Rect addBounds = new Rect();
        add.getHitRect(addBounds);
        add.setOnTouchListener(new ProductTouchListener(this, addBounds));

        remove.setOnLongClickListener(new LongPressRemoveListener(this, product));
        Rect removeBounds = new Rect();
        remove.getHitRect(removeBounds);
        remove.setOnTouchListener(new BoundsTouchListener(this, removeBounds));

        // Track product views opened from suggestions
        Intent intent = getIntent();
        // Content views are logged only when the launch intent's SOURCE extra equals
        // "Suggestions".
        if (intent.hasExtra("delivery.alsatix.extra:SOURCE")) {
            if (intent.getStringExtra("delivery.alsatix.extra:SOURCE") != null) {
                String source = intent.getStringExtra("delivery.alsatix.extra:SOURCE");
                if (source.equals("Suggestions")) {
                    Answers.getInstance().logContentView(new ContentViewEvent()
                        .putContentName(product.getName())
                        .putContentType("Product")
                        .putContentId(Integer.toString(product.getItemId()))
                        .putCustomAttribute("Product Price", BigDecimal.valueOf(product.getDelivery().getAmount()))
                        .putCustomAttribute("Product Currency", product.getDelivery().getCurrency())
                        .putCustomAttribute("Product Size", product.getQuantity())
                        .putCustomAttribute("Product Unit", product.getUnit())
                        .putCustomAttribute("Product Pack", product.getPrice())
                        .putCustomAttribute("Product Trigger", "Suggestions")
                        .putCustomAttribute("Product Destination", "Profile")
                    );
                }
            }
        }

        // Branch share content

        String title = product.getName() + " - " + Integer.toString(product.getQuantity()) + " " + product.getUnit();
        if (product.getPrice() > 1) {
            title += " " + Integer.toString(product.getPrice()) + " pack";
        }

        // The share object uses the same title rule as the capacity text. Its description is the
        // currency followed by the formatted amount from getDelivery().
        BranchUniversalObject branchProduct = new BranchUniversalObject()
            .setCanonicalIdentifier("product/" + product.getItemId())
            .setCanonicalUrl("https://shop.example/product/" + product.getItemId())
            .setTitle(title)
            .setContentDescription(product.getDelivery().getCurrency() + " " + UiHelper.formatPrice(Double.valueOf(product.getDelivery().getAmount())))
            .setContentImageUrl("https://shop.example/products/" + product.getItemId() + "/image?height=600&width=600&aspect_ratio=auto")
            .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
            .setLocalIndexMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
            .setContentMetadata(new ContentMetadata()
                    .addCustomMetadata("price", Float.toString(product.getDelivery().getAmount()))
                    .addCustomMetadata("currency", product.getDelivery().getCurrency())
            );

        branchObject = branchProduct;

        String url = product.getName() + " - " + Integer.toString(product.getQuantity()) + " " + product.getUnit();
        if (product.getPrice() > 1) {
            url += " " + Integer.toString(product.getPrice()) + " pack";
        }

        // Link parameters include the product id and the signed-in user's id as sharer_id.
        // loadProduct later sends that id back when a shared link is opened with it in
        // DESTINATION_EXTRAS.
        LinkProperties shareLink = new LinkProperties()
            .setFeature("Share " + url)
            .addControlParameter("$desktop_url", "https://shop.example/product/" + product.getItemId())
            .addControlParameter("product_name", product.getName() + " - " + Integer.toString(product.getQuantity()) + " " + product.getUnit() + (product.getPrice() > 1 ? " " + Integer.toString(product.getPrice()) + " pack" : ""))
            .addControlParameter("product_id", Integer.toString(product.getItemId()))
            .addControlParameter("sharer_id", prefs.getJsonField("delivery.alsatix.extra:AUTH_USER", "id"));

        linkProperties = shareLink;

        // Short URL generation runs asynchronously; BranchShareCallback receives the result with
        // this activity.
        branchObject.generateShortUrl(this, linkProperties, new BranchShareCallback(this));

        // The share click listener gets the product bound at this point; a later product event
        // does not reach it.
        share.setOnClickListener(new ShareProductClickListener(this, product));
    }

    /**
     * Renders the price, and when it exceeds the price, the coupon amount, in the currency from
     * preferences. It converts through AppUtils when the product currency differs.
     */
    private void updatePrices() {

        SalePrice price = product.getDelivery();
        DefaultPrice coupon = product.getCoupon();

        // The field keeps the preference value even if conversion fails below, so onResume's
        // comparison still tracks the preference.
        currencyCode = prefs.getString("delivery.alsatix.extra:CURRENCY_CODE");

        double productPrice;
        double productCoupon = 0.0;

        // A local copy so the fallback can switch the displayed currency to the product's own
        // without touching the field.
        String currencyCode = this.currencyCode;

        // Same currency: amounts are used as is. Otherwise both price and coupon are converted to
        // the preferred currency.
        if (currencyCode.equals(price.getCurrency())) {
            productPrice = price.getAmount();
            if (coupon != null) {
                productCoupon = coupon.getAmount();
            }
        } else {
            try {
                productPrice = AppUtils.convertPrice(this, price.getAmount(), price.getCurrency(), currencyCode);
                if (coupon != null) {
                    productCoupon = AppUtils.convertPrice(this, coupon.getAmount(), coupon.getCurrency(), currencyCode);
                }
            } catch (JSONException jsonException) {
                Log.e(TAG, "Convert: " + jsonException.getMessage());
                currencyCode = price.getCurrency();
                productPrice = price.getAmount();
                if (coupon != null) {
                    productCoupon = coupon.getAmount();
                }
            }
        }

        Object[] spanData = {
            currencyCode,
            (productPrice)
        };

        int[] colors = new int[]{
            ColorUtils.darkenColor(this, R.color.colorAccent),
            ContextCompat.getColor(this, R.color.colorPrimary),
            ContextCompat.getColor(this, R.color.grey_text)
        };

        // The three colors go to buildPriceSpan together with the currency and amount.
        SpannableString spannable = UiHelper.buildPriceSpan(spanData, colors);

        this.price.setText(spannable);

        // The comparison uses the unconverted amounts. Example: price 8.00 and coupon 10.00 shows
        // the coupon line; coupon 8.00 or no coupon hides and clears it.
        if (coupon != null && coupon.getAmount() > price.getAmount()) {
            defaultPriceTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.5f);

            Object[] couponSpanData = {
                currencyCode,
                (productCoupon)
            };

            int[] couponColors = new int[]{
                ColorUtils.darkenColor(this, R.color.grey_text),
                ContextCompat.getColor(this, R.color.grey_text),
                ContextCompat.getColor(this, R.color.grey_text)
            };

            // Same span builder as the main price, called with the extra true flag and grey
            // colors.
            SpannableString couponSpannable = UiHelper.buildPriceSpan(couponSpanData, couponColors, true);

            defaultPriceTextView.setText(couponSpannable);
            defaultPriceTextView.setVisibility(View.VISIBLE);
        } else {
            defaultPriceTextView.setVisibility(View.GONE);
            defaultPriceTextView.setText("");
        }
    }

    /**
     * Reads the current quantity of this product from the shared cart; needs product to be
     * non-null.
     */
    private void updateCount() {
        count.setText(Integer.toString(cart.getQuantity(product.getItemId())));
    }

    /**
     * Clears both long-press flags and removes every pending callback on handler, so no repeat
     * keeps firing after a plain tap.
     */
    private void cancelLongPress() {

        addLongPressed = false;
        removeLongPressed = false;

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * A non-null view means a direct tap, which first stops any long-press repeat. A null view
     * leaves the pending callbacks running.
     */
    public void addToCart(View v) {
        if (v != null) {
            cancelLongPress();
        }

        int count = cart.addItem(product);

        // The event is logged only when addItem returns 1, not on later additions of the same
        // product.
        if (count == 1) {

            // Track event
            Answers.getInstance().logAddToCart(new AddToCartEvent()
                  .putItemPrice(BigDecimal.valueOf(product.getDelivery().getAmount()))
                  .putCurrency(Currency.getInstance(product.getDelivery().getCurrency()))
                  .putItemName(product.getName())
                  .putItemType(product.getTax().getName())
                  .putItemId(Integer.toString(product.getItemId()))
                  .putCustomAttribute("Product Size", product.getQuantity())
                  .putCustomAttribute("Product Unit", product.getUnit())
                  .putCustomAttribute("Product Pack", product.getPrice())
                  .putCustomAttribute("Product Source", "Profile")
            );
        }
    }

    /**
     * Same tap handling as addToCart; removes through the item id, and the view refresh comes
     * through update() if the cart notifies its observers.
     */
    public void removeFromCart(View v) {
        if (v != null) {
            cancelLongPress();
        }

        cart.removeItem(product.getItemId());
    }

    /**
     * Cart callback: slides the cart bar fully into view when the cart holds anything, and 54dp
     * below its resting position when it is empty. Then it refreshes the count.
     */
    @Override
    public void update(Observable observable, Object o) {
        // Only the shared cart is acted on; other observables are ignored.
        if (cart.equals(observable)) {
            MarginProxy cartBarMarginModel = new MarginProxy(cartBar);
            ObjectAnimator cartBarObjectAnimator;
            if (cart.getCount() > 0) {
                cartBarObjectAnimator = ObjectAnimator.ofInt(cartBarMarginModel, "bottomMargin", 0);
            } else {
                cartBarObjectAnimator = ObjectAnimator.ofInt(cartBarMarginModel, "bottomMargin", UiHelper.dpToPx(this, -54));
            }
            // MarginProxy exposes the cart bar's bottom margin as an animatable property, moved
            // over 300ms to the target.
            cartBarObjectAnimator.setDuration(300)
                .start();

            // Cart changes can arrive before a product is bound, so the count is refreshed only
            // once one exists.
            if (product != null) {
                updateCount();
            }
        }
    }

    /**
     * Opens the category list at this product's category. It sends a list position, not a category
     * id, so the index must match the order in ProductsActivity.
     */
    public void openCategory() {

        AlsatixDatabase database = AlsatixDatabase.getInstance(this);
        ArrayList<Category> categories = database.getCategories();

        // Linear search of the local categories; if no id matches, position 0 is used, e.g.
        // categories [5, 9, 12] and id 9 give position 1.
        int categoryPosition = 0;
        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i).getId() == product.getTax().getId()) {
                categoryPosition = i;
                break;
            }
        }

        // Track event
        Answers.getInstance().logContentView(new ContentViewEvent()
            .putContentName(product.getTax().getName())
            .putContentType("Category")
            .putContentId(Integer.toString(product.getTax().getId()))
            .putCustomAttribute("Category Source", "Product Profile")
            .putCustomAttribute("Product Id", product.getItemId())
            .putCustomAttribute("Product Name", product.getName())
            .putCustomAttribute("Product Price", BigDecimal.valueOf(product.getDelivery().getAmount()))
            .putCustomAttribute("Product Currency", product.getDelivery().getCurrency())
            .putCustomAttribute("Product Size", product.getQuantity())
            .putCustomAttribute("Product Unit", product.getUnit())
            .putCustomAttribute("Product Pack", product.getPrice())
        );

        // The position from the search above goes in the CATEGORY extra.
        Intent i = new Intent(this, ProductsActivity.class);
        i.putExtra("delivery.alsatix.extra:CATEGORY", categoryPosition);
        startActivity(i);
    }
}
