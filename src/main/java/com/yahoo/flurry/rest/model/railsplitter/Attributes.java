/*
 * Carries a member's attributes for Gson: creation time, access limits, roles, title and name
 * fields. Only limitedAccessProjects gets a non-null default, from the no-arg constructor, and
 * every other field stays null until set.
 */
package com.yahoo.flurry.rest.model.railsplitter;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class Attributes {
    /**
     * Boxed Long, so a missing key leaves null, and a fractional JSON number such as 1.5 makes
     * Gson fail the read.
     */
    @Expose
    private Long creationDate;

    @Expose
    private Boolean limitAccess;

    @Expose
    private List<Long> limitedAccessProjects;

    @Expose
    private Boolean primaryMembership;

    /**
     * Nested object that Gson builds from ProductRoles' own exposed fields.
     */
    @Expose
    private ProductRoles productRoles;

    @Expose
    private String role;

    @Expose
    private String title;

    @Expose
    private String  favoriteQueryRanking;

    @Expose
    private String firstName;

    @Expose
    private String lastName;

    @Expose
    private String email;

    public Attributes() {
        // Only the list gets a default, so a JSON body without limitedAccessProjects still gives
        // an empty list to iterate.
        this.limitedAccessProjects = new ArrayList<Long>();
    }

    /**
     * Stores each argument as given, including a null list, which replaces the empty default.
     */
    public Attributes(Long creationDate, Boolean limitAccess, List<Long> limitedAccessProjects, Boolean primaryMembership, ProductRoles productRoles, String role, String title, String favoriteQueryRanking, String firstName, String lastName, String email) {
        this.creationDate = creationDate;
        this.limitAccess = limitAccess;
        this.limitedAccessProjects = limitedAccessProjects;
        this.primaryMembership = primaryMembership;
        this.productRoles = productRoles;
        this.role = role;
        this.title = title;
        this.favoriteQueryRanking = favoriteQueryRanking;
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
    }

    public Long getCreationDate() {
        return creationDate;
    }

    public Boolean getLimitAccess() {
        return limitAccess;
    }

    /**
     * Returns the stored list itself, so changes through it alter this object and any later
     * serialization.
     */
    public List<Long> getLimitedAccessProjects() {
        return limitedAccessProjects;
    }

    public Boolean getPrimaryMembership() {
        return primaryMembership;
    }

    public ProductRoles getProductRoles() {
        return productRoles;
    }

    public String getRole() {
        return role;
    }

    public String getTitle() {
        return title;
    }

    public String getFavoriteQueryRanking() {
        return favoriteQueryRanking;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }
}
