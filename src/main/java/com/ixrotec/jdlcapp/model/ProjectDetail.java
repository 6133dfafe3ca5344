package com.ixrotec.jdlcapp.model;

/**
 * The invite-friends figures and the invite link.
 *
 */
@SuppressWarnings("unused")
public class ProjectDetail {

    public String chargedFriends;

    public String invitedFriends;

    public String investedFriends;

    public String inviteUrl;

    public String totalCashGift;

    public String totalAward;

}
