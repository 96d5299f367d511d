/*
 * Declares reads, replacing inserts and deletions of filter contexts keyed by company id and
 * context type.
 */
package com.yahoo.flurry.dao;

import com.yahoo.flurry.entity.FilterContext;
import com.yahoo.flurry.model.config.ContextType;

import java.util.List;

public interface FilterDao {

    List<FilterContext> getFiltersForCompany(String companyId);

    void insert(FilterContext filter);

    void deleteFilter(String companyId, ContextType contextType);
}
