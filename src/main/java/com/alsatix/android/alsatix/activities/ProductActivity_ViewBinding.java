/*
 * Connects a ProductActivity's view fields and click handlers to the views of an inflated layout,
 * and later disconnects them. The constructor looks up each required view by id under the given
 * root, casts it to the field's type and stores it on the target. The add, remove and
 * category-button views also get click listeners built from this binding and the target. unbind
 * reverses all of this and may run only once per binding, because it clears the target reference
 * that it checks.
 */
package com.alsatix.android.alsatix.activities;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alsatix.android.alsatix.R;
import com.alsatix.android.alsatix.views.elements.CustomFontTextView;

public class ProductActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses a null value here to detect a second
     * call.
     */
    private ProductActivity target;
    /**
     * Kept only so unbind can detach the click listener; the target's own add field holds the same
     * view.
     */
    private View addButtonView;
    private View removeButtonView;
    private View categoryButtonView;

    public ProductActivity_ViewBinding(ProductActivity target, View view) {
        this.target = target;
        // Each lookup fails at once with an exception naming the quoted field when the id is
        // absent from the layout or the view has another type, so the activity never runs with one
        // of these fields missing.
        target.productLayout = Utils.findRequiredViewAsType(view, R.id.product_layout, "field 'productLayout'", RelativeLayout.class);
        target.preloaderWrapper = Utils.findRequiredViewAsType(view, R.id.preloader_wrapper, "field 'preloaderWrapper'", RelativeLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.titleImage = Utils.findRequiredViewAsType(view, R.id.title_image, "field 'titleImage'", ImageView.class);
        target.scrollView = Utils.findRequiredViewAsType(view, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
        target.imageContainer = Utils.findRequiredViewAsType(view, R.id.image_container, "field 'imageContainer'", FrameLayout.class);
        target.image = Utils.findRequiredViewAsType(view, R.id.image, "field 'image'", ImageView.class);
        target.share = Utils.findRequiredViewAsType(view, R.id.share, "field 'share'", FrameLayout.class);
        // Found and cast in two steps because this one view is both the add field and the click
        // target for addToCart; the description names both uses.
        View addView = Utils.findRequiredView(view, R.id.add, "field 'add' and method 'addToCart'");
        target.add = Utils.castView(addView, R.id.add, "field 'add'", ImageView.class);
        addButtonView = addView;
        // The listener gets both this binding and the activity, so a click can reach the activity
        // through it.
        addButtonView.setOnClickListener(new AddToCartClickListener(this, target));
        target.count = Utils.findRequiredViewAsType(view, R.id.count, "field 'count'", CustomFontTextView.class);
        View removeView = Utils.findRequiredView(view, R.id.remove, "field 'remove' and method 'removeFromCart'");
        target.remove = Utils.castView(removeView, R.id.remove, "field 'remove'", ImageView.class);
        removeButtonView = removeView;
        removeButtonView.setOnClickListener(new RemoveFromCartClickListener(this, target));
        target.name = Utils.findRequiredViewAsType(view, R.id.name, "field 'name'", CustomFontTextView.class);
        target.price = Utils.findRequiredViewAsType(view, R.id.price, "field 'price'", CustomFontTextView.class);
        target.defaultPriceTextView = Utils.findRequiredViewAsType(view, R.id.default_price, "field 'defaultPriceTextView'", CustomFontTextView.class);
        target.capacity = Utils.findRequiredViewAsType(view, R.id.capacity, "field 'capacity'", CustomFontTextView.class);
        target.description = Utils.findRequiredViewAsType(view, R.id.description, "field 'description'", CustomFontTextView.class);
        target.category = Utils.findRequiredViewAsType(view, R.id.category, "field 'category'", CustomFontTextView.class);
        target.cartBar = Utils.findRequiredViewAsType(view, R.id.cart_bar, "field 'cartBar'", FrameLayout.class);
        // This view is bound only for clicks and no target field stores it, so this binding's
        // reference is the only way unbind can reach it.
        categoryButtonView = Utils.findRequiredView(view, R.id.button, "method 'openCategory'");
        categoryButtonView.setOnClickListener(new OpenCategoryClickListener(this, target));
    }

    @Override
    public void unbind() {
        ProductActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so the binding counts as unbound even while the rest of this
        // method runs.
        this.target = null;

        target.productLayout = null;
        target.preloaderWrapper = null;
        target.toolbar = null;
        target.titleImage = null;
        target.scrollView = null;
        target.imageContainer = null;
        target.image = null;
        target.share = null;
        target.add = null;
        target.count = null;
        target.remove = null;
        target.name = null;
        target.price = null;
        target.defaultPriceTextView = null;
        target.capacity = null;
        target.description = null;
        target.category = null;
        target.cartBar = null;

        // Removing the listeners leaves the views holding no listener objects that were built with
        // the activity; each reference is then dropped.
        addButtonView.setOnClickListener(null);
        addButtonView = null;
        removeButtonView.setOnClickListener(null);
        removeButtonView = null;
        categoryButtonView.setOnClickListener(null);
        categoryButtonView = null;
    }
}
