package com.yahoo.flurry.rest.model.railsplitter;

import com.yahoo.flurry.annotation.FieldMapping;

public class UnifiedProject {
    @FieldMapping
    private Object data;

    public UnifiedProject(){}

    public UnifiedProject(Object data){
        super();
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
