/*
 * Swaps ViewPager's private scroller for a ScaledScroller through reflection while the pager is
 * being built, so every later page change animates over the longer time.
 */
package com.alsatix.android.alsatix.views.elements;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.animation.Interpolator;

import java.lang.reflect.Field;

/**
 * ViewPager whose page changes scroll slower: its scroller is a ScaledScroller (three times the
 * usual duration) with ViewPager's own interpolator, put in place of the private one.
 */
public class SlowerScrollViewPager extends ViewPager {

    private static final String TAG = SlowerScrollViewPager.class.getSimpleName();

    public SlowerScrollViewPager(Context context, AttributeSet attrs) {
        // installScroller runs after the superclass constructor has set up its own scroller, so
        // the replacement is the one that stays.
        super(context, attrs);
        installScroller();
    }

    private void installScroller() {
        try {
            // The interpolator field is static, so get(null) reads it without an instance. Both
            // field names must match ViewPager's private fields, or NoSuchFieldException is
            // thrown.
            Field interpolator = ViewPager.class.getDeclaredField("sInterpolator");
            interpolator.setAccessible(true);
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            scroller.set(this, new ScaledScroller(getContext(), (Interpolator) interpolator.get(null)));
        } catch (NoSuchFieldException | IllegalAccessException e) {
            // The pager keeps its usual scroll speed.
            Log.e(TAG, "Scroller not replaced: " + e.getMessage());
        }
    }
}
