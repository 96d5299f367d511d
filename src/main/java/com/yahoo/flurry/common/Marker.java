package com.yahoo.flurry.common;

/**
 * Marker interface.
 */
public interface Marker {

}
