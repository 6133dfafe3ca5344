/*
 * Holds a company borrower's description as five strings and implements Parcelable so it can ride
 * in an Intent or Bundle; the Parcel constructor mirrors writeToParcel field for field.
 */
package com.ixrotec.jdlcapp.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Model bean for a company borrower's info.
 *
 */
@SuppressWarnings("unused")
public class CompanyInfo implements Parcelable {

    public String companyNature;

    public String registerDate;

    public String introduction;

    public String reputation;

    public String companyType;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any new field must be added both here and in the Parcel constructor at the same position, or
     * every later field is read into the wrong slot.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Read back in this same order by the Parcel constructor.
        dest.writeString(this.companyNature);
        dest.writeString(this.registerDate);
        dest.writeString(this.introduction);
        dest.writeString(this.reputation);
        dest.writeString(this.companyType);
    }

    public CompanyInfo() {
    }

    CompanyInfo(Parcel in) {
        this.companyNature = in.readString();
        this.registerDate = in.readString();
        this.introduction = in.readString();
        this.reputation = in.readString();
        this.companyType = in.readString();
    }

    public static final Creator<CompanyInfo> CREATOR = new CompanyInfoCreator();
}
