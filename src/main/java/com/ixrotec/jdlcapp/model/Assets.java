/*
 * Carries a personal borrower's asset answers as strings and lets them travel between Android
 * components as a Parcelable. writeToParcel writes the six fields in one fixed order, the
 * package-private Parcel constructor reads them back in that order, and CREATOR is the entry point
 * Android uses to rebuild an instance.
 */
package com.ixrotec.jdlcapp.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Model bean for a personal borrower's assets (JSON key "assest").
 *
 */
@SuppressWarnings("unused")
public class Assets implements Parcelable {

    public String income;

    public String hasHouse;

    public String hasVehicle;

    public String hasOtherLoan;

    public String hasUncancelCreditcard;

    public String creditLimitUsed;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Read back in this same order by the Parcel constructor.
        dest.writeString(this.income);
        dest.writeString(this.hasHouse);
        dest.writeString(this.hasVehicle);
        dest.writeString(this.hasOtherLoan);
        dest.writeString(this.hasUncancelCreditcard);
        dest.writeString(this.creditLimitUsed);
    }

    public Assets() {
    }

    /**
     * Must read in exactly the writeToParcel order; swapping two reads silently moves values into
     * the wrong fields.
     */
    Assets(Parcel in) {
        this.income = in.readString();
        this.hasHouse = in.readString();
        this.hasVehicle = in.readString();
        this.hasOtherLoan = in.readString();
        this.hasUncancelCreditcard = in.readString();
        this.creditLimitUsed = in.readString();
    }

    public static final Creator<Assets> CREATOR = new AssetsCreator();
}
