/*
 * Wraps a list of Row values for Gson; the no-arg constructor starts the list empty.
 */
package com.yahoo.flurry.rest.model.metrics;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class MetricsResponse{

    @Expose
    private List<Row> rows;

    public MetricsResponse(List<Row> rows) {
        this.rows = rows;
    }

    /**
     * Gson calls this constructor, so a missing rows key leaves an empty list rather than null.
     */
    public MetricsResponse() {
        this.rows = new ArrayList<Row>();
    }

    public List<Row> getRows() {
        return rows;
    }
}
