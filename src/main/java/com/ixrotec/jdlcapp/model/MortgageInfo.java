package com.ixrotec.jdlcapp.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Model data for mortgage info entity.
 *
 */
@SuppressWarnings("unused")
public class MortgageInfo implements Parcelable {

    public String propertyAddress;
    public String ownerName;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Read back in this same order by the Parcel constructor.
        dest.writeString(this.propertyAddress);
        dest.writeString(this.ownerName);
    }

    public MortgageInfo() {
    }

    MortgageInfo(Parcel in) {
        this.propertyAddress = in.readString();
        this.ownerName = in.readString();
    }

    public static final Creator<MortgageInfo> CREATOR = new MortgageInfoCreator();
}
