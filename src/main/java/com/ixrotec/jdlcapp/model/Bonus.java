package com.ixrotec.jdlcapp.model;

/**
 * Model bean for bonus (cash gift). BonusInfoHelper fills the totals, BonusRecordsHelper the
 * record fields.
 *
 */
@SuppressWarnings("unused")
public class Bonus {

    public String totalBonus;

    public String bonusUnlocked;

    /**
     * From total_unlocking: the amount still being unlocked.
     */
    public String bonusLocked;

    /**
     * From total_invest_to_unlock: the investment still needed to unlock.
     */
    public String invest;

    public String cashType;

    public String cashMoney;

    public String cashTime;
}
