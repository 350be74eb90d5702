/*
 * Connects a CartDialog to its layout. The constructor looks up the basket image, title, clear
 * button, list and close view by id, stores them in the dialog's fields, and attaches click
 * listeners to the clear and close views. unbind reverses this once, nulling the fields and
 * detaching the listeners.
 */
package com.alsatix.android.alsatix.dialogs;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alsatix.android.alsatix.R;
import com.alsatix.android.alsatix.views.elements.CustomFontButton;

public class CartDialog_ViewBinding implements Unbinder {
    private CartDialog target;

    private View closeView;
    private View clearButtonView;

    public CartDialog_ViewBinding(CartDialog target, View source) {
        this.target = target;

        // Each required lookup throws if the id is missing or the view has the wrong type, and the
        // quoted text names the field or method in that error message.
        target.imageView = Utils.findRequiredViewAsType(source, R.id.basket, "field 'imageView'", ImageView.class);
        target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
        View clearButtonView = Utils.findRequiredView(source, R.id.clear, "field 'clearButton' and method 'clear'");
        target.clearButton = Utils.castView(clearButtonView, R.id.clear, "field 'clearButton'", CustomFontButton.class);
        // The clear view is also kept in a field so unbind can remove its listener.
        this.clearButtonView = clearButtonView;
        clearButtonView.setOnClickListener(new CartClearListener(this, target));
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        View closeView = Utils.findRequiredView(source, R.id.close, "method 'close'");
        this.closeView = closeView;
        closeView.setOnClickListener(new CartCloseListener(this, target));
    }

    @Override
    public void unbind() {
        CartDialog target = this.target;
        // A second unbind finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageView = null;
        target.titleView = null;
        target.clearButton = null;
        target.recyclerView = null;

        clearButtonView.setOnClickListener(null);
        clearButtonView = null;
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
