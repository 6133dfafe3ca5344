package com.ixrotec.jdlcapp.model;

/**
 * Model bean for the user's revenue breakdown.
 *
 */
@SuppressWarnings("unused")
public class RevenueInfo {

    public String balanceIncome;

    public String cashgiftUnlocked;

    public String investorIncome;

    public String netIncome;

    public String otherIncome;
}
