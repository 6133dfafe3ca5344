/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.ixrotec.jdlcapp.fragment;

class EmptyPlaceholder {}
