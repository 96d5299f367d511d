/*
 * Wraps one Data under the exposed data field, which stays null until the constructor or
 * deserialization sets it.
 */
package com.yahoo.flurry.rest.model.railsplitter;

import com.google.gson.annotations.Expose;

public class Project {
    @Expose
    private Data data;

    public Project(){}

    public Project(Data data){
        super();
        this.data = data;
    }

    public Data getData() {
        return data;
    }
}
