/*
 * Declares operations on dimension rows grouped by a type string: bulk insert, deletion by type,
 * an observed list, and two yes-or-no checks.
 */
package com.yahoo.flurry.dao;

import com.yahoo.flurry.model.metric.Dimension;
import io.reactivex.rxjava3.core.Flowable;

import java.util.List;

public interface DimensionDao {

    void insertAll(Dimension... dimension);

    void deleteByType(String type);

    Flowable<List<Dimension>> getDimensionsByType(String type);

    boolean hasMissingIds(String type);

    boolean needsRefresh(String type, long timestamp);
}
