/*
 * Wraps one Data___ under the exposed data field, which stays null unless it is passed to the
 * constructor or filled by deserialization.
 */
package com.yahoo.flurry.rest.model.railsplitter;

import com.google.gson.annotations.Expose;

public class CurrentVersion {
    @Expose
    private Data___ data;

    public CurrentVersion(){}

    public CurrentVersion(Data___ data){
        super();
        this.data = data;
    }

    public Data___ getData() {
        return data;
    }
}
