/*
 * Empty class with no fields or methods.
 */
package com.ixrotec.jdlcapp.activity;

class PlaceholderHolder {
}
