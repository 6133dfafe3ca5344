package com.ixrotec.jdlcapp.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Backs Project.CREATOR. Both interface methods forward to the public create and createArray
 * helpers.
 */
final class ProjectCreator implements Parcelable.Creator {
    /**
     * Create a new instance of the Parcelable class, instantiating it
     * from the given Parcel whose data had previously been written by
     * {@link Parcelable#writeToParcel Parcelable.writeToParcel()}.
     *
     * @param source The Parcel to read the object's data from.
     * @return Return a new instance of the Parcelable class.
     */
    @Override
    public Project createFromParcel(Parcel source) {
        return create(source);
    }

    /**
     * Calls Project(Parcel), which must read fields in the exact order writeToParcel writes them.
     */
    public Project create(Parcel source) {
        return new Project(source);
    }

    /**
     * Create a new array of the Parcelable class.
     *
     * @param size Size of the array.
     * @return Returns an array of the Parcelable class, with every entry
     * initialized to null.
     */
    @Override
    public Project[] newArray(int size) {
        return createArray(size);
    }

    /**
     * Every entry is null. A size of 0 gives an empty array.
     */
    public Project[] createArray(int size) {
        return new Project[size];
    }
}
