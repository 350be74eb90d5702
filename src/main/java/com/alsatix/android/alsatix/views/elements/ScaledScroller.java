/*
 * A Scroller whose startScroll stretches the requested duration by a settable factor, 3 by
 * default.
 */
package com.alsatix.android.alsatix.views.elements;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class ScaledScroller extends Scroller {

    private double scrollFactor = 3;

    public ScaledScroller(Context context, Interpolator interpolatorX) {
        super(context, interpolatorX);
    }

    public void setScrollFactor(double scrollFactor) {
        this.scrollFactor = scrollFactor;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy,
                            int duration) {
        // For example, 250 ms at factor 3 becomes 750 ms, and the int cast drops any fraction.
        super.startScroll(startX, startY, dx, dy,
                (int) (duration * scrollFactor));
    }
}
