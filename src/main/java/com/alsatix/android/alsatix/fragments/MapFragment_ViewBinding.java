/*
 * Binds MapFragment's view fields to views found by id in the inflated layout and sends clicks on
 * the select button to a SelectLocationClickListener. unbind undoes all of this. The required
 * lookups throw when an id is missing or the view has another type. unbind may run only once after
 * the constructor, and a second call throws.
 */
package com.alsatix.android.alsatix.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alsatix.android.alsatix.R;
import com.alsatix.android.alsatix.views.elements.MyMapView;
import com.rey.material.widget.ProgressView;

public class MapFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which uses that null as the sign that the bindings were already
     * released.
     */
    private MapFragment target;

    /**
     * Kept so unbind can still remove the click listener after target.select has been nulled.
     */
    private View selectView;

    public MapFragment_ViewBinding(final MapFragment target, View source) {
        this.target = target;

        View view;
        target.mapView = Utils.findRequiredViewAsType(source, R.id.mapview, "field 'mapView'", MyMapView.class);
        target.marker = Utils.findRequiredViewAsType(source, R.id.marker, "field 'marker'", RelativeLayout.class);
        target.markerIcon = Utils.findRequiredViewAsType(source, R.id.marker_icon, "field 'markerIcon'", ImageView.class);
        target.markerX = Utils.findRequiredViewAsType(source, R.id.marker_x, "field 'markerX'", ImageView.class);
        target.myLocation = Utils.findRequiredViewAsType(source, R.id.my_location, "field 'myLocation'", FrameLayout.class);
        target.myLocationIcon = Utils.findRequiredViewAsType(source, R.id.my_location_icon, "field 'myLocationIcon'", ImageView.class);
        target.placeArea = Utils.findRequiredViewAsType(source, R.id.place_area, "field 'placeArea'", LinearLayout.class);
        target.progressView = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressView'", ProgressView.class);
        target.placeIcon = Utils.findRequiredViewAsType(source, R.id.place_icon, "field 'placeIcon'", ImageView.class);
        target.placeName = Utils.findRequiredViewAsType(source, R.id.place_name, "field 'placeName'", TextView.class);
        // The select view is fetched untyped first because the same view feeds both the field and
        // the click listener; castView then checks that it is a Button.
        view = Utils.findRequiredView(source, R.id.select, "field 'select' and method 'selectLocation'");
        target.select = Utils.castView(view, R.id.select, "field 'select'", Button.class);
        selectView = view;
        // The listener receives both this binding and the fragment.
        view.setOnClickListener(new SelectLocationClickListener(this, target));
    }

    @Override
    public void unbind() {
        MapFragment target = this.target;
        // A repeated unbind fails loudly instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mapView = null;
        target.marker = null;
        target.markerIcon = null;
        target.markerX = null;
        target.myLocation = null;
        target.myLocationIcon = null;
        target.placeArea = null;
        target.progressView = null;
        target.placeIcon = null;
        target.placeName = null;
        target.select = null;

        // Removing the listener drops the button's reference to SelectLocationClickListener, which
        // holds this binding and the fragment.
        selectView.setOnClickListener(null);
        selectView = null;
    }
}
