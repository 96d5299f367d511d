package com.yahoo.flurry.rest.model.railsplitter;

import com.yahoo.flurry.annotation.FieldMapping;

import java.util.ArrayList;
import java.util.List;

public class ProjectPlatforms {
    @FieldMapping
    private List<Object> data = new ArrayList<>();

    public ProjectPlatforms(){}

    public ProjectPlatforms(List<Object> data){
        super();
        this.data = data;
    }

    public List<Object> getData() {
        return data;
    }
}
