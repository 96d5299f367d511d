/*
 * Connects ProfileFragment's nine view fields to views in an inflated layout and later disconnects
 * them. The constructor looks up each id in the source view and stores the result in the matching
 * field. unbind sets the same fields and the stored target to null, and it can run only once per
 * binding.
 */
package com.yahoo.flurry.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yahoo.flurry.R;

public final class ProfileFragment_ViewBinding implements Unbinder {
    private ProfileFragment target;

    public ProfileFragment_ViewBinding(ProfileFragment target,
                                       View source) {
        this.target = target;
        // findRequiredViewAsType throws IllegalStateException naming the field when an id is
        // missing from the layout or its view has a different type. Because of this, a mismatched
        // layout fails at bind time instead of later.
        target.userNameLabel = Utils
                .findRequiredViewAsType(source, R.id.user_name_label, "field 'userNameLabel'", TextView.class);
        target.userEmailLabel = Utils
                .findRequiredViewAsType(source, R.id.user_email_label, "field 'userEmailLabel'", TextView.class);
        target.selectedCompanyLayout = Utils
                .findRequiredViewAsType(source, R.id.selected_company_layout, "field 'selectedCompanyLayout'", LinearLayout.class);
        target.companyNameLabel = Utils
                .findRequiredViewAsType(source, R.id.company_name_label, "field 'companyNameLabel'", TextView.class);
        target.companyCaret = Utils
                .findRequiredViewAsType(source, R.id.company_caret, "field 'companyCaret'", ImageView.class);
        target.mCreateApp = Utils
                .findRequiredViewAsType(source, R.id.create_app_layout, "field 'mCreateApp'", LinearLayout.class);
        target.alertsLayout = Utils
                .findRequiredViewAsType(source, R.id.alerts_layout, "field 'alertsLayout'", LinearLayout.class);
        target.settingsLayout = Utils
                .findRequiredViewAsType(source, R.id.settings_layout, "field 'settingsLayout'", LinearLayout.class);
        target.logoutLayout = Utils
                .findRequiredViewAsType(source, R.id.logout_layout, "field 'logoutLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ProfileFragment target = this.target;
        // A second unbind finds the target already null and throws, so each binding can be
        // released only once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Clearing target first means the binding drops its fragment reference, while the
            // fields are still cleared through the local copy.
            this.target = null;
            target.userNameLabel = null;
            target.userEmailLabel = null;
            target.selectedCompanyLayout = null;
            target.companyNameLabel = null;
            target.companyCaret = null;
            target.mCreateApp = null;
            target.alertsLayout = null;
            target.settingsLayout = null;
            target.logoutLayout = null;
        }
    }
}
