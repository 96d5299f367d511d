/*
 * Wraps one Data__ under the exposed data field, which stays null until set by the constructor or
 * by deserialization.
 */
package com.yahoo.flurry.rest.model.railsplitter;

import com.google.gson.annotations.Expose;

public class Company_ {
    @Expose
    private Data__ data;

    public Company_(){}

    public Company_(Data__ data){
        super();
        this.data = data;
    }

    public Data__ getData() {
        return data;
    }
}
