/*
 * Wires CartBarFragment to its layout: two views open the cart, one view goes on to the order, and
 * two text views plus the button are stored on the fragment. unbind reverses every step and may
 * run only once per binding.
 */
package com.alsatix.android.alsatix.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alsatix.android.alsatix.R;
import com.alsatix.android.alsatix.views.elements.CustomFontButton;
import com.alsatix.android.alsatix.views.elements.CustomFontTextView;

/**
 * Binds fragment_cart_bar views into CartBarFragment. The basket icon and the count and total
 * summary open the cart; the button goes on to the order.
 */
public class CartBarFragment_ViewBinding implements Unbinder {
    private CartBarFragment target;

    /**
     * The clicked views are kept here, not only on the fragment, so unbind can detach their
     * listeners; the basket and summary are not fragment fields.
     */
    private View basketView;
    private View summaryView;
    private View buttonView;

    public CartBarFragment_ViewBinding(CartBarFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from the layout. The quoted text only names
        // the member in that error message.
        view = Utils.findRequiredView(source, R.id.basket, "method 'goToCart'");
        basketView = view;
        view.setOnClickListener(new CartButtonClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.total_cart, "method 'goToCart'");
        summaryView = view;
        view.setOnClickListener(new CartSummaryClickListener(this, target));
        target.count = Utils.findRequiredViewAsType(source, R.id.count, "field 'count'", CustomFontTextView.class);
        target.total = Utils.findRequiredViewAsType(source, R.id.total, "field 'total'", CustomFontTextView.class);
        // One lookup serves both the button field and the order click handler. castView throws if
        // the view is not a CustomFontButton.
        view = Utils.findRequiredView(source, R.id.button, "field 'button' and method 'goToOrder'");
        target.button = Utils.castView(view, R.id.button, "field 'button'", CustomFontButton.class);
        buttonView = view;
        view.setOnClickListener(new OrderButtonClickListener(this, target));
    }

    @Override
    public void unbind() {
        CartBarFragment target = this.target;
        // A second call fails here, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first means that a failure further down still leaves this binding marked
        // as unbound.
        this.target = null;

        // Nulling the fields lets the fragment outlive its views without holding on to them.
        target.count = null;
        target.total = null;
        target.button = null;

        // Removing the listeners drops their references back to this binding and the fragment.
        basketView.setOnClickListener(null);
        basketView = null;
        summaryView.setOnClickListener(null);
        summaryView = null;
        buttonView.setOnClickListener(null);
        buttonView = null;
    }
}
