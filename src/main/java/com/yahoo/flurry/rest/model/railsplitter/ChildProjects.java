package com.yahoo.flurry.rest.model.railsplitter;

import com.yahoo.flurry.mapping.FieldMapping;

import java.util.ArrayList;
import java.util.List;

public class ChildProjects {
    @FieldMapping
    private List<Object> data;

    public ChildProjects(List<Object> data) {
        this.data = data;
    }

    public ChildProjects() {
        this.data = new ArrayList<Object>();
    }

    public List<Object> getData() {
        return data;
    }
}
