package com.ixrotec.jdlcapp.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable.Creator for CompanyInfo, used when EnterpriseFragment reads its "info" argument back.
 */
final class CompanyInfoCreator implements Parcelable.Creator {
    /**
     * Create a new instance of the Parcelable class, instantiating it
     * from the given Parcel whose data had previously been written by
     * {@link Parcelable#writeToParcel Parcelable.writeToParcel()}.
     *
     * @param source The Parcel to read the object's data from.
     * @return Return a new instance of the Parcelable class.
     */
    @Override
    public CompanyInfo createFromParcel(Parcel source) {
        return create(source);
    }

    /**
     * Calls CompanyInfo's package-private Parcel constructor, so this creator must stay in the
     * model package.
     */
    public CompanyInfo create(Parcel source) {
        return new CompanyInfo(source);
    }

    /**
     * Create a new array of the Parcelable class.
     *
     * @param size Size of the array.
     * @return Returns an array of the Parcelable class, with every entry
     * initialized to null.
     */
    @Override
    public CompanyInfo[] newArray(int size) {
        return createArray(size);
    }

    /**
     * Every entry starts null. A size of 0 gives an empty array.
     */
    public CompanyInfo[] createArray(int size) {
        return new CompanyInfo[size];
    }
}
