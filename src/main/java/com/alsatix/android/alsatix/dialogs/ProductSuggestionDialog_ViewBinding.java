/*
 * Generated ButterKnife binding for ProductSuggestionDialog. It finds the form container, name
 * input, category input and button group in source, and attaches the close click listener; unbind
 * nulls those fields and detaches that listener. A missing or wrongly typed view makes the
 * constructor throw.
 */
package com.alsatix.android.alsatix.dialogs;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alsatix.android.alsatix.R;
import com.alsatix.android.alsatix.views.elements.ButtonGroup;
import com.alsatix.android.alsatix.views.elements.CustomFontAutoCompleteTextView;
import com.alsatix.android.alsatix.views.elements.CustomFontEditText;

public class ProductSuggestionDialog_ViewBinding implements Unbinder {
  private ProductSuggestionDialog target;

  private View viewClose;

  public ProductSuggestionDialog_ViewBinding(final ProductSuggestionDialog target, View source) {
    this.target = target;

    View view;
    target.form = Utils.findRequiredViewAsType(source, R.id.form_inputs, "field 'form'", LinearLayout.class);
    target.nameInput = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameInput'", CustomFontEditText.class);
    target.categoryInput =
        Utils.findRequiredViewAsType(source, R.id.category, "field 'categoryInput'", CustomFontAutoCompleteTextView.class);
    target.buttonGroup = Utils.findRequiredViewAsType(source, R.id.button_group, "field 'buttonGroup'", ButtonGroup.class);
    // close gets no field; the view is kept only so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.close, "method 'close'");
    viewClose = view;
    view.setOnClickListener(new ProductSuggestionCloseListener(this, target));
  }

  @Override
  public void unbind() {
    ProductSuggestionDialog target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.form = null;
    target.nameInput = null;
    target.categoryInput = null;
    target.buttonGroup = null;

    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
