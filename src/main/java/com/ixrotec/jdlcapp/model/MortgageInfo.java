/*
 * Holds the house and car mortgage text of a project as a Parcelable. writeToParcel writes
 * houseMortgage then carMortgage, the package-private Parcel constructor reads them back in that
 * order, and CREATOR delegates to MortgageInfoCreator.
 */
package com.ixrotec.jdlcapp.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Model data for mortgage info entity.
 *
 */
@SuppressWarnings("unused")
public class MortgageInfo implements Parcelable {

    public String houseMortgage;
    public String carMortgage;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Both fields are written with writeString, which also carries null values, so a null
        // field reads back as null.
        dest.writeString(this.houseMortgage);
        dest.writeString(this.carMortgage);
    }

    public MortgageInfo() {
    }

    MortgageInfo(Parcel in) {
        this.houseMortgage = in.readString();
        this.carMortgage = in.readString();
    }

    public static final Creator<MortgageInfo> CREATOR = new MortgageInfoCreator();
}
