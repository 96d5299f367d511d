/*
 * Carries one templated query string for a user-info record; the no-argument constructor leaves it
 * null.
 */
package com.yahoo.flurry.rest.model.railsplitter.request.userinfo;

import com.google.gson.annotations.Expose;

public class UserInfoAttributes {
    @Expose
    private String templatedQuery;

    public UserInfoAttributes(){}

    public UserInfoAttributes(String templatedQuery) {
        this.templatedQuery = templatedQuery;
    }

    public String getTemplatedQuery() {
        return templatedQuery;
    }
}
