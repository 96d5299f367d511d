/*
 * Illegal-state exception with a fixed message, for a null value where a Parcelable was required.
 */
package com.yahoo.flurry.util;

public final class ParcelableCastException extends IllegalStateException {
    public ParcelableCastException() {
        super("Can't cast null to Parcelable");
    }
}
