package com.yahoo.flurry.rest.model.railsplitter;

import com.yahoo.flurry.annotation.FieldMapping;

public class User {
    @FieldMapping
    private Data_ data;

    public User(){}

    public User(Data_ data){
        super();
        this.data = data;
    }

    public Data_ getData() {
        return data;
    }
}
