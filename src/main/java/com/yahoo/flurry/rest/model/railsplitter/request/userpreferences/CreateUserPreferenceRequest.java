package com.yahoo.flurry.rest.model.railsplitter.request.userpreferences;

import com.yahoo.flurry.ai.FieldMapping;

public class CreateUserPreferenceRequest {
    @FieldMapping
    private UserPreferencesData data;

    public CreateUserPreferenceRequest(){}

    public CreateUserPreferenceRequest(UserPreferencesData data) {
        this.data = data;
    }

    public UserPreferencesData getData() {
        return data;
    }
}
