package com.ixrotec.jdlcapp.model;

/**
 * Model bean for notice entity.
 *
 */
@SuppressWarnings("unused")
public class NoticeInfo {

    /**
     * Notice title.
     */
    public String title;

    /**
     * Notice detail content.
     */
    public String body;

    /**
     * Notice level.
     */
    public int level;
}
