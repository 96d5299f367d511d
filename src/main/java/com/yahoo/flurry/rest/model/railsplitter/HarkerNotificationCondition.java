package com.yahoo.flurry.rest.model.railsplitter;

import com.yahoo.flurry.annotation.FieldMapping;

public class HarkerNotificationCondition {
    @FieldMapping
    private Data data;

    public HarkerNotificationCondition(){}

    public HarkerNotificationCondition(Data data){
        super();
        this.data = data;
    }

    public Data getData() {
        return data;
    }
}
