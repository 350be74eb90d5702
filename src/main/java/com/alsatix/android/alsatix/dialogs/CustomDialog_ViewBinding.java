package com.alsatix.android.alsatix.dialogs;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.a.c_2;

import com.alsatix.android.alsatix.R;
import com.alsatix.android.alsatix.views.elements.CustomFontTextView;

/**
 * Fills CustomDialog's view fields. The source must contain the custom_dialog, icon, title, close,
 * image and message ids. No listeners are attached here; the close listener is set in onCreate.
 */
public class CustomDialog_ViewBinding implements Unbinder {
    private CustomDialog target;

    public CustomDialog_ViewBinding(CustomDialog target, View source) {
        this.target = target;

        target.mCustomDialog = c_2.b(source, R.id.custom_dialog, "field 'mCustomDialog'", LinearLayout.class);
        target.mIconView = c_2.b(source, R.id.icon, "field 'mIconView'", ImageView.class);
        target.mTitleView = c_2.b(source, R.id.title, "field 'mTitleView'", CustomFontTextView.class);
        target.mCloseView = c_2.b(source, R.id.close, "field 'mCloseView'", ImageView.class);
        target.mImageView = c_2.b(source, R.id.image, "field 'mImageView'", ImageView.class);
        target.mMessageView = c_2.b(source, R.id.message, "field 'mMessageView'", CustomFontTextView.class);
    }
}
