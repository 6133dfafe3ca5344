/*
 * Holds a borrower's assets, basic and work details as three nested Parcelables. writeToParcel
 * writes them in the order assets, basic, work, and the package-private Parcel constructor must
 * read them in that same order. CREATOR hands rebuilding to BorrowerInfoCreator, which calls that
 * constructor.
 */
package com.ixrotec.jdlcapp.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Model bean for Borrower's info.
 *
 */
@SuppressWarnings("unused")
public class BorrowerInfo implements Parcelable {

    public Assets assets;

    public Basic basic;

    public Work work;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each nested object is written with flags 0 whatever flags came in; a null field is
        // written as null and read back as null.
        dest.writeParcelable(this.assets, 0);
        dest.writeParcelable(this.basic, 0);
        dest.writeParcelable(this.work, 0);
    }

    public BorrowerInfo() {
    }

    BorrowerInfo(Parcel in) {
        // Each type's class loader is passed so readParcelable can find that type's CREATOR.
        this.assets = in.readParcelable(Assets.class.getClassLoader());
        this.basic = in.readParcelable(Basic.class.getClassLoader());
        this.work = in.readParcelable(Work.class.getClassLoader());
    }

    public static final Creator<BorrowerInfo> CREATOR = new BorrowerInfoCreator();
}
