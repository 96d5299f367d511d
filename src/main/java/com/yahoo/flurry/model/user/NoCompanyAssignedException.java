/*
 * A checked exception with no message or fields. Only its type distinguishes it.
 */
package com.yahoo.flurry.model.user;

public final class NoCompanyAssignedException extends Exception {
}
