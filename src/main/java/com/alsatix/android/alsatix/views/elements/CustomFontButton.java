/*
 * Two ways to get a typeface: inflation leaves it to FontApplier and the XML attributes, while the
 * code-only constructor loads a fixed regular face through TypefaceCache.
 */
package com.alsatix.android.alsatix.views.elements;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.alsatix.android.alsatix.R;
import com.alsatix.android.alsatix.views.utilities.FontApplier;
import com.alsatix.android.alsatix.views.utilities.TypefaceCache;

/**
 * Button that shows the app font: the one named by its CustomFontView attributes when inflated,
 * the regular face of the font_nunito family when built in code (as ButtonGroup does).
 */
public class CustomFontButton extends Button {

    public CustomFontButton(Context context) {
        super(context);
        String fontName = context.getString(R.string.font_nunito);
        // The family string from the resources is both the first argument and the stem of the
        // asset file name, with -Regular.ttf appended.
        setTypeface(TypefaceCache.loadTypeface(fontName, fontName + "-Regular.ttf", context));
    }

    public CustomFontButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        FontApplier.applyCustomFont(this, context, attrs);
    }
}
