/*
 * Carries a personal borrower's job details (place, start month, position, industry, company type
 * and size) as strings and parcels them in a fixed order shared by writeToParcel and the
 * package-private Parcel constructor.
 */
package com.ixrotec.jdlcapp.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Model bean for a personal borrower's work info.
 *
 */
@SuppressWarnings("unused")
public class Work implements Parcelable {

    public String workPlace;

    public String curJobStartMon;

    public String workPosition;

    public String companyIndustry;

    public String companyType;

    public String companySize;

    /**
     * Returns 0 because the bean holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Read back in this same order by the Parcel constructor.
        dest.writeString(this.workPlace);
        dest.writeString(this.curJobStartMon);
        dest.writeString(this.workPosition);
        dest.writeString(this.companyIndustry);
        dest.writeString(this.companyType);
        dest.writeString(this.companySize);
    }

    public Work() {
    }

    Work(Parcel in) {
        this.workPlace = in.readString();
        this.curJobStartMon = in.readString();
        this.workPosition = in.readString();
        this.companyIndustry = in.readString();
        this.companyType = in.readString();
        this.companySize = in.readString();
    }

    /**
     * Static CREATOR field that Android requires in order to rebuild a parcelled Work.
     */
    public static final Creator<Work> CREATOR = new WorkCreator();
}
