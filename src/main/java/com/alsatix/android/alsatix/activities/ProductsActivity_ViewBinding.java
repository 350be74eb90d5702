/*
 * Connects a ProductsActivity's six view fields to the views of an inflated layout and clears them
 * again. The constructor finds each required view by id under the given root, checks its type and
 * stores it on the activity, failing with an exception that names the field when one is missing.
 * unbind nulls those fields and the stored target. No click listeners are attached here, so unbind
 * has nothing to detach.
 */
package com.alsatix.android.alsatix.activities;

import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alsatix.android.alsatix.R;
import com.alsatix.android.alsatix.views.elements.PagerSlidingTabStrip;

public class ProductsActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which reads it to reject a second call.
     */
    private ProductsActivity target;

    public ProductsActivity_ViewBinding(ProductsActivity target, View view) {
        this.target = target;
        target.productsLayout = Utils.findRequiredViewAsType(view, R.id.products_layout, "field 'productsLayout'", RelativeLayout.class);
        target.coordinatorLayout = Utils.findRequiredViewAsType(view, R.id.coordinator_layout, "field 'coordinatorLayout'", CoordinatorLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.pager = Utils.findRequiredViewAsType(view, R.id.pager, "field 'pager'", ViewPager.class);
        target.tabs = Utils.findRequiredViewAsType(view, R.id.tabs, "field 'tabs'", PagerSlidingTabStrip.class);
        target.cartBar = Utils.findRequiredViewAsType(view, R.id.cart_bar, "field 'cartBar'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        ProductsActivity target = this.target;
        // A repeated unbind throws rather than quietly nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.productsLayout = null;
        target.coordinatorLayout = null;
        target.toolbar = null;
        target.pager = null;
        target.tabs = null;
        target.cartBar = null;
    }
}
