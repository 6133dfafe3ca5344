/*
 * Plain holder for a company's name, phone, email and address plus four interest-related strings,
 * with no behavior.
 */
package com.ixrotec.jdlcapp.model;

/**
 * Model bean for Company contact entity.
 *
 */
@SuppressWarnings("unused")
public class CompanyContact {

    public String name;
    public String phone;
    public String email;
    public String address;
    public String yesterdayTotalInterest;
    public String totalInterest;
    public String qrnh;
    public String wfsy;
}
