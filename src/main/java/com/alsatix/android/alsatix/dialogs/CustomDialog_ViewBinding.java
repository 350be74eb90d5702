/*
 * Fills a CustomDialog's layout fields (container, icon, title, close, image, message) from the
 * view tree by id, and clears them again on unbind. No listeners are attached here: CustomDialog
 * sets its close listener itself in onCreate, and its button group is built in its constructor
 * rather than bound.
 */
package com.alsatix.android.alsatix.dialogs;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alsatix.android.alsatix.R;
import com.alsatix.android.alsatix.views.elements.CustomFontTextView;

public class CustomDialog_ViewBinding implements Unbinder {
    private CustomDialog target;

    public CustomDialog_ViewBinding(CustomDialog target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view is not of the given class, so a
        // layout lacking any of these six views fails at bind time.
        target.mCustomDialog = Utils.findRequiredViewAsType(source, R.id.custom_dialog, "field 'mCustomDialog'", LinearLayout.class);
        target.mIconView = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIconView'", ImageView.class);
        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", CustomFontTextView.class);
        target.mCloseView = Utils.findRequiredViewAsType(source, R.id.close, "field 'mCloseView'", ImageView.class);
        target.mImageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImageView'", ImageView.class);
        target.mMessageView = Utils.findRequiredViewAsType(source, R.id.message, "field 'mMessageView'", CustomFontTextView.class);
    }

    @Override
    public void unbind() {
        CustomDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCustomDialog = null;
        target.mIconView = null;
        target.mTitleView = null;
        target.mCloseView = null;
        target.mImageView = null;
        target.mMessageView = null;
    }
}
