package com.yahoo.flurry.dao;

import com.yahoo.flurry.model.metric.Dimension;
import com.yahoo.flurry.rx.ApiCall;

import java.util.List;

public interface DimensionDao {

    void insertAll(Dimension... dimension);

    void deleteByType(String type);

    ApiCall<List<Dimension>> getDimensionsByType(String type);

    boolean hasMissingIds(String type);

    boolean hasFreshData(String type, long timestamp);
}
