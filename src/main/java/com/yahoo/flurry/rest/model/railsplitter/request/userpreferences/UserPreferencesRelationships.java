package com.yahoo.flurry.rest.model.railsplitter.request.userpreferences;

import com.yahoo.flurry.ai.FieldMapping;

public class UserPreferencesRelationships {
    @FieldMapping
    private UserPreferencesUser user;

    public UserPreferencesRelationships(){}

    public UserPreferencesRelationships(UserPreferencesUser user) {
        this.user = user;
    }

    public UserPreferencesUser getUser() {
        return user;
    }
}
