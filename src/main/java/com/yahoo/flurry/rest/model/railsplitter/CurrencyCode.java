package com.yahoo.flurry.rest.model.railsplitter;

import com.yahoo.flurry.annotation.FieldMapping;

public class CurrencyCode {
    @FieldMapping
    private Object data;

    public CurrencyCode(){}

    public CurrencyCode(Object data){
        super();
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
