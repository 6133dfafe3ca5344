package com.ixrotec.jdlcapp.model;

/**
 * Model bean for count info.
 *
 */
@SuppressWarnings("unused")
public class CountInfo {

    public int total;

    public int approved;

    public int pending;

    public int rejected;

}
