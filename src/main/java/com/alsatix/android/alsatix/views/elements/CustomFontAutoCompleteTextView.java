/*
 * Applies the custom font after the base class has read its XML attributes. Only the inflation
 * constructor exists, so creating one in code needs an AttributeSet.
 */
package com.alsatix.android.alsatix.views.elements;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

import com.alsatix.android.alsatix.views.utilities.FontApplier;

/**
 * AutoCompleteTextView that shows the font named by its CustomFontView attributes.
 */
public class CustomFontAutoCompleteTextView extends AutoCompleteTextView {

    public CustomFontAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        FontApplier.applyCustomFont(this, context, attrs);
    }
}
