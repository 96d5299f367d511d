/*
 * Wraps a UserPreferencesUserData in its data field and forms the user link inside
 * UserPreferencesRelationships.
 */
package com.yahoo.flurry.rest.model.railsplitter.request.userpreferences;

import com.google.gson.annotations.Expose;

public class UserPreferencesUser {
    @Expose
    private UserPreferencesUserData data;

    public UserPreferencesUser(){}

    public UserPreferencesUser(UserPreferencesUserData data) {
        this.data = data;
    }

    public UserPreferencesUserData getData() {
        return data;
    }
}
