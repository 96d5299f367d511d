/*
 * Wraps an untyped data value; as it is declared Object, Gson fills it with generic maps, lists,
 * strings, numbers or booleans.
 */
package com.yahoo.flurry.rest.model.railsplitter;

import com.google.gson.annotations.Expose;

public class ParentProject {
    @Expose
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
