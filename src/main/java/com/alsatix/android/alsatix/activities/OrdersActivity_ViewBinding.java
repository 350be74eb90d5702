package com.alsatix.android.alsatix.activities;

import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.a.c_2;

import com.alsatix.android.alsatix.R;

/**
 * Binds the four views OrdersActivity uses. There are no click handlers, so unbind only clears
 * fields.
 */
public class OrdersActivity_ViewBinding implements Unbinder {
    private OrdersActivity target;

    public OrdersActivity_ViewBinding(OrdersActivity target, View source) {
        this.target = target;

        target.coordinatorLayout = c_2.b(source, R.id.coordinator_layout, "field 'coordinatorLayout'", CoordinatorLayout.class);
        target.toolbar = c_2.b(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.relativeLayout = c_2.b(source, R.id.relative_layout, "field 'relativeLayout'", RelativeLayout.class);
        target.recyclerView = c_2.b(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        OrdersActivity target = this.target;
        // A second unbind throws, because the first call already dropped the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.coordinatorLayout = null;
        target.toolbar = null;
        target.relativeLayout = null;
        target.recyclerView = null;
    }
}
