/*
 * Binds CategoriesActivity's four view fields to views found by id in a source view, and clears
 * them again on unbind. Every lookup is required, so a layout missing any of these ids fails at
 * bind time rather than leaving a null field.
 */
package com.alsatix.android.alsatix.activities;

import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alsatix.android.alsatix.R;

public class CategoriesActivity_ViewBinding implements Unbinder {
   private CategoriesActivity target;

   public CategoriesActivity_ViewBinding(CategoriesActivity target, View source) {
      super();
      this.target = target;
      target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator_layout, "field \'coordinatorLayout\'", CoordinatorLayout.class);
      target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field \'toolbar\'", Toolbar.class);
      target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.recycler_view_layout, "field \'relativeLayout\'", RelativeLayout.class);
      target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field \'recyclerView\'", RecyclerView.class);
   }

   @Override
   public void unbind() {
      CategoriesActivity target = this.target;
      // Unbinding is allowed once: the target is cleared first, so a second call throws instead of
      // running again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

      target.coordinatorLayout = null;
      target.toolbar = null;
      target.relativeLayout = null;
      target.recyclerView = null;
   }
}
