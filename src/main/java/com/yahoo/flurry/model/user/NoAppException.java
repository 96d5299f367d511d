/*
 * A checked exception with no message or fields. Its type alone carries the meaning.
 */
package com.yahoo.flurry.model.user;

public final class NoAppException extends Exception {
}
