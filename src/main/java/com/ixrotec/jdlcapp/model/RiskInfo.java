/*
 * Holds four risk control texts for a project and parcels them. writeToParcel writes them in
 * declaration order, and the inline CREATOR turns a Parcel back into a RiskInfo through the
 * package-private constructor, which reads the same order.
 */
package com.ixrotec.jdlcapp.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Model bean for a project's risk control info.
 *
 */
@SuppressWarnings("unused")
public class RiskInfo implements Parcelable {

    public String mccName;

    public String riskCheck;

    public String counterGuarantee;

    public String jdlcSuggestion;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Read back in this same order by the Parcel constructor.
        dest.writeString(this.mccName);
        dest.writeString(this.riskCheck);
        dest.writeString(this.counterGuarantee);
        dest.writeString(this.jdlcSuggestion);
    }

    public RiskInfo() {
    }

    RiskInfo(Parcel in) {
        this.mccName = in.readString();
        this.riskCheck = in.readString();
        this.counterGuarantee = in.readString();
        this.jdlcSuggestion = in.readString();
    }

    public static final Creator<RiskInfo> CREATOR = new Creator<RiskInfo>() {
        @Override
        public RiskInfo createFromParcel(Parcel source) {
            return new RiskInfo(source);
        }

        @Override
        public RiskInfo[] newArray(int size) {
            return new RiskInfo[size];
        }
    };
}
