package com.ixrotec.jdlcapp.model;

/**
 * Model bean for a pending withdrawal.
 *
 */
@SuppressWarnings("unused")
public class WithdrawRecord {

    public String applyDate;

    public String money;

    public String bankCode;
}
