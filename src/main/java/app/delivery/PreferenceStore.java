/*
 * Stores app settings and auth values in one private SharedPreferences file, reached through a
 * single instance. JSON objects are kept as their text and parsed again on every read. Getters
 * return null, 0 or false for a missing key, and JSON readers also return null when the stored
 * text does not parse. clearAuthData removes the access token, refresh token and user entries.
 */
package app.delivery;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import android.content.SharedPreferences;

/**
 * Singleton over SharedPreferences. Each setter opens its own editor, writes one key and calls apply().
 */
public class PreferenceStore {

    private static final String logTag = PreferenceStore.class.getSimpleName();
    private static PreferenceStore instance;
    protected Context context;
    protected SharedPreferences prefs;

    private PreferenceStore(Context context) {
        this.context = context;
        // The file is named after the package name and opened in MODE_PRIVATE, so only this app
        // can read it.
        prefs = context.getApplicationContext().getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static synchronized PreferenceStore getInstance(Context context) {
        if (instance == null) {
            instance = new PreferenceStore(context.getApplicationContext());
        }
        return instance;
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(key, value);
        // apply updates the in-memory copy at once and writes to disk in the background, so a read
        // straight after this call already sees the new value.
        edit.apply();
    }

    public void putInt(String key, int value) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt(key, value);
        edit.apply();
    }

    public void putLong(String key, long value) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putLong(key, value);
        edit.apply();
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(key, value);
        edit.apply();
    }

    public void putJsonObject(String key, JSONObject value) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(key, value.toString());
        edit.apply();
    }

    /**
     * Returns null when the key is absent, the stored text is not valid JSON, or the object has no
     * such field; the latter two cases are logged.
     */
    public String getJsonField(String key, String field) {
        String string = prefs.getString(key, null);
        try {
            if (string != null) {
                JSONObject jsonObject = new JSONObject(string);
                return jsonObject.getString(field);
            }
        } catch (JSONException e) {
            Log.e(logTag, "JSON Error: " + e.getMessage());
        }

        return null;
    }

    public JSONObject getJsonObject(String key) {
        String string = prefs.getString(key, null);
        try {
            if (string != null) {
                return new JSONObject(string);
            }
        } catch (JSONException e) {
            Log.e(logTag, "JSON Error: " + e.getMessage());
        }
        return null;
    }

    public int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    /**
     * A missing key reads as 0.
     */
    public long getLong(String key) {
        return prefs.getLong(key, 0);
    }

    public String getString(String key){
        return prefs.getString(key, null);
    }

    public boolean contains(String key) {
        return prefs.contains(key);
    }

    /**
     * A missing key reads as false.
     */
    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    /**
     * Each removal is its own apply, so the three keys are removed one after another rather than
     * together.
     */
    public void clearAuthData() {
        remove("delivery.alsatix.extra:ACCESS_TOKEN");
        remove("delivery.alsatix.extra:REFRESH_TOKEN");
        remove("delivery.alsatix.extra:AUTH_USER");
    }

    public void remove(String key) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.remove(key);
        edit.apply();
    }
}
