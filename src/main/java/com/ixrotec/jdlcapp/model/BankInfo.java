package com.ixrotec.jdlcapp.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Model bean for a bank card. WithdrawBankHelper fills the withdrawal cards, ChargeBankCardHelper
 * the charge card.
 *
 */
@SuppressWarnings("unused")
public class BankInfo implements Parcelable {

    public int id;

    public String bankCardType;

    /**
     * Card number: bank_card_num for withdrawal cards, card_no for the charge card.
     */
    public String bankCardNum;

    public String bankCity;

    public String bankBranch;

    /**
     * Bank code that picks the icon: bank_num for withdrawal cards, bank_code_llapy for the charge
     * card.
     */
    public String bankCode;

    public String bankName;

    public int isUniq;

    /**
     * isUniq collapsed to 0 or 1; BankCardAdapter uses it as the row view type.
     */
    public int uniqFlag;

    public String bankNoAgree;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Read back in this same order by the Parcel constructor.
        dest.writeInt(this.id);
        dest.writeString(this.bankCardType);
        dest.writeString(this.bankCardNum);
        dest.writeString(this.bankCity);
        dest.writeString(this.bankBranch);
        dest.writeString(this.bankCode);
        dest.writeString(this.bankName);
        dest.writeInt(this.isUniq);
        dest.writeInt(this.uniqFlag);
        dest.writeString(this.bankNoAgree);
    }

    public BankInfo() {
    }

    BankInfo(Parcel in) {
        this.id = in.readInt();
        this.bankCardType = in.readString();
        this.bankCardNum = in.readString();
        this.bankCity = in.readString();
        this.bankBranch = in.readString();
        this.bankCode = in.readString();
        this.bankName = in.readString();
        this.isUniq = in.readInt();
        this.uniqFlag = in.readInt();
        this.bankNoAgree = in.readString();
    }

    public static final Creator<BankInfo> CREATOR = new BankInfoCreator();
}
