package com.alsatix.android.alsatix.activities;

import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.alsatix.android.alsatix.R;

/**
 * Assigns GiftingActivity's views by id from source. The target fields must stay non-private,
 * because this class writes them directly.
 */
public class GiftingActivity_ViewBinding implements Unbinder {
    private GiftingActivity target;

    /**
     * Source must already hold the layout with these ids, so this binding runs after
     * setContentView.
     */
    public GiftingActivity_ViewBinding(GiftingActivity target, View source) {
        this.target = target;

        target.coordinatorLayout = butterknife.a.c_2.b(source, R.id.coordinator_layout, "field 'coordinatorLayout'", CoordinatorLayout.class);
        target.toolbar = butterknife.a.c_2.b(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.relativeLayout = butterknife.a.c_2.b(source, R.id.recycler_view_layout, "field 'relativeLayout'", RelativeLayout.class);
        target.recyclerView = butterknife.a.c_2.b(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }
}
