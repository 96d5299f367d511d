package com.yahoo.flurry.rest.model.railsplitter;

import com.yahoo.flurry.annotation.FieldMapping;

public class Company_ {
    @FieldMapping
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
