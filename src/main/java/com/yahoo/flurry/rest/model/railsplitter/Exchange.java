/*
 * Wraps an untyped data value; as it is declared Object, Gson fills it with generic maps, lists,
 * strings, numbers or booleans.
 */
package com.yahoo.flurry.rest.model.railsplitter;

import com.google.gson.annotations.Expose;

public class Exchange {
    @Expose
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
