package com.alsatix.android.alsatix.dialogs;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.a.c_2;

import com.alsatix.android.alsatix.R;
import com.alsatix.android.alsatix.views.elements.ButtonGroup;
import com.alsatix.android.alsatix.views.elements.CustomFontAutoCompleteTextView;
import com.alsatix.android.alsatix.views.elements.CustomFontEditText;

/**
 * Binds the form, both inputs and the button group of ProductSuggestionDialog. close is wired only
 * as a click.
 */
public class ProductSuggestionDialog_ViewBinding implements Unbinder {
  private ProductSuggestionDialog target;

  private View viewClose;

  public ProductSuggestionDialog_ViewBinding(final ProductSuggestionDialog target, View source) {
    this.target = target;

    View view;
    target.form = c_2.b(source, R.id.form_inputs, "field 'form'", LinearLayout.class);
    target.nameInput = c_2.b(source, R.id.name, "field 'nameInput'", CustomFontEditText.class);
    target.categoryInput =
        c_2.b(source, R.id.category, "field 'categoryInput'", CustomFontAutoCompleteTextView.class);
    target.buttonGroup = c_2.b(source, R.id.button_group, "field 'buttonGroup'", ButtonGroup.class);
    view = c_2.a(source, R.id.close, "method 'close'");
    viewClose = view;
    view.setOnClickListener(new SuggestionCloseClickListener(this, target));
  }

  /**
   * Allowed once; a second call throws IllegalStateException. It clears the four fields and the
   * close listener.
   */
  @Override
  public void unbind() {
    ProductSuggestionDialog target = this.target;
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
