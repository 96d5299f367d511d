package com.yahoo.flurry.rest.model.railsplitter.request.userpreferences;

import com.yahoo.flurry.ai.FieldMapping;

public class UserPreferencesUser {
    @FieldMapping
    private UserPreferencesUserData data;

    public UserPreferencesUser(){}

    public UserPreferencesUser(UserPreferencesUserData data) {
        this.data = data;
    }

    public UserPreferencesUserData getData() {
        return data;
    }
}
