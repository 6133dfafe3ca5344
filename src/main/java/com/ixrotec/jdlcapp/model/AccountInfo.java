package com.ixrotec.jdlcapp.model;

/**
 * Model bean for the account summary. Field names follow the JSON keys.
 *
 */
@SuppressWarnings("unused")
public class AccountInfo {

    public String property_total;

    public String investing_fee;

    public String withdrawal_fee;

    public String account_balance;

    public String net_income;

    public String repayment_nums;

    /**
     * Balance interest switch: 0 off, any other value on.
     */
    public int yesx_enabled;

    public RiskFlags riskFlags;
}
