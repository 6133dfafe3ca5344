package com.ixrotec.jdlcapp.util;

/**
 * BaseApiRequest calls beforeRequest before each request when ApiConstants.DEBUG_MODE is off.
 * Nothing in the app shows a check to run there, so it does nothing.
 */
public class DebugUtils {

    public static void beforeRequest() {
    }
}
