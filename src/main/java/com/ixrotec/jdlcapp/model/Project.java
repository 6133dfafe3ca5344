/*
 * Holds one project or investment record with many fields filled from the server, including nested
 * ProjectInfo, RiskInfo, CompanyInfo, MortgageInfo and BorrowerInfo objects. It is passed between
 * components as a Parcelable. writeToParcel writes every field in one fixed order that differs
 * from the order of the declarations, and the package-private Parcel constructor reads them in
 * exactly that order. CREATOR delegates to ProjectCreator, which calls that constructor. A field
 * added to one method must be added at the same place in the other, or every value after it is
 * read into the wrong field.
 */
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
     * state is compared against STATE_DEFAULT (0) and STATE_ACTIVE (1); nothing stops other values
     * from being stored.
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
     * A project built with the public constructor starts with endTime -1, while the Parcel
     * constructor replaces it with whatever was written.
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

    /**
     * rank and level start at -1 and label at "" when built with the no-arg constructor; after
     * parceling they hold the written values instead.
     */
    public int rank = -1;

    public String url;

    public int total;

    public int sold;

    public String label = "";

    public int minTerm;

    public int maxTerm;

    public int level = -1;

    public int weight;

    public int order;

    public int maxAmount;

    public int minAmount;

    public int termUnit;

    /**
     * These nested objects may be null; they are parceled with writeParcelable and come back null
     * when they were null.
     */
    public ProjectInfo projectInfo;

    public RiskInfo riskInfo;

    public CompanyInfo companyInfo;

    public MortgageInfo mortgageInfo;

    public BorrowerInfo borrowerInfo;

    /**
     * 0 for an ordinary loan, 1 for a transfer (债权转让).
     */
    public int projectType;

    /**
     * Project id, from the "pid" key.
     */
    public long pid;

    /**
     * Transfer id, from the "rid" key.
     */
    public long redeemId;

    /**
     * Investment id, from the "ipid" key.
     */
    public long ipid;

    /**
     * 1 when the investment may be redeemed.
     */
    public int canRedeem;

    public int mccId;

    public String mccName;

    /**
     * proType, repayType and loanType each have a matching int id field (proTypeId, repayTypeId,
     * loanTypeId) that is stored separately.
     */
    public String proType;

    public int proTypeId;

    public String loanStatus;

    public String investDate;

    public String investFee;

    public int loanMoney;

    public String doneDealTime;

    public String moneyRate;

    public String totalIncome;

    public String nextRepaymentDay;

    public int repaymentDeadline;

    public int repaymentFinishMon;

    public int agreementType;

    public String publishTime;

    public double interest;

    /**
     * redeem_fee as text (redeem records); redeemFee holds it as an int (transfer list).
     */
    public String redeemFeeStr;

    /**
     * redeemFee and redeemFeeStr are stored and parceled independently; setting one does not
     * change the other.
     */
    public int redeemFee;

    public int transferFee;

    public int redeemStatus;

    public String channelDisplayMsg;

    public int channelId;

    public int repaymentDays;

    /**
     * Amount still open for investment.
     */
    public int unfinishedMoney;

    public int minInvestFee;

    public String repayType;

    public int repayTypeId;

    public String loanType;

    public int loanTypeId;

    public int redeemMonthRestriction;

    public int leftMon;

    public int leftDays;

    public int redeemProFee;

    public String onlineEndTime;

    public long serverTime;

    public boolean isCompany;

    /**
     * List row view type: 0 for an item, 1 for the load-more footer.
     */
    public int itemType;

    public int redeemDays;

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the wire format: for example endTime is written fourth, right
        // after type, and code comes before term, whatever the declaration order. The Parcel
        // constructor must mirror each step.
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
        // The incoming flags are passed to the nested writes unchanged, unlike BorrowerInfo, which
        // writes its nested objects with 0.
        dest.writeParcelable(this.projectInfo, flags);
        dest.writeParcelable(this.riskInfo, flags);
        dest.writeParcelable(this.companyInfo, flags);
        dest.writeParcelable(this.mortgageInfo, flags);
        dest.writeParcelable(this.borrowerInfo, flags);
        // Parcel has no boolean writer in this code, so featured is written as the byte 1 for true
        // and 0 for false.
        dest.writeByte(featured ? (byte) 1 : (byte) 0);
        dest.writeLong(this.expireTime);
        dest.writeString(this.label);
        dest.writeInt(this.level);
        dest.writeInt(this.weight);
        dest.writeInt(this.order);
        dest.writeInt(this.projectType);
        dest.writeLong(this.pid);
        dest.writeLong(this.redeemId);
        dest.writeLong(this.ipid);
        dest.writeInt(this.canRedeem);
        dest.writeInt(this.mccId);
        dest.writeString(this.mccName);
        dest.writeString(this.proType);
        dest.writeInt(this.proTypeId);
        dest.writeString(this.loanStatus);
        dest.writeString(this.investDate);
        dest.writeString(this.investFee);
        dest.writeInt(this.loanMoney);
        dest.writeString(this.doneDealTime);
        dest.writeString(this.moneyRate);
        dest.writeString(this.totalIncome);
        dest.writeString(this.nextRepaymentDay);
        dest.writeInt(this.repaymentDeadline);
        dest.writeInt(this.repaymentFinishMon);
        dest.writeInt(this.agreementType);
        dest.writeString(this.publishTime);
        dest.writeDouble(this.interest);
        dest.writeString(this.redeemFeeStr);
        dest.writeInt(this.redeemFee);
        dest.writeInt(this.transferFee);
        dest.writeInt(this.redeemStatus);
        dest.writeString(this.channelDisplayMsg);
        dest.writeInt(this.channelId);
        dest.writeInt(this.repaymentDays);
        dest.writeInt(this.unfinishedMoney);
        dest.writeInt(this.minInvestFee);
        dest.writeString(this.repayType);
        dest.writeInt(this.repayTypeId);
        dest.writeString(this.loanType);
        dest.writeInt(this.loanTypeId);
        dest.writeInt(this.redeemMonthRestriction);
        dest.writeInt(this.leftMon);
        dest.writeInt(this.leftDays);
        dest.writeInt(this.redeemProFee);
        dest.writeString(this.onlineEndTime);
        dest.writeLong(this.serverTime);
        dest.writeByte(isCompany ? (byte) 1 : (byte) 0);
        dest.writeInt(this.itemType);
        dest.writeInt(this.redeemDays);
    }

    /**
     * Leaves every field at its default or initializer value, so endTime, rank and level are -1
     * and label is "".
     */
    public Project() {
    }

    /**
     * Field initializers run before this body, so each read below replaces its default; for
     * example a written endTime of 0 gives endTime 0, not -1.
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
        // Each nested type's class loader lets readParcelable find that type's CREATOR when it
        // rebuilds the object.
        this.projectInfo = in.readParcelable(ProjectInfo.class.getClassLoader());
        this.riskInfo = in.readParcelable(RiskInfo.class.getClassLoader());
        this.companyInfo = in.readParcelable(CompanyInfo.class.getClassLoader());
        this.mortgageInfo = in.readParcelable(MortgageInfo.class.getClassLoader());
        this.borrowerInfo = in.readParcelable(BorrowerInfo.class.getClassLoader());
        // Any byte other than 0 is read as true.
        this.featured = in.readByte() != 0;
        this.expireTime = in.readLong();
        this.label = in.readString();
        this.level = in.readInt();
        this.weight = in.readInt();
        this.order = in.readInt();
        this.projectType = in.readInt();
        this.pid = in.readLong();
        this.redeemId = in.readLong();
        this.ipid = in.readLong();
        this.canRedeem = in.readInt();
        this.mccId = in.readInt();
        this.mccName = in.readString();
        this.proType = in.readString();
        this.proTypeId = in.readInt();
        this.loanStatus = in.readString();
        this.investDate = in.readString();
        this.investFee = in.readString();
        this.loanMoney = in.readInt();
        this.doneDealTime = in.readString();
        this.moneyRate = in.readString();
        this.totalIncome = in.readString();
        this.nextRepaymentDay = in.readString();
        this.repaymentDeadline = in.readInt();
        this.repaymentFinishMon = in.readInt();
        this.agreementType = in.readInt();
        this.publishTime = in.readString();
        this.interest = in.readDouble();
        this.redeemFeeStr = in.readString();
        this.redeemFee = in.readInt();
        this.transferFee = in.readInt();
        this.redeemStatus = in.readInt();
        this.channelDisplayMsg = in.readString();
        this.channelId = in.readInt();
        this.repaymentDays = in.readInt();
        this.unfinishedMoney = in.readInt();
        this.minInvestFee = in.readInt();
        this.repayType = in.readString();
        this.repayTypeId = in.readInt();
        this.loanType = in.readString();
        this.loanTypeId = in.readInt();
        this.redeemMonthRestriction = in.readInt();
        this.leftMon = in.readInt();
        this.leftDays = in.readInt();
        this.redeemProFee = in.readInt();
        this.onlineEndTime = in.readString();
        this.serverTime = in.readLong();
        this.isCompany = in.readByte() != 0;
        this.itemType = in.readInt();
        this.redeemDays = in.readInt();
    }

    /**
     * Rebuilding goes through ProjectCreator, which calls the package-private Parcel constructor.
     */
    public static final Creator<Project> CREATOR = new ProjectCreator();
}
