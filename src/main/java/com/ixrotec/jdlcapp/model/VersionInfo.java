package com.ixrotec.jdlcapp.model;

/**
 * Model bean for the latest app version on the server.
 *
 */
@SuppressWarnings("unused")
public class VersionInfo {

    public String description;

    public String name;

    /**
     * Version code, compared with the installed one.
     */
    public int iNo;

    /**
     * Download url of the apk.
     */
    public String url;

    /**
     * 1 means a forced update.
     */
    public int force;
}
