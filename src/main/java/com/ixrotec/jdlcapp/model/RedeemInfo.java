package com.ixrotec.jdlcapp.model;

/**
 * Model bean for the redeem (transfer) base data of one investment.
 *
 */
@SuppressWarnings("unused")
public class RedeemInfo {

    public double balanceAmount;

    public double capital;

    public double investmentIncome;

    /**
     * Largest transfer amount allowed.
     */
    public int maxTransferFee;

    public int processFee;

    public double redeemMoney;

    /**
     * Smallest transfer amount allowed.
     */
    public int transferFee;
}
