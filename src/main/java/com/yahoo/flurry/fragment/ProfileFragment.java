/*
 * Shows the signed-in user's name and email, the selected company with its app count, and rows
 * that open alerts, settings or app creation or ask to log out. onCreateView inflates the layout
 * and binds the view fields with ButterKnife. It then fills labels and click handlers from the
 * FilterStateManager's UserData and logs a profile content-view event. Logout and company switches
 * go to a ProfileListener that the host sets through setListener, and CompanyClickListener calls
 * back into the fragment through selectCompany. A successful return from the app-creation activity
 * refreshes the company label so its app count stays current.
 */
package com.yahoo.flurry.fragment;

import com.yahoo.flurry.R;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import kotlin.Unit;
import com.yahoo.flurry.activity.AddNewAppActivity;
import com.yahoo.flurry.activity.AlertsActivity;
import com.yahoo.flurry.activity.SettingsActivity;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import com.yahoo.flurry.config.FilterStateManager;
import com.yahoo.flurry.config.FlurryEventLogger;
import com.yahoo.flurry.model.user.User;
import com.yahoo.flurry.model.user.UserCompany;
import com.yahoo.flurry.model.user.UserData;

import java.util.HashMap;
import java.util.List;

public final class ProfileFragment extends BaseFragment {

    /**
     * Links startActivityForResult in setupCreateAppButton to the check in onActivityResult, so
     * both places must use this same value.
     */
    private static final int RC_CREATE_APP = 123;
    /**
     * Shared entry point for building new instances through create().
     */
    public static final ProfileFragment.Factory factory = new ProfileFragment.Factory((DefaultConstructorMarker) null);
    /**
     * These view fields are filled by ButterKnife.bind in onCreateView and set back to null by the
     * binding's unbind. Each method below checks a field first and throws
     * UninitializedPropertyAccessException rather than use an unbound view.
     */
    @BindView(R.id.user_name_label)
    public TextView userNameLabel;
    @BindView(R.id.user_email_label)
    public TextView userEmailLabel;
    @BindView(R.id.selected_company_layout)
    public LinearLayout selectedCompanyLayout;
    @BindView(R.id.company_name_label)
    public TextView companyNameLabel;
    @BindView(R.id.company_caret)
    public ImageView companyCaret;
    @BindView(R.id.create_app_layout)
    public LinearLayout mCreateApp;
    @BindView(R.id.alerts_layout)
    public LinearLayout alertsLayout;
    @BindView(R.id.settings_layout)
    public LinearLayout settingsLayout;
    @BindView(R.id.logout_layout)
    public LinearLayout logoutLayout;

    /**
     * Null until setListener is called. While it is null, logout taps and company changes are
     * dropped without any effect.
     */
    private ProfileFragment.ProfileListener listener;

    /**
     * clearViewCache skips the clear while this map is null.
     */
    private HashMap viewCache12;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getArguments();
    }

    /**
     * Must be set before onCreateView runs. Every method here that reads it throws
     * UninitializedPropertyAccessException if it is still null.
     */
    protected FilterStateManager userDataManager;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View view = inflater
                .inflate(R.layout.fragment_profile, container, false);
        // Binding has to happen before the helper calls below, because each of them reads view
        // fields that bind fills.
        ButterKnife.bind(this, view);
        this.bindUserInfo();
        this.updateCompanySelection();
        this.setupNavigation();
        this.setupCreateAppButton();
        FilterStateManager userDataManager = this.userDataManager;
        if (userDataManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mUserDataManager");
        }
        // Logged on every view creation, so coming back to the fragment after its view was
        // destroyed logs another profile view.
        FlurryEventLogger.INSTANCE
                .logContentViewed(userDataManager, FlurryEventLogger.ContentName.PROFILE);
        return view;
    }

    public final void setListener(ProfileFragment.ProfileListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.listener = listener;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful app creation refreshes the company label, whose text depends on the
        // project count. Cancelled or unrelated results go to the base class.
        if (requestCode == RC_CREATE_APP && resultCode == Activity.RESULT_OK) {
            this.updateCompanySelection();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    @Override
    public void clearViewCache() {
        // Only empties the map and keeps the reference to it.
        if (this.viewCache12 != null) {
            this.viewCache12.clear();
        }
    }

    private void bindUserInfo() {
        FilterStateManager userDataManager = this.userDataManager;
        if (userDataManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mUserDataManager");
        }
        UserData userData = userDataManager.getUserData();
        // When there is no UserData or no User, both labels keep their inflated text.
        if (userData != null) {
            User user = userData.getUser();
            if (user != null) {
                TextView label = this.userEmailLabel;
                if (label == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("userEmailLabel");
                }
                label.setText(user.getEmail());
                label = this.userNameLabel;
                if (label == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("userNameLabel");
                }
                label.setText(user.getName());
            }
        }
    }

    private void updateCompanySelection() {
        FilterStateManager userDataManager = this.userDataManager;
        if (userDataManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mUserDataManager");
        }
        UserData userData = userDataManager.getUserData();
        // With no UserData, the company label, the caret and the row's click handler all stay as
        // inflated.
        if (userData != null) {
            UserCompany selectedCompany = userData.getSelectedCompany();
            TextView label = this.companyNameLabel;
            if (label == null) {
                Intrinsics.throwUninitializedPropertyAccessException("companyNameLabel");
            }

            // projectCount both chooses the plural form and fills a format argument after the
            // name. For example, a count of 1 picks the singular text and a count of 3 picks the
            // plural text with 3 filled in.
            label.setText(getResources()
                    .getQuantityString(R.plurals.company_app_count, selectedCompany.getProjectCount(),
                            selectedCompany.getName(), selectedCompany.getProjectCount()));
            List<UserCompany> companies = userData.getAllCompanies();
            // The row becomes clickable only when there are two or more companies. A list of 1
            // hides the caret and attaches no picker, while a list of 3 attaches a
            // CompanyClickListener.
            if (companies.size() > 1) {
                LinearLayout layout = this.selectedCompanyLayout;
                if (layout == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("selectedCompanyLayout");
                }

                layout.setOnClickListener(new CompanyClickListener(userData, companies, this));
            } else {
                ImageView caret = this.companyCaret;
                if (caret == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("companyCaret");
                }

                caret.setVisibility(View.GONE);
            }
        }
    }

    // Lets the company click listener reach the private label update.
    public static final void selectCompany(ProfileFragment fragment, UserCompany company) {
        fragment.updateCompany(company);
    }

    /**
     * Changes only the label and notifies the listener; this method does not write the new choice
     * back into UserData.
     */
    private void updateCompany(UserCompany company) {
        TextView label = this.companyNameLabel;
        if (label == null) {
            Intrinsics.throwUninitializedPropertyAccessException("companyNameLabel");
        }

        label.setText(getResources()
                .getQuantityString(R.plurals.company_app_count, company.getProjectCount(), company.getName(), company.getProjectCount()));
        ProfileListener listener = this.listener;
        if (listener != null) {
            listener.onCompanyChanged(company);
        }

    }

    private void setupNavigation() {
        LinearLayout layout = this.alertsLayout;
        if (layout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("alertsLayout");
        }

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                ProfileFragment.this.startActivity(new Intent(ProfileFragment.this.getContext(), AlertsActivity.class));
            }
        });
        layout = this.settingsLayout;
        if (layout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("settingsLayout");
        }

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                ProfileFragment.this.startActivity(new Intent(ProfileFragment.this.getContext(), SettingsActivity.class));
            }
        });
        layout = this.logoutLayout;
        if (layout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("logoutLayout");
        }

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Logout is only signalled to the host, so with no listener set the tap does
                // nothing.
                ProfileFragment.ProfileListener listener = ProfileFragment.this.listener;
                if (listener != null) {
                    listener.onLogout();
                }

            }
        });
    }

    private void setupCreateAppButton() {
        LinearLayout layout = this.mCreateApp;
        if (layout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mCreateApp");
        }

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                Fragment fragment = ProfileFragment.this;
                // requireContext throws IllegalStateException when the fragment is not attached,
                // unlike the getContext calls used by the other rows.
                Context context = fragment.requireContext();
                Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
                // Starting the activity from the fragment sends its result back to this fragment's
                // onActivityResult with RC_CREATE_APP.
                fragment.startActivityForResult(AddNewAppActivity.Companion.createIntent(context), ProfileFragment.RC_CREATE_APP);
            }
        });
    }

    public static final class Factory {
        private Factory() {
        }

        /**
         * Attaches an empty argument Bundle, so a new fragment carries no parameters.
         */
        public final ProfileFragment create() {
            ProfileFragment fragment = new ProfileFragment();
            Bundle args = new Bundle();
            Unit unit = Unit.INSTANCE;
            fragment.setArguments(args);
            return fragment;
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Implemented by the host. onLogout fires from the logout row, and onCompanyChanged fires
     * after a different company is picked in the sheet.
     */
    public interface ProfileListener {
        void onLogout();

        void onCompanyChanged(UserCompany company);
    }
}
