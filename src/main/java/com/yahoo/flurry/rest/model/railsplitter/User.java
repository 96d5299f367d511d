/*
 * Wraps one Data_ under the exposed data field, which stays null until the constructor or
 * deserialization sets it.
 */
package com.yahoo.flurry.rest.model.railsplitter;

import com.google.gson.annotations.Expose;

public class User {
    @Expose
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
