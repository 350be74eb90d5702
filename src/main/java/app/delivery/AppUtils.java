/*
 * Stateless static helpers, most of which read or write PreferenceStore. Reachability goes through
 * hasInternetConnection, which callers reach off the main thread via checkInBackground or
 * checkConnection. Server calls are sent through AuthManager with listener objects that handle the
 * replies. The parsers map server JSON onto Order and Item models and throw JSONException at the
 * first missing required field. getExchangeRate, convertPrice and matchesFilter read the exchange
 * rates, currency-country map and codes that saveSettings stores.
 */
package app.delivery;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;
import com.alsatix.android.alsatix.activities.BaseActivity;
import com.alsatix.android.alsatix.views.adapters.CountryArrayAdapter;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.auth.AuthManager;
import app.auth.RequestManager;
import app.order.model.Brand;
import app.order.model.Category;
import app.order.model.CountryDialCode;
import app.order.model.DefaultPrice;
import app.order.model.Item;
import app.order.model.Order;
import app.order.model.SalePrice;

/**
 * Static helpers for connectivity checks, input checks, price conversion and turning server JSON
 * into order models.
 */
public class AppUtils {

    /**
     * The log tag shared by every Log and Crashlytics call in this class.
     */
    static final String TAG = "r";

    /**
     * Receives the result of an asynchronous reachability check.
     */
    public interface ResultCallback {
        void onConnectionChecked(boolean connected);
    }

    /**
     * True only when a network is active and a request to the shop host answers HTTP 200; any
     * IOException gives false. This does network I/O, so it must not run on the main thread;
     * checkInBackground wraps it.
     */
    public static boolean hasInternetConnection(Context context) {
        boolean isNetworkAvailable = isNetworkAvailable(context);

        if (isNetworkAvailable) {
            // Declared outside the try block so the finally block can disconnect it.
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(RequestManager.getInstance(context).rewriteUrl("https://shop.example")).openConnection();
                connection.setRequestProperty("User-Agent", "Test");
                connection.setRequestProperty("Connection", "close");
                // 1500 ms bounds only the connection setup; no read timeout is set here.
                connection.setConnectTimeout(1500);
                // A connect timeout surfaces as SocketTimeoutException, which is an IOException,
                // so the catch below turns it into false.
                connection.connect();

                // Any status other than 200, such as 204 or 500, returns false.
                return (connection.getResponseCode() == HttpURLConnection.HTTP_OK);
            } catch (IOException e) {
                Log.e(TAG, "hasActiveInternetConnection IOException");
                return false;
            } finally {
                // The finally block also runs after the successful return, so the connection is
                // released on every path.
                if (connection != null) {
                    connection.disconnect();
                }
            }
        } else {
            return false;
        }
    }

    /**
     * Reads only the device's network state and does no I/O, so it may run on the main thread.
     */
    public static boolean isNetworkAvailable(Context context) {
        // Check network connection
        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, hence the null check
        // below.
        NetworkInfo networkInfo = conn.getActiveNetworkInfo();
        // "Connecting" also counts, so only the HTTP check in hasInternetConnection confirms the
        // host can be reached.
        return (networkInfo != null && networkInfo.isConnectedOrConnecting());
    }

    /**
     * The returned bucket name is what loadCategories sends as the density query parameter.
     */
    public static String getDensityBucket(Context context) {
        // These are the pixel density buckets Android uses by default
        // Check which one the device is
        int deviceDpi = context.getResources().getDisplayMetrics().densityDpi;
        // Only exact bucket values match. A density between buckets, such as 420 dpi, falls to the
        // default "xhdpi". LOW is reported as "mdpi".
        switch (deviceDpi) {
            case DisplayMetrics.DENSITY_XXXHIGH:
                return "xxxhdpi";
            case DisplayMetrics.DENSITY_XXHIGH:
                return "xxhdpi";
            case DisplayMetrics.DENSITY_XHIGH:
                return "xhdpi";
            case DisplayMetrics.DENSITY_HIGH:
                return "hdpi";
            case DisplayMetrics.DENSITY_LOW:
            case DisplayMetrics.DENSITY_MEDIUM:
                return "mdpi";
            default:
                return "xhdpi";
        }
    }

    /**
     * Joins the elements with single spaces and no trailing space: ["a","b","c"] gives "a b c",
     * and an empty array gives "".
     */
    public static String joinStrings(JSONArray strings) throws JSONException {
        StringBuilder builder = new StringBuilder();

        for (int index = 0; index < strings.length(); index++) {
            // getString coerces non-string elements, so [1,true] gives "1 true".
            builder.append(strings.getString(index));
            if (index != (strings.length() - 1)) {
                builder.append(" ");
            }
        }

        return builder.toString();
    }

    /**
     * Clears the flag named by extra first, then PUTs the stored value for key. Only the country
     * and currency keys add a parameter; any other key sends an empty map.
     */
    public static void uploadPreference(Context context, String key, String extra) {
        PreferenceStore.getInstance(context).putBoolean(extra, false);
        HashMap<String, String> params = new HashMap<>();
        // Switching on a null key throws NullPointerException.
        switch (key) {
            case "delivery.alsatix.extra:COUNTRY_CODE":
                params.put("country_code", PreferenceStore.getInstance(context).getString(key));
                break;
            case "delivery.alsatix.extra:CURRENCY_CODE":
                params.put("currency_code", PreferenceStore.getInstance(context).getString(key));
                break;
        }

        // PreferenceSuccessListener gets the store and the same flag name, so the reply is handled
        // against the flag cleared above. The key doubles as the request tag, so requests for one
        // preference can be cancelled together.
        new AuthManager(context.getApplicationContext(), "delivery.alsatix.extra:STRICT_USER", Request.Method.PUT,
                "https://api.shop.example/preferences", params, new PreferenceSuccessListener(PreferenceStore.getInstance(context),
                extra), new PreferenceErrorListener(), key);
    }

    /**
     * True if the text parses as a JSON object or a JSON array. A bare number or string gives
     * false.
     */
    public static boolean isValidJson(String jsonValidate) {
        // An object is tried first and an array only when that fails; the parsed values are
        // discarded.
        try {
            new JSONObject(jsonValidate);
        } catch (JSONException e) {
            try {
                new JSONArray(jsonValidate);
            } catch (JSONException e1) {
                return false;
            }
        }
        return true;
    }

    /**
     * Each rule is "name,arg", and result i tells whether the input passes rules[i]. For example,
     * "empty,false" is true for non-empty input, and "min_length,3" is false for "ab". Unknown
     * names or formats leave false. A known name with no argument throws
     * ArrayIndexOutOfBoundsException, and a non-numeric length throws NumberFormatException. Parts
     * after index 1 are never read.
     */
    public static boolean[] validateFields(String inputString, String[] rules) {
        // There is one result per rule, in the same order; an empty rules array returns an empty
        // array.
        boolean[] isValid = new boolean[rules.length];

        outer_loop:
        for (int i = 0; i < rules.length; i++) {
            // Every pass of this inner loop tests the same rules[i], whatever str holds. For rules
            // other than "empty", the same result is recomputed once per comma-separated part; for
            // example, "min_length,3" is evaluated twice.
            for (String str : rules[i].split(",")) {
                if (rules[i].split(",")[0].equals("empty")) {
                    // Boolean.valueOf is true only for "true" in any letter case; any other
                    // argument means "expect non-empty".
                    isValid[i] = (inputString.isEmpty() == Boolean.valueOf(rules[i].split(",")[1]));
                    continue outer_loop;
                } else if (rules[i].split(",")[0].equals("format")) {
                    // For "number", matches needs the whole text to be digits, so "" and "12a"
                    // fail.
                    if (rules[i].split(",")[1].equals("email"))
                        isValid[i] = android.util.Patterns.EMAIL_ADDRESS.matcher(inputString).matches();
                    else if (rules[i].split(",")[1].equals("mobile"))
                        isValid[i] = android.telephony.PhoneNumberUtils.isGlobalPhoneNumber(inputString);
                    else if (rules[i].split(",")[1].equals("number"))
                        isValid[i] = inputString.matches("\\d+");
                } else if (rules[i].split(",")[0].equals("min_length"))
                    isValid[i] = (inputString.length() >= Integer.valueOf(rules[i].split(",")[1]));
                else if (rules[i].split(",")[0].equals("length") || rules[i].split(",")[0].equals("size"))
                    isValid[i] = (inputString.length() == Integer.valueOf(rules[i].split(",")[1]));
                else if (rules[i].split(",")[0].equals("max_length"))
                    isValid[i] = (inputString.length() <= Integer.valueOf(rules[i].split(",")[1]));
            }
        }

        return isValid;
    }

    /**
     * Returns the ANDROID_ID secure setting, read through the context's content resolver.
     */
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Reads "yyyy-MM-dd HH:mm:ss" as UTC and returns epoch millis: "1970-01-01 00:01:00" gives
     * 60000. Unparseable text also returns 0, the same value as the epoch itself.
     */
    public static long parseDate(Context context, String dateString) {
        // A new formatter is built per call, because SimpleDateFormat is not thread-safe and
        // sharing one would need locking.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
        long dateStamp = 0;
        try {
            // Parsing is lenient and reads only as far as the pattern: a month of 13 rolls into
            // January of the next year, and text after the seconds is ignored.
            dateStamp = df.parse(dateString).getTime();
        } catch (ParseException e) {
            Log.d(TAG, "Exception while parsing date. " + e.getMessage());
            e.printStackTrace();
        }
        return dateStamp;
    }

    /**
     * The argument order flips here: getExchangeRate takes (to, from).
     */
    public static double convertPrice(Context context, float price, String from, String to) throws JSONException {
        // Example with base EUR and USD=1.2: convertPrice(10, "EUR", "USD") calls
        // getExchangeRate(to="USD", from="EUR") and returns 10 × 1.2 = 12.
        return (price * getExchangeRate(context, to, from));
    }

    /**
     * Rates are stored relative to "base". With base EUR, USD=1.2 and GBP=0.8: EUR to USD is 1.2,
     * USD to EUR is 1/1.2, and USD to GBP is 0.8/1.2 ≈ 0.667. A missing currency throws
     * JSONException, and a zero rate yields Infinity.
     */
    public static double getExchangeRate(Context context, String to, String from) throws JSONException {
        // Whatever saveSettings last stored is read on every call; nothing is cached here.
        JSONObject exchangeRates = PreferenceStore.getInstance(context).getJsonObject("delivery.alsatix.extra:EXCHANGE_RATES");
        String base = exchangeRates.getString("base");
        JSONObject rates = exchangeRates.getJSONObject("rates");
        // When from equals to and neither is the base, the last branch gives 1/r × r, which is 1
        // up to rounding.
        if (from.equals(base)) {
            return (rates.getDouble(to));
        } else if (to.equals(base)) {
            return (1 / rates.getDouble(from));
        } else {
            return ((1 / rates.getDouble(from)) * rates.getDouble(to));
        }
    }

    /**
     * "abc" gives "Abc" and leaves the rest unchanged. An empty string throws
     * StringIndexOutOfBoundsException.
     */
    public static String capitalize(String input) {
        // toUpperCase uses the default locale, so under a Turkish locale "i" becomes a dotted
        // capital I.
        return input.substring(0, 1).toUpperCase() + input.substring(1);
    }

    /**
     * A missing field throws, and any fields before it have already been set.
     */
    public static void setCrashlyticsUser(JSONObject user) throws JSONException {
        Crashlytics.setUserIdentifier(user.getString("id"));
        Crashlytics.setUserEmail(user.getString("email"));
        Crashlytics.setUserName(user.getString("name"));
    }

    /**
     * Every value is written before SYNCED and DEFAULTS_LOADED are set, so a JSONException partway
     * through leaves both flags unchanged.
     */
    public static void saveSettings(Context context, JSONObject result) throws JSONException {
        PreferenceStore preferenceStore = PreferenceStore.getInstance(context);
        // isUpdateAvailable runs first. A malformed version makes it throw an unchecked exception,
        // which stops this method before anything is stored.
        preferenceStore.putBoolean("delivery.alsatix.extra:SHOW_UPDATE_REMINDER", isUpdateAvailable(context, result.getString("app_version_android")));
        preferenceStore.putString("delivery.alsatix.extra:CONTACT_NUMBER", result.getString("contact_number"));
        preferenceStore.putString("delivery.alsatix.extra:CONTACT_EMAIL", result.getString("contact_email"));
        preferenceStore.putString("delivery.alsatix.extra:COUNTRY_CODE", result.getString("country_code"));
        preferenceStore.putString("delivery.alsatix.extra:CURRENCY_CODE", result.getString("currency_code"));
        // These three objects are stored whole; matchesFilter reads CURRENCY_COUNTRIES and
        // getExchangeRate reads EXCHANGE_RATES.
        preferenceStore.putJsonObject("delivery.alsatix.extra:CURRENCY_COUNTRIES", result.getJSONObject("currency_countries"));
        preferenceStore.putJsonObject("delivery.alsatix.extra:CURRENCY_NAMES", result.getJSONObject("currency_names"));
        preferenceStore.putJsonObject("delivery.alsatix.extra:EXCHANGE_RATES", result.getJSONObject("exchange_rates"));
        preferenceStore.putBoolean("delivery.alsatix.extra:SYNCED", true);
        preferenceStore.putBoolean("delivery.alsatix.extra:DEFAULTS_LOADED", true);
    }

    /**
     * Compares "major.minor.build" part by part as numbers, so "1.10.0" is newer than "1.9.5".
     * Both versions need three numeric parts. Otherwise ArrayIndexOutOfBoundsException or
     * NumberFormatException escapes, because only NameNotFoundException is caught.
     */
    public static boolean isUpdateAvailable(Context context, String updateVersion) {
        // Starts false, so a missing package leaves the reminder off.
        boolean showUpdateReminder = false;
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // The dot is escaped because split takes a regex, and an unescaped "." would match
            // every character.
            String[] version = pInfo.versionName.split("\\.");
            int major = Integer.valueOf(version[0]);
            int minor = Integer.valueOf(version[1]);
            // A suffix such as "1.2.3-beta" makes this part "3-beta", and Integer.valueOf throws
            // NumberFormatException on it.
            int build = Integer.valueOf(version[2]);

            version = updateVersion.split("\\.");
            int majorUpdate = Integer.valueOf(version[0]);
            int minorUpdate = Integer.valueOf(version[1]);
            int buildUpdate = Integer.valueOf(version[2]);

            // Equal versions give false.
            showUpdateReminder = (majorUpdate > major) || (majorUpdate == major && minorUpdate > minor) || (majorUpdate == major && minorUpdate == minor && buildUpdate > build);
        } catch (PackageManager.NameNotFoundException e) {
            // The exception is logged to Crashlytics, not rethrown, and the result stays false.
            Crashlytics.log(Log.ERROR, TAG, "Package Name not found");
            Crashlytics.logException(e);
        }
        Log.d(TAG, "Show Update Reminder: " + showUpdateReminder);
        return showUpdateReminder;
    }

    /**
     * Runs the reachability check off the main thread. The callback is invoked on the main thread
     * through onPostExecute.
     */
    public static void checkInBackground(Context context, final ResultCallback callback) {
        // The Params and Progress types are unused; execute is called with no arguments, and only
        // the Boolean result matters.
        AsyncTask<Boolean, Integer, Boolean> result = new AsyncTask<Boolean, Integer, Boolean>() {

            private Boolean hasInternetConnection = false;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Boolean doInBackground(Boolean... params) {
                // This runs on AsyncTask's background executor, so the blocking probe stays off
                // the main thread.
                hasInternetConnection = AppUtils.hasInternetConnection(context);
                return hasInternetConnection;
            }

            @Override
            protected void onPostExecute(Boolean connected) {
                // The field was set in doInBackground, which AsyncTask completes before
                // onPostExecute runs.
                callback.onConnectionChecked(hasInternetConnection);
            }

        };

        // execute must be called from the main thread. By default it runs AsyncTasks one at a
        // time, so a slow probe delays other tasks queued the same way.
        result.execute();
    }

    /**
     * Runs the same reachability check in BackgroundCheckTask; the callback hears the result on
     * the main thread.
     */
    public static void checkConnection(Context context, ResultCallback callback) {
        new BackgroundCheckTask(context, callback).execute();
    }

    /**
     * The density bucket goes in the query string, and the activity's session id is passed as the
     * final AuthManager argument.
     */
    public static void loadCategories(final BaseActivity activity, final AuthManager.SuccessCallback successCallback, final AuthManager.ErrorCallback errorCallback) {
        // CLIENT mode sends no bearer token, so categories load without a signed-in user.
        new AuthManager(activity, "delivery.alsatix.extra:CLIENT", Request.Method.GET,
                "https://api.shop.example/categories" + "?density=" + getDensityBucket(activity), new
                HashMap<String, String>(), new CategoriesSuccessListener(activity,
                successCallback), new CategoriesErrorListener(errorCallback), activity.getSessionId());
    }

    /**
     * Brand and product are optional; absent or JSON null skips them. The id, label, type,
     * currency and amount are required, else JSONException is thrown.
     */
    public static Order parseProductListing(JSONObject object) throws JSONException {
        Order order = new Order();
        // Server fields map onto setters with different names: id goes to type, label to code,
        // type to notes and currency to reference.
        order.setType(object.getInt("id"));

        // has alone is not enough, because a key that holds JSON null would make getJSONObject
        // throw.
        if (object.has("brand") && !object.isNull("brand")) {
            JSONObject brand = object.getJSONObject("brand");
            Brand store = new Brand();
            store.setId(brand.getInt("id"));
            store.setName(brand.getString("name"));
            // Once a brand object is present, all four of its fields are required.
            store.setImage(brand.getString("image"));
            store.setColor(brand.getString("color"));
            order.setStore(store);
        }

        if (object.has("product") && !object.isNull("product")) {
            // parseProduct throws for a malformed product, so one bad product fails the whole
            // listing.
            order.setItem(parseProduct(object.getJSONObject("product")));
        }

        order.setCode(object.getString("label"));
        order.setNotes(object.getString("type"));
        order.setReference(object.getString("currency"));
        // getDouble also coerces numeric strings, so "12.5" is accepted.
        order.setAmount(object.getDouble("amount"));
        return order;
    }

    /**
     * Field names and setters differ here: image goes to description, description to sku, size to
     * quantity, pack to price, and the category object to tax. Every field is required.
     */
    public static Item parseProduct(JSONObject object) throws JSONException {
        Item item = new Item();
        item.setItemId(object.getInt("id"));
        item.setName(object.getString("name"));
        // The regex "\\\\" matches one literal backslash, so every backslash is removed: a value
        // of a\/b.png becomes a/b.png.
        item.setDescription(object.getString("image").replaceAll("\\\\", ""));
        item.setSku(object.getString("description"));
        item.setQuantity(object.getInt("size"));
        item.setUnit(object.getString("unit"));
        // getInt coerces numbers, so a pack of 2.5 is stored as 2.
        item.setPrice(object.getInt("pack"));
        JSONObject categoryObject = object.getJSONObject("category");
        Category category = new Category();
        category.setId(categoryObject.getInt("id"));
        category.setName(categoryObject.getString("name"));
        category.setDescription(categoryObject.getString("description"));
        category.setImage(categoryObject.getString("image").replaceAll("\\\\", ""));
        item.setTax(category);

        // Only the first sale price and the first default price are read. An empty array throws
        // JSONException, and amounts are narrowed to float.
        JSONObject salePriceObject = object.getJSONArray("sale_prices").getJSONObject(0);
        // The first sale price is stored as the delivery price, and the first default price as the
        // coupon price.
        SalePrice deliveryPrice = new SalePrice();
        deliveryPrice.setId(salePriceObject.getInt("id"));
        deliveryPrice.setCurrency(salePriceObject.getString("currency"));
        deliveryPrice.setAmount((float) salePriceObject.getDouble("amount"));
        item.setDelivery(deliveryPrice);

        JSONObject defaultPriceObject = object.getJSONArray("default_prices").getJSONObject(0);
        DefaultPrice couponPrice = new DefaultPrice();
        couponPrice.setId(defaultPriceObject.getInt("id"));
        couponPrice.setCurrency(defaultPriceObject.getString("currency"));
        couponPrice.setAmount((float) defaultPriceObject.getDouble("amount"));
        item.setCoupon(couponPrice);

        return item;
    }

    /**
     * Returns the id of the first code that matches the stored preference, or 0 for no match or an
     * empty list. The loop stops on the match, so code holds the matched element.
     */
    public static int findFirstMatch(Context context, ArrayList<CountryDialCode> codes, CountryArrayAdapter adapter) {
        CountryDialCode code = null;
        Iterator<CountryDialCode> iterator = codes.iterator();
        boolean matched = false;
        while (iterator.hasNext() && !matched) {
            code = iterator.next();
            matched = AppUtils.matchesFilter(context, adapter, code);
        }
        return (matched && code != null) ? code.getId() : 0;
    }

    /**
     * In currency mode, the country's currency is looked up in CURRENCY_COUNTRIES by upper-case
     * code and compared with the stored currency, ignoring case; a missing key logs and gives
     * false. Country and mobile modes compare country codes ignoring case. Any other mode gives
     * false.
     */
    public static boolean matchesFilter(Context context, CountryArrayAdapter adapter, CountryDialCode code) {
        PreferenceStore preferenceStore = PreferenceStore.getInstance(context);
        if (adapter.getMode().equals("delivery.alsatix.android:CURRENCY")) {
            String currencyCode = preferenceStore.getString("delivery.alsatix.extra:CURRENCY_CODE");
            JSONObject currencyCountries = preferenceStore.getJsonObject("delivery.alsatix.extra:CURRENCY_COUNTRIES");
            try {
                // Example: code "de" looks up "DE"; if the map holds "eur" and the stored currency
                // is "EUR", this returns true.
                return currencyCountries.getString(code.getCountryCode().toUpperCase()).toLowerCase().equals(currencyCode.toLowerCase());
            } catch (JSONException e) {
                // After logging, control falls through to the final return false.
                Log.e(TAG, e.getMessage());
            }
        } else if (adapter.getMode().equals("delivery.alsatix.android:COUNTRY") || adapter.getMode().equals("delivery.alsatix.android:MOBILE")) {
            String countryCode = preferenceStore.getString("delivery.alsatix.extra:COUNTRY_CODE");
            // Example: a stored "US" matches a country code of "us".
            return countryCode.toLowerCase().equals(code.getCountryCode().toLowerCase());
        }
        return false;
    }

    /**
     * Accepts an optional leading '-' followed by one or more ASCII digits. null, "", "-", "+5"
     * and " 1" give false. There is no range check: "99999999999" is true but overflows int.
     */
    public static boolean isInteger(String text) {
        if (text == null) {
            return false;
        }
        int length = text.length();
        if (length == 0) {
            return false;
        }
        // i starts past the sign, so only the characters after it are checked as digits.
        int i = 0;
        if (text.charAt(0) == '-') {
            if (length == 1) {
                return false;
            }
            i = 1;
        }
        for (; i < length; i++) {
            char c = text.charAt(i);
            if (c < '0' || c > '9') {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns "" for a null error. Status code and body are appended only when response data is
     * present, and the body is decoded as UTF-8.
     */
    public static String describeVolleyError(VolleyError error) {
        String errorMsg = "";
        if (error != null) {
            // Example: message "x" with a 404 response whose body is "nf" gives "Volley Error
            // Message: x, Status Code: 404, Error Body: nf".
            errorMsg = "Volley Error Message: " + error.getMessage();
            NetworkResponse networkResponse = error.networkResponse;
            if (networkResponse != null && networkResponse.data != null) {
                errorMsg += ", Status Code: " + String.valueOf(networkResponse.statusCode);
                try {
                    // The catch exists only because the exception is checked; every Java runtime
                    // supports UTF-8.
                    errorMsg += ", Error Body: " + new String(networkResponse.data, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    errorMsg += ", Unsupported Encoding Exception: " + e.getMessage();
                }
            }
        }
        return errorMsg;
    }

}
