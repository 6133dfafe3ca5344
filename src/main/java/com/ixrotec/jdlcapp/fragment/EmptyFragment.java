/*
 * Declares an empty package-private class with no members.
 */
package com.ixrotec.jdlcapp.fragment;

class EmptyFragment {}
