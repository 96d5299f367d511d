package com.yahoo.flurry.rest.model.railsplitter;

import com.yahoo.flurry.annotation.FieldMapping;

public class Exchange {
    @FieldMapping
    private Object data;

    public Exchange(){}

    public Exchange(Object data){
        super();
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
