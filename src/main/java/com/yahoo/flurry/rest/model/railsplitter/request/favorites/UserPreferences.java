package com.yahoo.flurry.rest.model.railsplitter.request.favorites;

import com.yahoo.flurry.ai.FieldMapping;
import com.yahoo.flurry.rest.model.railsplitter.Data_;

public class UserPreferences {
    @FieldMapping
    private Data_ data;

    public UserPreferences(){}

    public UserPreferences(Data_ data) {
        this.data = data;
    }

    public Data_ getData() {
        return data;
    }
}
