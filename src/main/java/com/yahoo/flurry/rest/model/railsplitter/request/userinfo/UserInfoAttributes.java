package com.yahoo.flurry.rest.model.railsplitter.request.userinfo;

import com.yahoo.flurry.ai.FieldMapping;

public class UserInfoAttributes {
    @FieldMapping
    private String templatedQuery;

    public UserInfoAttributes(){}

    public UserInfoAttributes(String templatedQuery) {
        this.templatedQuery = templatedQuery;
    }

    public String getTemplatedQuery() {
        return templatedQuery;
    }
}
