/*
 * Rebuilds RelativeTimeTextView's saved state from a parcel through its Parcel constructor and
 * makes typed arrays of it, the two methods the Parcelable mechanism requires of a creator.
 */
package com.alsatix.android.alsatix.views.elements;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator of RelativeTimeTextView's saved state.
 */
class RelativeTimeSavedStateCreator implements Parcelable.Creator<RelativeTimeTextView.RelativeTimeSavedState> {

    @Override
    public RelativeTimeTextView.RelativeTimeSavedState createFromParcel(Parcel in) {
        return new RelativeTimeTextView.RelativeTimeSavedState(in);
    }

    @Override
    public RelativeTimeTextView.RelativeTimeSavedState[] newArray(int size) {
        return new RelativeTimeTextView.RelativeTimeSavedState[size];
    }
}
