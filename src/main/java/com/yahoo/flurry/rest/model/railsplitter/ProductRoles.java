/*
 * Has no fields or methods, so deserializing into it keeps no data.
 */
package com.yahoo.flurry.rest.model.railsplitter;

public class ProductRoles {
}
