package com.yahoo.flurry.rest.model.railsplitter;

import com.yahoo.flurry.annotation.FieldMapping;

public class CurrentVersion {
    @FieldMapping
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
