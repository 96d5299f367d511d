/*
 * Envelope holding one UserPreferencesData in its data field; the no-argument constructor leaves
 * it null.
 */
package com.yahoo.flurry.rest.model.railsplitter.request.userpreferences;

import com.google.gson.annotations.Expose;

public class CreateUserPreferenceRequest {
    @Expose
    private UserPreferencesData data;

    public CreateUserPreferenceRequest(){}

    public CreateUserPreferenceRequest(UserPreferencesData data) {
        this.data = data;
    }

    public UserPreferencesData getData() {
        return data;
    }
}
