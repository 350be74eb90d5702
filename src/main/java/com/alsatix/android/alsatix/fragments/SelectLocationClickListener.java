/*
 * Calls MapFragment.selectLocation from a debounced click, so a quick double tap on the select
 * button triggers the lookup once rather than twice.
 */
package com.alsatix.android.alsatix.fragments;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced select button of the map: it asks for the suppliers of the point under the pin.
 */
class SelectLocationClickListener extends DebouncingOnClickListener {
    final MapFragment_ViewBinding binding;
    final MapFragment fragment;

    SelectLocationClickListener(MapFragment_ViewBinding binding, MapFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.selectLocation();
    }
}
