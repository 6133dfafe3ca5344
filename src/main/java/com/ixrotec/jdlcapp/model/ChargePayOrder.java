/*
 * Holds the order number and the user details that a charge payment needs, and parcels them so
 * they can be passed between screens. The user_info_ field names match the keys PayOrderUtil puts
 * into the payment order, and writeToParcel and the Parcel constructor handle the six strings in
 * the same fixed order.
 */
package com.ixrotec.jdlcapp.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Model bean for the charge pay order that ChargePayOrderHelper fills.
 *
 */
@SuppressWarnings("unused")
public class ChargePayOrder implements Parcelable {

    /**
     * Order number, from no_order.
     */
    public String payNo;

    public String user_info_bind_phone;

    public String user_info_dt_register;

    public String user_info_no_id_card;

    public String user_info_uid;

    public String user_info_name;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Read back in this same order by the Parcel constructor.
        dest.writeString(this.payNo);
        dest.writeString(this.user_info_bind_phone);
        dest.writeString(this.user_info_dt_register);
        dest.writeString(this.user_info_no_id_card);
        dest.writeString(this.user_info_uid);
        dest.writeString(this.user_info_name);
    }

    public ChargePayOrder() {
    }

    /**
     * Reads the strings back in writeToParcel's order; a field written as null comes back as null.
     */
    ChargePayOrder(Parcel in) {
        this.payNo = in.readString();
        this.user_info_bind_phone = in.readString();
        this.user_info_dt_register = in.readString();
        this.user_info_no_id_card = in.readString();
        this.user_info_uid = in.readString();
        this.user_info_name = in.readString();
    }

    public static final Creator<ChargePayOrder> CREATOR = new ChargePayOrderCreator();
}
