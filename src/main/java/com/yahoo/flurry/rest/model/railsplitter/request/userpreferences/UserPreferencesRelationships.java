/*
 * Links a user-preferences record to its user through one UserPreferencesUser, set only by the
 * constructor or by Gson.
 */
package com.yahoo.flurry.rest.model.railsplitter.request.userpreferences;

import com.google.gson.annotations.Expose;

public class UserPreferencesRelationships {
    @Expose
    private UserPreferencesUser user;

    public UserPreferencesRelationships(){}

    public UserPreferencesRelationships(UserPreferencesUser user) {
        this.user = user;
    }

    public UserPreferencesUser getUser() {
        return user;
    }
}
