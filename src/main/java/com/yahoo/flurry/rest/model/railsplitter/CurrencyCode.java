/*
 * Wraps an untyped data value; as it is declared Object, Gson fills it with generic maps, lists,
 * strings, numbers or booleans.
 */
package com.yahoo.flurry.rest.model.railsplitter;

import com.google.gson.annotations.Expose;

public class CurrencyCode {
    @Expose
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
