/*
 * Describes one table by name, time grain and URI, as three read-only strings exposed to Gson.
 */
package com.yahoo.flurry.rest.model.metrics;

import com.google.gson.annotations.Expose;

public class Table{

    @Expose
    private String name;

    @Expose
    private String timeGrain;

    @Expose
    private String uri;

    public Table(String name, String timeGrain, String uri) {
        this.name = name;
        this.timeGrain = timeGrain;
        this.uri = uri;
    }

    /**
     * Leaves all three fields null until Gson fills them; a key absent from the JSON stays null.
     */
    public Table() {

    }

    public String getName() {
        return name;
    }

    public String getTimeGrain() {
        return timeGrain;
    }

    public String getUri() {
        return uri;
    }
}
