/*
 * Reads a font name and style from a TextView's CustomFontView attributes and turns them into a
 * font file name. The font is loaded from fonts/<name>/ through TypefaceCache and set on the view.
 * If the custom style is normal, the standard android textStyle attribute is used instead. The
 * file is picked by a suffix for the style. An unrecognized name gives a null typeface.
 */
package com.alsatix.android.alsatix.views.utilities;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.alsatix.android.alsatix.R;

/**
 * This class applies the customized fonts specified in the view
 */

public class FontApplier {


    public static void applyCustomFont(TextView customFontTextView, Context context,
                                       AttributeSet attributeSet) {
        /* Get and apply typeface attribute specified to this view */
        final TypedArray attributeArray = context.obtainStyledAttributes(attributeSet, R.styleable.CustomFontView);
        // Indexes 0 and 1 are positions within R.styleable.CustomFontView, so they depend on that
        // array's order.
        final String fontName = attributeArray.getString(0);
        int style = attributeArray.getInt(1, Typeface.NORMAL);

        // A normal custom style can't be told apart from an absent one. For example, with no
        // custom style and textStyle bold, style becomes Typeface.BOLD.
        if (style == Typeface.NORMAL) {
            style = attributeSet.getAttributeIntValue("http://schemas.android.com/apk/res/android", "textStyle", Typeface.NORMAL);
        }

        Typeface customFontTypeface = resolveTypeface(context, fontName, style);
        customFontTextView.setTypeface(customFontTypeface);

        // The TypedArray is released only after both values are read; it is not touched
        // afterwards.
        attributeArray.recycle();
    }

    private static Typeface resolveTypeface(Context context, String fontName, int style) {
        // Only a name equal to the font_nunito string resolves a typeface; any other name, or
        // none, gives null.
        if (fontName != null && fontName.contentEquals(context.getString(R.string.font_nunito))) {
            switch (style) {
                case Typeface.BOLD:
                    return TypefaceCache.loadTypeface(fontName, fontName + "-Bold.ttf", context);
                case Typeface.ITALIC:
                    return TypefaceCache.loadTypeface(fontName, fontName + "-Italic.ttf", context);
                case Typeface.BOLD_ITALIC:
                    return TypefaceCache.loadTypeface(fontName, fontName + "-BoldItalic.ttf", context);
                default:
                    // Codes 10 to 13 are custom styles beyond Typeface's built-in ones. Any other
                    // value, including NORMAL, loads the Regular file; style 11 with name N loads
                    // fonts/N/N-LightItalic.ttf.
                    switch (style) {
                        case 10:
                            return TypefaceCache.loadTypeface(fontName, fontName + "-Light.ttf", context);
                        case 11:
                            return TypefaceCache.loadTypeface(fontName, fontName + "-LightItalic.ttf", context);
                        case 12:
                            return TypefaceCache.loadTypeface(fontName, fontName + "-Black.ttf", context);
                        case 13:
                            return TypefaceCache.loadTypeface(fontName, fontName + "-BlackItalic.ttf", context);
                        default:
                            return TypefaceCache.loadTypeface(fontName, fontName + "-Regular.ttf", context);
                    }
            }
        }
        return null;
    }
}
