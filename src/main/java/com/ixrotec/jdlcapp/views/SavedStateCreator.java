package com.ixrotec.jdlcapp.views;

import android.os.Parcel;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

/**
 * Rebuilds the pager's saved state from a parcel with the given class loader. newArray lets
 * Parcelable arrays be created.
 */
final class SavedStateCreator implements ParcelableCompatCreatorCallbacks<LazyViewPager.SavedState> {
    @Override
    public LazyViewPager.SavedState createFromParcel(Parcel in, ClassLoader loader) {
        return new LazyViewPager.SavedState(in, loader);
    }

    @Override
    public LazyViewPager.SavedState[] newArray(int size) {
        return new LazyViewPager.SavedState[size];
    }
}
