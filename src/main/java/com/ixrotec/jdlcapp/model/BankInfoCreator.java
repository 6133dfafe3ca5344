package com.ixrotec.jdlcapp.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable.Creator for BankInfo. The interface methods forward to create and createArray, which
 * share their behaviour.
 */
final class BankInfoCreator implements Parcelable.Creator {
    /**
     * Create a new instance of the Parcelable class, instantiating it
     * from the given Parcel whose data had previously been written by
     * {@link Parcelable#writeToParcel Parcelable.writeToParcel()}.
     *
     * @param source The Parcel to read the object's data from.
     * @return Return a new instance of the Parcelable class.
     */
    @Override
    public BankInfo createFromParcel(Parcel source) {
        return create(source);
    }

    /**
     * Calls BankInfo's package-private Parcel constructor, so this creator must remain in the
     * model package.
     */
    public BankInfo create(Parcel source) {
        return new BankInfo(source);
    }

    /**
     * Create a new array of the Parcelable class.
     *
     * @param size Size of the array.
     * @return Returns an array of the Parcelable class, with every entry
     * initialized to null.
     */
    @Override
    public BankInfo[] newArray(int size) {
        return createArray(size);
    }

    /**
     * Every entry starts null. A size of 0 gives an empty array.
     */
    public BankInfo[] createArray(int size) {
        return new BankInfo[size];
    }
}
