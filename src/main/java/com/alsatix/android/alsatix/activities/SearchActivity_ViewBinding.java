/*
 * Butter Knife view binding for SearchActivity. The constructor finds the toolbar and cart bar in
 * the given root view and assigns them to the activity's fields; it throws if either view is
 * missing or has another type.
 */
package com.alsatix.android.alsatix.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alsatix.android.alsatix.R;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity activity;

  public SearchActivity_ViewBinding(SearchActivity activity, View source) {
    this.activity = activity;
    activity.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    activity.cartBar = Utils.findRequiredViewAsType(source, R.id.cart_bar, "field 'cartBar'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    // Only the stored activity reference is cleared; the activity's toolbar and cartBar fields
    // keep their views.
    activity = null;
  }
}
