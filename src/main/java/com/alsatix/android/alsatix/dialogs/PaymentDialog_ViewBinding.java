/*
 * Binds PaymentDialog's tab strip, pay label, pager and action button from the inflated layout,
 * and routes the button's clicks to okay() through PaymentOkayClickListener. unbind() clears these
 * fields and the listener, and can run only once.
 */
package com.alsatix.android.alsatix.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.alsatix.android.alsatix.R;
import com.alsatix.android.alsatix.views.elements.CustomFontButton;
import com.alsatix.android.alsatix.views.elements.PagerSlidingTabStrip;
import com.alsatix.android.alsatix.views.elements.WrapContentViewPager;

import butterknife.internal.Utils;

public class PaymentDialog_ViewBinding implements Unbinder {
  private PaymentDialog target;

  private View buttonView;

  @UiThread
  public PaymentDialog_ViewBinding(final PaymentDialog target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type throws at once, naming the field.
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", PagerSlidingTabStrip.class);
    target.pay = Utils.findRequiredViewAsType(source, R.id.pay, "field 'pay'", TextView.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", WrapContentViewPager.class);
    view = Utils.findRequiredView(source, R.id.button, "field 'customFontButton' and method 'okay'");
    target.customFontButton = Utils.castView(view, R.id.button, "field 'customFontButton'", CustomFontButton.class);
    // Kept so unbind() can remove the click listener later.
    buttonView = view;
    view.setOnClickListener(new PaymentOkayClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentDialog target = this.target;
    // A second unbind() call throws, because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabs = null;
    target.pay = null;
    target.pager = null;
    target.customFontButton = null;

    buttonView.setOnClickListener(null);
    buttonView = null;
  }
}
