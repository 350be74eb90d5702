/*
 * Generated ButterKnife binding for ProductDialog. The constructor looks up each required view in
 * source, assigns it to the dialog's package-private fields, and attaches click listeners to add,
 * remove and close; unbind reverses all of this. Every lookup throws if the view is missing or has
 * the wrong type, and the field name appears in the message.
 */
package com.alsatix.android.alsatix.dialogs;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alsatix.android.alsatix.R;
import com.alsatix.android.alsatix.views.elements.CustomFontTextView;

public class ProductDialog_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind; a null target means the bindings were already released.
   */
  private ProductDialog target;

  /**
   * Kept only so that unbind can detach the click listeners from these views.
   */
  private View viewRemove;

  private View viewAdd;

  private View viewClose;

  public ProductDialog_ViewBinding(final ProductDialog target, View source) {
    this.target = target;

    View view;
    target.imageContainer = Utils.findRequiredViewAsType(source, R.id.image_container, "field 'imageContainer'", FrameLayout.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.share = Utils.findRequiredViewAsType(source, R.id.share, "field 'share'", FrameLayout.class);
    target.actions = Utils.findRequiredViewAsType(source, R.id.actions, "field 'actions'", LinearLayout.class);
    // add is found once as a plain View, which receives the click listener, and is then cast for
    // the field, so the field and the click target are the same view.
    view = Utils.findRequiredView(source, R.id.add, "field 'add' and method 'addToCart'");
    target.add = Utils.castView(view, R.id.add, "field 'add'", ImageView.class);
    viewAdd = view;
    view.setOnClickListener(new AddClickListener(this, target));
    target.count = Utils.findRequiredViewAsType(source, R.id.count, "field 'count'", CustomFontTextView.class);
    view = Utils.findRequiredView(source, R.id.remove, "field 'remove' and method 'removeFromCart'");
    target.remove = Utils.castView(view, R.id.remove, "field 'remove'", ImageView.class);
    viewRemove = view;
    view.setOnClickListener(new RemoveClickListener(this, target));
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", CustomFontTextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", CustomFontTextView.class);
    target.defaultPriceTextView =
        Utils.findRequiredViewAsType(source, R.id.default_price, "field 'defaultPriceTextView'", CustomFontTextView.class);
    target.capacity = Utils.findRequiredViewAsType(source, R.id.capacity, "field 'capacity'", CustomFontTextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", CustomFontTextView.class);
    // close gets only a click listener and no field on the dialog.
    view = Utils.findRequiredView(source, R.id.close, "method 'close'");
    viewClose = view;
    view.setOnClickListener(new CloseClickListener(this, target));
  }

  @Override
  public void unbind() {
    // Nulls every view field on the dialog and detaches all three click listeners; calling it a
    // second time throws.
    ProductDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageContainer = null;
    target.image = null;
    target.share = null;
    target.actions = null;
    target.add = null;
    target.count = null;
    target.remove = null;
    target.name = null;
    target.price = null;
    target.defaultPriceTextView = null;
    target.capacity = null;
    target.description = null;

    viewAdd.setOnClickListener(null);
    viewAdd = null;
    viewRemove.setOnClickListener(null);
    viewRemove = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
