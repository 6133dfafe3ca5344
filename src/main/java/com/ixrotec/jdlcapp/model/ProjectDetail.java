package com.ixrotec.jdlcapp.model;

/**
 * Model bean for Project detail.
 *
 */
@SuppressWarnings("unused")
public class ProjectDetail {

    public String name;

    public String code;

    public String type;

    public String amount;

    public String term;

    public String rate;

}
