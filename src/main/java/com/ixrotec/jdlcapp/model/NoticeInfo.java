package com.ixrotec.jdlcapp.model;

/**
 * The account's real-name status, real name and telephone.
 *
 */
@SuppressWarnings("unused")
public class NoticeInfo {

    /**
     * Real name.
     */
    public String realName;

    /**
     * Telephone number.
     */
    public String telephone;

    /**
     * Real-name status.
     */
    public int realNameStatus;
}
