package com.ixrotec.jdlcapp.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Backs ProjectInfo.CREATOR. Both interface methods forward to the public create and createArray
 * helpers.
 */
final class ProjectInfoCreator implements Parcelable.Creator {
    /**
     * Create a new instance of the Parcelable class, instantiating it
     * from the given Parcel whose data had previously been written by
     * {@link Parcelable#writeToParcel Parcelable.writeToParcel()}.
     *
     * @param source The Parcel to read the object's data from.
     * @return Return a new instance of the Parcelable class.
     */
    @Override
    public ProjectInfo createFromParcel(Parcel source) {
        return create(source);
    }

    /**
     * Calls ProjectInfo's package-private Parcel constructor, which reads summary and then detail.
     */
    public ProjectInfo create(Parcel source) {
        return new ProjectInfo(source);
    }

    /**
     * Create a new array of the Parcelable class.
     *
     * @param size Size of the array.
     * @return Returns an array of the Parcelable class, with every entry
     * initialized to null.
     */
    @Override
    public ProjectInfo[] newArray(int size) {
        return createArray(size);
    }

    /**
     * Every entry starts null. A size of 0 gives an empty array.
     */
    public ProjectInfo[] createArray(int size) {
        return new ProjectInfo[size];
    }
}
