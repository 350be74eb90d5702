/*
 * Binds MapsActivity's mapLayout and toolbar fields to views found by id under the given root,
 * failing when either is missing or of another type.
 */
package com.alsatix.android.alsatix.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alsatix.android.alsatix.R;

public class MapsActivity_ViewBinding implements Unbinder {
  private MapsActivity target;

  public MapsActivity_ViewBinding(MapsActivity target, View source) {
    this.target = target;

    target.mapLayout = Utils.findRequiredViewAsType(source, R.id.map_layout, "field 'mapLayout'", RelativeLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    MapsActivity target = this.target;
    // Unbinding twice throws IllegalStateException; the first call clears the target and both
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapLayout = null;
    target.toolbar = null;
  }
}
