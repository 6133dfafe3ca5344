/*
 * Record row whose status is STATUS_PENDING (0) or STATUS_DONE (1), plus date and four text
 * fields; nothing checks the status value.
 */
package com.ixrotec.jdlcapp.model;

/**
 * Model bean for order record
 *
 */
@SuppressWarnings("unused")
public class OrderRecord {

    public static final int STATUS_PENDING = 0;
    public static final int STATUS_DONE = 1;

    public int status;

    public String date;

    public String title;

    public String subtitle;

    public String remark;

    public String content;

}
