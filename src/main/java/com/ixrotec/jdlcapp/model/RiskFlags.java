package com.ixrotec.jdlcapp.model;

/**
 * Model bean for risk flags.
 *
 */
@SuppressWarnings("unused")
public class RiskFlags {

    public boolean hasCollateral;

    public boolean hasGuarantee;

    public boolean hasInsurance;
}
