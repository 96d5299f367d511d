/*
 * Declares storage operations for company rows that carry a selected flag; the nested helper's
 * insert clears every selection, then updates the given company through this same interface.
 */
package com.yahoo.flurry.dao;

import com.yahoo.flurry.model.user.UserCompany;

public interface CompanyDao {

    void insertAll(UserCompany... companies);

    void deleteAll();

    void update(UserCompany company);

    void clearSelection();

    UserCompany getSelected();

    void insert(UserCompany company);

    final class DefaultImpls {
        // Clears the current selection, then stores the given company.
        public static void insert(CompanyDao dao, UserCompany company) {
            dao.clearSelection();
            dao.update(company);
        }
    }
}
