package com.yahoo.flurry.rest.model.railsplitter;

import com.yahoo.flurry.annotation.FieldMapping;

public class Project {
    @FieldMapping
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
