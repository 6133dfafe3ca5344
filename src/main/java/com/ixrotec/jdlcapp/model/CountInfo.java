package com.ixrotec.jdlcapp.model;

/**
 * Model bean for count info.
 *
 */
@SuppressWarnings("unused")
public class CountInfo {

    public int total;

    public int currentPage;

    public int perPage;

    public int lastPage;

}
