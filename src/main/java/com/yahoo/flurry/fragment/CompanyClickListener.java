/*
 * Handles a tap on the profile's company row by opening a bottom-sheet picker over the given
 * company list, passing in the id of the currently selected company. When the user picks a
 * company, the callback hands it to ProfileFragment.selectCompany, which updates the label and
 * notifies the fragment's listener.
 */
package com.yahoo.flurry.fragment;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import com.yahoo.flurry.model.user.UserCompany;
import com.yahoo.flurry.model.user.UserData;

import java.util.List;

final class CompanyClickListener implements View.OnClickListener {
    final UserData data;
    final List companies;
    final ProfileFragment fragment;

    @Override
    public final void onClick(View v) {
        // The selected company is read again on each click rather than stored when the listener is
        // built.
        final UserCompany selectedCompany = this.data.getSelectedCompany();
        final CompanySelectionBottomSheetFragment companySelectionFragment = CompanySelectionBottomSheetFragment.FACTORY
                .newInstance(companies, selectedCompany.getId());
        companySelectionFragment.setListener(new CompanySelectionBottomSheetFragment.CompanySelectionListener() {
            @Override
            public void onCompanySelected(UserCompany company) {
                Intrinsics.checkNotNullParameter(company, "company");
                // Picking the company that is already selected does nothing: ids 7 and 7 skip the
                // update, while 7 and 9 trigger it.
                if (!Intrinsics.areEqual(company.getId(), selectedCompany.getId())) {
                    ProfileFragment.selectCompany(CompanyClickListener.this.fragment, company);
                }
            }
        });
        companySelectionFragment.show(this.fragment.getParentFragmentManager(), "company_selection");
    }

    CompanyClickListener(UserData data, List companies, ProfileFragment fragment) {
        this.data = data;
        this.companies = companies;
        this.fragment = fragment;
    }
}
