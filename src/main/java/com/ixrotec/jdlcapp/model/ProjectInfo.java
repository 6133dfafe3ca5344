/*
 * Holds a project's summary and detail text as a Parcelable. Both strings are written as summary
 * then detail, the Parcel constructor reads them in that order, and CREATOR delegates to
 * ProjectInfoCreator.
 */
package com.ixrotec.jdlcapp.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Model bean for Project detail.
 *
 */
@SuppressWarnings("unused")
public class ProjectInfo implements Parcelable {

    public String summary;

    public String detail;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.summary);
        dest.writeString(this.detail);
    }

    public ProjectInfo() {
    }

    ProjectInfo(Parcel in) {
        this.summary = in.readString();
        this.detail = in.readString();
    }

    public static final Creator<ProjectInfo> CREATOR = new ProjectInfoCreator();
}
