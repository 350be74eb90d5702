/*
 * Rebuilds WallpaperView's saved state from a parcel and makes typed arrays of it, the two methods
 * a Parcelable creator must supply.
 */
package com.alsatix.android.alsatix.views.elements;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator of WallpaperView's saved state.
 */
class WallpaperSavedStateCreator implements Parcelable.Creator<WallpaperView.WallpaperSavedState> {

    @Override
    public WallpaperView.WallpaperSavedState createFromParcel(Parcel in) {
        return new WallpaperView.WallpaperSavedState(in);
    }

    @Override
    public WallpaperView.WallpaperSavedState[] newArray(int size) {
        return new WallpaperView.WallpaperSavedState[size];
    }
}
