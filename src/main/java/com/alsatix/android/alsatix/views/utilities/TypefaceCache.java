package com.alsatix.android.alsatix.views.utilities;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * TypefaceCache will handle and maintain the repository of typefaces used in
 * the project.
 */
public class TypefaceCache {

    /**
     * Static and shared by all callers, keyed as family + "_" + file name. Entries are never
     * removed.
     */
    private static HashMap<String, Typeface> cache = new HashMap<String, Typeface>();


    /**
     * Load a Typeface from the asset path. Check the cache before loading
     * Typeface into memory.
     *
     * @param typefaceFamily The typeface family
     * @param typefaceName The typeface filename
     * @return The Typeface representation.
     * @see android.graphics.Typeface
     */
    public static Typeface loadTypeface(String typefaceFamily, String typefaceName, Context context) {
        Typeface cachedTypeface = cache.get(typefaceFamily + "_" + typefaceName);
        if (cachedTypeface == null) {
            try {
                // For example, family "F" and file "F-Bold.ttf" load "fonts/F/F-Bold.ttf" from the
                // app assets.
                cachedTypeface = Typeface.createFromAsset(context.getAssets(),
                        "fonts/" + typefaceFamily + "/" + typefaceName);
            } catch (Exception e) {
                // A failed load is not cached, so each later call tries again.
                return null;
            }
            cache.put(typefaceFamily + "_" + typefaceName, cachedTypeface);
        }
        return cachedTypeface;
    }
}
