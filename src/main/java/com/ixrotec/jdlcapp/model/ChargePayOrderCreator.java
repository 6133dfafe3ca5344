package com.ixrotec.jdlcapp.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable.Creator for ChargePayOrder. The interface methods forward to the public create and
 * createArray helpers.
 */
final class ChargePayOrderCreator implements Parcelable.Creator {
    /**
     * Create a new instance of the Parcelable class, instantiating it
     * from the given Parcel whose data had previously been written by
     * {@link Parcelable#writeToParcel Parcelable.writeToParcel()}.
     *
     * @param source The Parcel to read the object's data from.
     * @return Return a new instance of the Parcelable class.
     */
    @Override
    public ChargePayOrder createFromParcel(Parcel source) {
        return create(source);
    }

    /**
     * Calls ChargePayOrder's package-private Parcel constructor, so this creator has to stay in
     * the model package.
     */
    public ChargePayOrder create(Parcel source) {
        return new ChargePayOrder(source);
    }

    /**
     * Create a new array of the Parcelable class.
     *
     * @param size Size of the array.
     * @return Returns an array of the Parcelable class, with every entry
     * initialized to null.
     */
    @Override
    public ChargePayOrder[] newArray(int size) {
        return createArray(size);
    }

    /**
     * Every entry starts null. A size of 0 gives an empty array.
     */
    public ChargePayOrder[] createArray(int size) {
        return new ChargePayOrder[size];
    }
}
