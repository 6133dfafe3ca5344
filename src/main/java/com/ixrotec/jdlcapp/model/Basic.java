/*
 * Holds a personal borrower's basic profile (sex, age, hukou city, education, marriage, children)
 * as strings and parcels it. Each field is written as a String in declaration order, and the
 * Parcel constructor reads them back in that same order, so the two lists must change together.
 */
package com.ixrotec.jdlcapp.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Model bean for a personal borrower's basic info.
 *
 */
@SuppressWarnings("unused")
public class Basic implements Parcelable {

    public String sex;

    public String age;

    public String hukouCity;

    public String education;

    public String marriageInfo;

    public String childrenCount;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Read back in this same order by the Parcel constructor.
        dest.writeString(this.sex);
        dest.writeString(this.age);
        dest.writeString(this.hukouCity);
        dest.writeString(this.education);
        dest.writeString(this.marriageInfo);
        dest.writeString(this.childrenCount);
    }

    public Basic() {
    }

    Basic(Parcel in) {
        this.sex = in.readString();
        this.age = in.readString();
        this.hukouCity = in.readString();
        this.education = in.readString();
        this.marriageInfo = in.readString();
        this.childrenCount = in.readString();
    }

    /**
     * Android finds this static field to rebuild a Basic from a Parcel.
     */
    public static final Creator<Basic> CREATOR = new BasicCreator();
}
