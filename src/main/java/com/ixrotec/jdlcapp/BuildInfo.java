/*
 * Compile-time build facts: debug off, release build type, flavour, application id and version;
 * ApiConstants reads DEBUG.
 */
package com.ixrotec.jdlcapp;

public final class BuildInfo {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ixrotec.jdlcapp";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "xiaomi";
  public static final int VERSION_CODE = 8;
  public static final String VERSION_NAME = "2.2.1";
}
