package com.ixrotec.jdlcapp.model;

/**
 * Model bean for the summary of a loan.
 *
 */
@SuppressWarnings("unused")
public class LoanSummary {

    public int unfinishedMoney;

    public RiskFlags flags;

    public String balance;
}
