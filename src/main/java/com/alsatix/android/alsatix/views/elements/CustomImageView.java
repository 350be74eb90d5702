/*
 * Adds nothing to ImageView; it is only a named type that layouts inflate, through the
 * attribute-set constructor.
 */
package com.alsatix.android.alsatix.views.elements;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The ImageView that the layouts name for product, brand and engraving images.
 */
public class CustomImageView extends ImageView {

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
