package testing;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import app.auth.RequestManager;
import app.delivery.AlsatixDatabase;
import app.delivery.AppUtils;
import app.delivery.PreferenceStore;
import app.order.model.Cart;
import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the backend stand-in runs on loopback for each test, the device has an
 * ANDROID_ID, and the app's singletons start afresh (Robolectric keeps statics between tests).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    private static final String[][] SINGLETONS = {
            {"app.auth.RequestManager", "instance"},
            {"app.delivery.PreferenceStore", "instance"},
            {"app.delivery.AlsatixDatabase", "instance"},
            {"app.delivery.LifecycleTracker", "instance"},
            {"app.order.model.Cart", "instance"},
            {"org.greenrobot.eventbus.EventBus", "defaultInstance"},
            {"com.squareup.picasso.Picasso", "singleton"},
            {"io.branch.referral.Branch", "instance"},
            {"com.crashlytics.android.answers.Answers", "instance"},
    };

    /** Replaced singletons stay reachable: AlsatixDatabase.finalize closes the current instance's database. */
    private static final List<Object> RETIRED = new ArrayList<>();

    private final List<ActivityController<?>> launched = new ArrayList<>();

    protected BackendServer backend;
    protected Application app;

    @Before
    public void startBackend() {
        backend = BackendServer.start();
        app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3c2a91d04b7e68");
        // a device grants the normal permissions at install
        shadowOf(app).grantPermissions(android.Manifest.permission.INTERNET);
    }

    @After
    public void stopBackend() throws Exception {
        // the screens end as on leaving the app, so their timers stop
        for (ActivityController<?> controller : launched) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        RequestManager.getInstance(app).getQueue().stop();
        backend.stop();
        for (String[] singleton : SINGLETONS) {
            Field field = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
            field.setAccessible(true);
            RETIRED.add(field.get(null));
            field.set(null, null);
        }
        // a tap that the test did not let settle leaves ButterKnife's shared debounce off
        Field debounce = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.setBoolean(null, true);
        // JobIntentService keeps each service's enqueuer, with the first test's JobScheduler in it
        Field enqueuers = Class.forName("android.support.v4.app.JobIntentService").getDeclaredField("sClassWorkEnqueuer");
        enqueuers.setAccessible(true);
        ((java.util.Map<?, ?>) enqueuers.get(null)).clear();
    }

    /** Runs the main looper (and so Volley's answers) until the condition holds, or fails after 10 s. */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("condition not met in time");
    }

    /** Lets the main looper and the backend settle for a while, for "nothing happens" checks. */
    protected void settle() throws Exception {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    /** Stores what the app stores after its first settings download. */
    protected void loadSettings() throws Exception {
        AppUtils.saveSettings(app, backend.settings());
    }

    /** Stores what the app stores after the first settings download and a log-in of a seeded user. */
    protected void logIn(String email) throws Exception {
        loadSettings();
        PreferenceStore prefs = PreferenceStore.getInstance(app);
        prefs.putString("delivery.alsatix.extra:ACCESS_TOKEN", backend.signIn(email));
        prefs.putJsonObject("delivery.alsatix.extra:AUTH_USER", backend.user(email));
    }

    /** The backend's JSON answer to a GET of this path (the placeholder host first). */
    protected JSONObject get(String path) throws Exception {
        try (InputStream in = new URL(backend.baseUrl() + "/" + path).openStream()) {
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
    }

    /** Puts one unit of each product, as the backend serves it, into the cart, as the shop screens do. */
    protected Cart fillCart(int... productIds) throws Exception {
        AlsatixDatabase.getInstance(app).saveCategories(get("api.shop.example/categories").getJSONArray("categories"));
        Cart cart = Cart.getInstance(app);
        for (int id : productIds) {
            cart.addItem(AppUtils.parseProduct(get("api.shop.example/products/" + id).getJSONObject("product")));
        }
        return cart;
    }

    protected <T extends Activity> ActivityController<T> launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        launched.add(controller);
        return controller;
    }

    /** A tap; a user can't tap twice in one frame (ButterKnife drops such taps). */
    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Every text shown under the view, one a line. */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
