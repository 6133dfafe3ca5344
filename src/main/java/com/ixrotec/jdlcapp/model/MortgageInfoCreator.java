package com.ixrotec.jdlcapp.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable.Creator for MortgageInfo. Both interface methods forward to the public create and
 * createArray helpers.
 */
final class MortgageInfoCreator implements Parcelable.Creator {
    /**
     * Create a new instance of the Parcelable class, instantiating it
     * from the given Parcel whose data had previously been written by
     * {@link Parcelable#writeToParcel Parcelable.writeToParcel()}.
     *
     * @param source The Parcel to read the object's data from.
     * @return Return a new instance of the Parcelable class.
     */
    @Override
    public MortgageInfo createFromParcel(Parcel source) {
        return create(source);
    }

    /**
     * Calls MortgageInfo's package-private Parcel constructor, which reads houseMortgage before
     * carMortgage.
     */
    public MortgageInfo create(Parcel source) {
        return new MortgageInfo(source);
    }

    /**
     * Create a new array of the Parcelable class.
     *
     * @param size Size of the array.
     * @return Returns an array of the Parcelable class, with every entry
     * initialized to null.
     */
    @Override
    public MortgageInfo[] newArray(int size) {
        return createArray(size);
    }

    /**
     * Every entry is null. A size of 0 gives an empty array.
     */
    public MortgageInfo[] createArray(int size) {
        return new MortgageInfo[size];
    }
}
