/*
 * Applies the custom font from the XML attributes in the two constructors that receive them. The
 * context-only constructor, used when the view is built in code, has no attributes and keeps the
 * default font.
 */
package com.alsatix.android.alsatix.views.elements;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.alsatix.android.alsatix.views.utilities.FontApplier;

/**
 * EditText that shows the font named by its CustomFontView attributes.
 */
public class CustomFontEditText extends EditText {

    public CustomFontEditText(Context context) {
        super(context);
    }

    public CustomFontEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        FontApplier.applyCustomFont(this, context, attrs);
    }

    public CustomFontEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        FontApplier.applyCustomFont(this, context, attrs);
    }
}
