package com.ixrotec.jdlcapp.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Model bean for Project entity.
 *
 */
@SuppressWarnings("unused")
public class Project implements Parcelable {

    public long id;

    public long startTime;

    public int type;

    /**
     * State values. A new Project starts at 0, which equals STATE_DEFAULT.
     */
    public static final int STATE_DEFAULT = 0;
    public static final int STATE_ACTIVE = 1;
    public int state;

    public String description;

    public String tagline;

    public String code;

    public int minInvest;

    public int term;

    /**
     * Defaults of -1 here, and for rank and level, apply only to a Project made with the no-arg
     * constructor. A parcelled copy takes the written value.
     */
    public long endTime = -1;

    public int category;

    public String name;

    public int riskLevel;

    public int repayMethod;

    public int guaranteeType;

    public int progress;

    public String imageUrl;

    public String remark;

    public long deadline;

    public String location;

    public String note;

    public String subtitle;

    public int count;

    public boolean featured;

    public String bankName;

    public double amount;

    public String bankCode;

    public String title;

    public long expireTime;

    public String icon;

    public int rank = -1;

    public String url;

    public int total;

    public int sold;

    /**
     * Starts as "" rather than null on construction. A parcelled copy can still be null if a null
     * was written.
     */
    public String label = "";

    public int minTerm;

    public int maxTerm;

    public int level = -1;

    public int weight;

    public int order;

    public int maxAmount;

    public int minAmount;

    public int termUnit;

    public ProjectInfo projectInfo;

    public RiskInfo riskInfo;

    public CompanyInfo companyInfo;

    public MortgageInfo mortgageInfo;

    public BorrowerInfo borrowerInfo;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here is a contract with Project(Parcel). Adding, removing or reordering a field
     * needs the same change there, or later reads get misaligned values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeLong(this.startTime);
        dest.writeInt(this.type);
        dest.writeLong(this.endTime);
        dest.writeString(this.code);
        dest.writeInt(this.term);
        dest.writeInt(this.repayMethod);
        dest.writeInt(this.guaranteeType);
        dest.writeInt(this.state);
        dest.writeInt(this.riskLevel);
        dest.writeInt(this.category);
        dest.writeString(this.name);
        dest.writeInt(this.minInvest);
        dest.writeString(this.description);
        dest.writeString(this.tagline);
        dest.writeInt(this.progress);
        dest.writeString(this.imageUrl);
        dest.writeLong(this.deadline);
        dest.writeString(this.url);
        dest.writeString(this.title);
        dest.writeString(this.subtitle);
        dest.writeString(this.icon);
        dest.writeString(this.note);
        dest.writeString(this.remark);
        dest.writeInt(this.rank);
        dest.writeDouble(this.amount);
        dest.writeInt(this.minAmount);
        dest.writeInt(this.maxAmount);
        dest.writeString(this.bankName);
        dest.writeString(this.bankCode);
        dest.writeInt(this.minTerm);
        dest.writeInt(this.maxTerm);
        dest.writeInt(this.termUnit);
        dest.writeString(this.location);
        dest.writeInt(this.count);
        dest.writeInt(this.sold);
        dest.writeInt(this.total);
        // Nested parts may be null; the Parcel records null and readParcelable returns null for
        // them.
        dest.writeParcelable(this.projectInfo, flags);
        dest.writeParcelable(this.riskInfo, flags);
        dest.writeParcelable(this.companyInfo, flags);
        dest.writeParcelable(this.mortgageInfo, flags);
        dest.writeParcelable(this.borrowerInfo, flags);
        // Booleans travel as one byte, 1 or 0. The reader treats any non-zero byte as true.
        dest.writeByte(featured ? (byte) 1 : (byte) 0);
        dest.writeLong(this.expireTime);
        dest.writeString(this.label);
        dest.writeInt(this.level);
        dest.writeInt(this.weight);
        dest.writeInt(this.order);
    }

    public Project() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. Each nested part uses its own class loader.
     */
    Project(Parcel in) {
        this.id = in.readLong();
        this.startTime = in.readLong();
        this.type = in.readInt();
        this.endTime = in.readLong();
        this.code = in.readString();
        this.term = in.readInt();
        this.repayMethod = in.readInt();
        this.guaranteeType = in.readInt();
        this.state = in.readInt();
        this.riskLevel = in.readInt();
        this.category = in.readInt();
        this.name = in.readString();
        this.minInvest = in.readInt();
        this.description = in.readString();
        this.tagline = in.readString();
        this.progress = in.readInt();
        this.imageUrl = in.readString();
        this.deadline = in.readLong();
        this.url = in.readString();
        this.title = in.readString();
        this.subtitle = in.readString();
        this.icon = in.readString();
        this.note = in.readString();
        this.remark = in.readString();
        this.rank = in.readInt();
        this.amount = in.readDouble();
        this.minAmount = in.readInt();
        this.maxAmount = in.readInt();
        this.bankName = in.readString();
        this.bankCode = in.readString();
        this.minTerm = in.readInt();
        this.maxTerm = in.readInt();
        this.termUnit = in.readInt();
        this.location = in.readString();
        this.count = in.readInt();
        this.sold = in.readInt();
        this.total = in.readInt();
        this.projectInfo = in.readParcelable(ProjectInfo.class.getClassLoader());
        this.riskInfo = in.readParcelable(RiskInfo.class.getClassLoader());
        this.companyInfo = in.readParcelable(CompanyInfo.class.getClassLoader());
        this.mortgageInfo = in.readParcelable(MortgageInfo.class.getClassLoader());
        this.borrowerInfo = in.readParcelable(BorrowerInfo.class.getClassLoader());
        this.featured = in.readByte() != 0;
        this.expireTime = in.readLong();
        this.label = in.readString();
        this.level = in.readInt();
        this.weight = in.readInt();
        this.order = in.readInt();
    }

    public static final Creator<Project> CREATOR = new ProjectCreator();
}
