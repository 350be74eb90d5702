/*
 * Generated ButterKnife binding for GiftingActivity: the constructor looks up four views in the
 * inflated layout and stores them in the activity's fields, and unbind sets those fields back to
 * null.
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

public class GiftingActivity_ViewBinding implements Unbinder {
    private GiftingActivity target;

    public GiftingActivity_ViewBinding(GiftingActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent from the layout or the view has
        // another type; the quoted field name appears in that error.
        target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator_layout, "field 'coordinatorLayout'", CoordinatorLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.recycler_view_layout, "field 'relativeLayout'", RelativeLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        GiftingActivity target = this.target;
        // A second unbind throws; target is cleared before the fields, so this check trips on
        // every later call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.coordinatorLayout = null;
        target.toolbar = null;
        target.relativeLayout = null;
        target.recyclerView = null;
    }
}
