package com.yahoo.flurry.rest.model.railsplitter;

import com.yahoo.flurry.mapping.FieldMapping;

import java.util.ArrayList;
import java.util.List;

public class Attributes {
    @FieldMapping
    private Long creationDate;

    @FieldMapping
    private Boolean limitAccess;

    @FieldMapping
    private List<Long> limitedAccessProjects;

    @FieldMapping
    private Boolean primaryMembership;

    @FieldMapping
    private ProductRoles productRoles;

    @FieldMapping
    private String role;

    @FieldMapping
    private String title;

    @FieldMapping
    private String  favoriteQueryRanking;

    @FieldMapping
    private String firstName;

    @FieldMapping
    private String lastName;

    @FieldMapping
    private String email;

    public Attributes() {
        this.limitedAccessProjects = new ArrayList<Long>();
    }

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
