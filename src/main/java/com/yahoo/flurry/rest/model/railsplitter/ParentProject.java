package com.yahoo.flurry.rest.model.railsplitter;

import com.yahoo.flurry.annotation.FieldMapping;

public class ParentProject {
    @FieldMapping
    private Object data;

    public ParentProject(){}

    public ParentProject(Object data){
        super();
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
