/*
 * Applies the custom font from its XML attributes right after the TextView is built. It offers
 * only constructors that take an attribute set, so it is created by inflating layouts.
 */
package com.alsatix.android.alsatix.views.elements;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.alsatix.android.alsatix.views.utilities.FontApplier;

/**
 * TextView that shows the font named by its CustomFontView attributes.
 */
public class CustomFontTextView extends TextView {

    public CustomFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        FontApplier.applyCustomFont(this, context, attrs);
    }

    public CustomFontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        FontApplier.applyCustomFont(this, context, attrs);
    }
}
