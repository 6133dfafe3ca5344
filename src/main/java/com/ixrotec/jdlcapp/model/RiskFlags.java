package com.ixrotec.jdlcapp.model;

/**
 * The invest, recharge and withdraw permissions sent in operation_control.
 *
 */
@SuppressWarnings("unused")
public class RiskFlags {

    public boolean canInvest;

    public boolean canRecharge;

    public boolean canWithdraw;
}
