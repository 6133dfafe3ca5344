package com.ixrotec.jdlcapp.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Backs BorrowerInfo.CREATOR. Both interface methods forward to the create and createArray
 * helpers.
 */
final class BorrowerInfoCreator implements Parcelable.Creator {
    /**
     * Create a new instance of the Parcelable class, instantiating it
     * from the given Parcel whose data had previously been written by
     * {@link Parcelable#writeToParcel Parcelable.writeToParcel()}.
     *
     * @param source The Parcel to read the object's data from.
     * @return Return a new instance of the Parcelable class.
     */
    @Override
    public BorrowerInfo createFromParcel(Parcel source) {
        return create(source);
    }

    /**
     * Calls the package-private BorrowerInfo(Parcel) constructor, which reads assets, basic and
     * work in written order.
     */
    public BorrowerInfo create(Parcel source) {
        return new BorrowerInfo(source);
    }

    /**
     * Create a new array of the Parcelable class.
     *
     * @param size Size of the array.
     * @return Returns an array of the Parcelable class, with every entry
     * initialized to null.
     */
    @Override
    public BorrowerInfo[] newArray(int size) {
        return createArray(size);
    }

    /**
     * Every entry is null. A size of 0 gives an empty array.
     */
    public BorrowerInfo[] createArray(int size) {
        return new BorrowerInfo[size];
    }
}
