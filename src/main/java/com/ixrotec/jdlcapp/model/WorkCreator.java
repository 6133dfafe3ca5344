package com.ixrotec.jdlcapp.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable.Creator that builds Work objects. It delegates to create and createArray, which can
 * be called directly.
 */
final class WorkCreator implements Parcelable.Creator {
    /**
     * Create a new instance of the Parcelable class, instantiating it
     * from the given Parcel whose data had previously been written by
     * {@link Parcelable#writeToParcel Parcelable.writeToParcel()}.
     *
     * @param source The Parcel to read the object's data from.
     * @return Return a new instance of the Parcelable class.
     */
    @Override
    public Work createFromParcel(Parcel source) {
        return create(source);
    }

    /**
     * Reads through Work's package-private Parcel constructor, so this creator must stay in the
     * same package.
     */
    public Work create(Parcel source) {
        return new Work(source);
    }

    /**
     * Create a new array of the Parcelable class.
     *
     * @param size Size of the array.
     * @return Returns an array of the Parcelable class, with every entry
     * initialized to null.
     */
    @Override
    public Work[] newArray(int size) {
        return createArray(size);
    }

    /**
     * Returns an array of the requested size with every entry null.
     */
    public Work[] createArray(int size) {
        return new Work[size];
    }
}
