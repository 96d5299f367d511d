/*
 * Routes the app at start-up to the onboarding tour, to login, or to MainActivity, loading data
 * first when needed. checkSessionAndLaunch picks the route. On the loading route,
 * observeViewModels links four stages so that each observer's SUCCESS starts the next request: app
 * config, then user data, then dashboards, then report definitions, whose success opens
 * MainActivity. An ERROR at any stage shows the error screen, and connectivity callbacks switch
 * between the offline screen and a new config request. The launcher layout is inflated lazily and
 * at most once, guarded by layoutInflated.
 */
package com.yahoo.flurry.activity;

import com.yahoo.flurry.R;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flurry.android.FlurryPerformance;
import com.yahoo.flurry.account.AccountManager;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import com.yahoo.flurry.config.AppConfigManager;
import com.yahoo.flurry.config.DeepLinkParser;
import com.yahoo.flurry.config.FlurryEventLogger;
import com.yahoo.flurry.config.ThemeManager;
import timber.log.Timber;
import com.yahoo.flurry.model.config.AppConfig;
import com.yahoo.flurry.model.dashboard.CustomDashboardWidget;
import com.yahoo.flurry.model.dashboard.Dashboard;
import com.yahoo.flurry.model.dashboard.ReportDefinition;
import com.yahoo.flurry.model.user.UserData;
import kotlin.Triple;
import com.yahoo.flurry.util.ExtensionsKt;
import com.yahoo.flurry.util.GlobalPreferences;
import com.yahoo.flurry.viewmodel.AppConfigViewModel;
import com.yahoo.flurry.viewmodel.CustomDashboardViewModel;
import com.yahoo.flurry.viewmodel.Resource;
import com.yahoo.flurry.viewmodel.LoginViewModel;

import java.util.List;
import java.util.Set;

public final class LauncherActivity extends BaseActivity {
    public static final LauncherIntentFactory companion = new LauncherIntentFactory((DefaultConstructorMarker) null);
    /**
     * Assigned in observeViewModels; fetchAppConfig throws if it runs before that.
     */
    private AppConfigViewModel appConfigViewModel;
    /**
     * Not assigned in this class; checkSessionAndLaunch throws if it is still null when a
     * logged-in user starts.
     */
    public AppConfigManager appConfigManager;
    private CustomDashboardViewModel customDashboardViewModel;
    /**
     * Set when activity_launcher becomes the content view. It limits inflateLayout to a single run
     * and tells onConnected whether a retry is wanted.
     */
    private boolean layoutInflated;
    @BindView(R.id.logout_button)
    public TextView mLogoutButton;
    @BindView(R.id.message_text)
    public TextView mMessageText;
    @BindView(R.id.root_layout)
    public MotionLayout mRootLayout;
    @BindView(R.id.try_again_button)
    public TextView mTryAgainButton;
    /**
     * The intent's "source" extra: "login_success" makes the user-data stage log a login, and
     * "push_notification" logs the opened alert.
     */
    private String source;
    private LoginViewModel userViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved theme is applied before routing, which may set the content view.
        ThemeManager.INSTANCE.applySavedTheme();
        this.checkSessionAndLaunch();
        this.captureSource(this.getIntent());
    }

    /**
     * Three tiers. Without the onboarding flag it starts the tour and stops. If the user is logged
     * out, it clears stored accounts and opens login. If the user is logged in, it opens
     * MainActivity directly when config and user data are both ready, and otherwise starts the
     * loading chain.
     */
    private final void checkSessionAndLaunch() {
        if (!GlobalPreferences.instance.getBoolean("completed_on_boarding", false)) {
            // first start: the tour comes first; its result (onActivityResult, requestCode 10) comes back here
            this.startActivityForResult(new Intent(this, OnBoardingActivity.class), 10);
            return;
        }
        AccountManager accountManager = AccountManager.INSTANCE;
        if (!accountManager.isLoggedIn()) {
            // Accounts are cleared first, so none remain when the login screen opens.
            accountManager.clearAccounts();
            this.openLogin();
        } else {
            AppConfigManager configManager = this.appConfigManager;
            if (configManager == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mAppConfigManager");
            }

            if (configManager.isReady() && this.getUserDataManager().hasUserData()) {
                Timber.i("AppConfig and UserDataManager is ready, and user logged in. Launch main activity");
                this.openMainActivity();
            } else {
                Timber.i("AppConfig or UserDataManager is not ready. Initializing AppConfig");
                // Order matters: observeViewModels assigns appConfigViewModel, which
                // fetchAppConfig dereferences during initializeLaunch.
                this.observeViewModels();
                this.initializeLaunch();
            }
        }

    }

    private final void openLogin() {
        // Finishing removes the launcher from the back stack, so pressing back in login does not
        // return here.
        this.startActivity(BaseActivity.Companion.createIntent(this, LoginActivity.class, this.getIntent()));
        this.finish();
    }

    private final void openMainActivity() {
        // Reached from the direct route and from the report stage's SUCCESS; the launcher finishes
        // so it drops off the back stack.
        Intent intent = com.yahoo.flurry.activity.MainActivity.Companion.createIntent(this, this.getIntent());
        this.finish();
        this.startActivity(intent);
    }

    private final void captureSource(Intent intent) {
        // A null intent yields a null source. areEqual is null-safe, so the push branch runs only
        // with a non-null intent, whose data URI is parsed for the alert id.
        String sourceVal = intent != null ? intent.getStringExtra("source") : null;
        this.source = sourceVal;
        if (Intrinsics.areEqual(sourceVal, "push_notification")) {
            String alertId = DeepLinkParser.INSTANCE.parseAlertId(intent.getData());
            FlurryEventLogger.INSTANCE.logAlertPushOpened(alertId);
        }
    }

    /**
     * Also the try-again handler, so it can run repeatedly; inflateLayout makes repeat calls
     * cheap. Offline, no request goes out and only the offline screen shows.
     */
    private final void initializeLaunch() {
        this.inflateLayout();
        if (this.isConnected()) {
            this.fetchAppConfig();
        } else {
            this.showOfflineState();
        }

    }

    private final void fetchAppConfig() {
        this.inflateLayout();
        AppConfigViewModel configViewModel = this.appConfigViewModel;
        if (configViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAppConfigViewModel");
        }

        configViewModel.refreshAppConfig();
    }

    /**
     * Precondition: the layout is already inflated, because this method does not inflate it and
     * the view fields throw when unset. The offline screen takes priority over the error text. A
     * null messageResId falls back to generic_error, which is what the config stage always passes.
     */
    private final void showErrorState(Integer messageResId) {
        if (!this.isConnected()) {
            this.showOfflineState();
        } else {
            MotionLayout rootLayout = this.mRootLayout;
            if (rootLayout == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mRootLayout");
            }

            // Uses the same end-state transition as the offline screen; only the text and the
            // logout button's visibility differ.
            rootLayout.transitionToEnd();
            TextView textView = this.mMessageText;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mMessageText");
            }

            String message;
            if (messageResId != null) {
                message = this.getString(messageResId);
            } else {
                message = this.getString(R.string.generic_error);
            }

            textView.setText((CharSequence) message);
            textView = this.mLogoutButton;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mLogoutButton");
            }

            textView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Inflates on demand, so it also works when called from onDisconnected. Logout is hidden here,
     * unlike on the error screen.
     */
    private final void showOfflineState() {
        this.inflateLayout();
        MotionLayout rootLayout = this.mRootLayout;
        if (rootLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRootLayout");
        }

        rootLayout.transitionToEnd();
        TextView textView = this.mMessageText;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mMessageText");
        }

        textView.setText((CharSequence) this.getString(R.string.no_connectivity));
        textView = this.mLogoutButton;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mLogoutButton");
        }

        textView.setVisibility(View.GONE);
    }

    /**
     * Its body runs once: it sets the content view, binds the view fields through ButterKnife and
     * wires both buttons. Try again reruns initializeLaunch.
     */
    private final void inflateLayout() {
        if (!this.layoutInflated) {
            this.layoutInflated = true;
            this.setContentView(R.layout.activity_launcher);
            ButterKnife.bind(this);
            TextView button = this.mTryAgainButton;
            if (button == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mTryAgainButton");
            }

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    LauncherActivity.this.initializeLaunch();
                }
            });
            button = this.mLogoutButton;
            if (button == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mLogoutButton");
            }

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    // Throws if observeViewModels has not run, because userViewModel is set only
                    // there.
                    LoginViewModel userModel = LauncherActivity.this.userViewModel;
                    if (userModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mUserViewModel");
                    }
                    userModel.logout();
                }
            });
        }

    }

    /**
     * All three view models come from the same activity-scoped provider and factory. Stage order:
     * config SUCCESS calls fetchUserData, user-data SUCCESS calls fetchDashboards(true),
     * dashboards SUCCESS calls fetchReportDefinitions(true), and reports SUCCESS opens
     * MainActivity. A null resource or status, and any status other than SUCCESS or ERROR, is
     * ignored.
     */
    private final void observeViewModels() {
        ViewModel viewModel = ViewModelProviders.of(this, this.getViewModelFactory()).get(AppConfigViewModel.class);
        Intrinsics.checkNotNullExpressionValue(viewModel, "ViewModelProviders.of(th\u2026figViewModel::class.java)");
        AppConfigViewModel configViewModel = (AppConfigViewModel) viewModel;
        this.appConfigViewModel = configViewModel;
        if (configViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAppConfigViewModel");
        }

        ExtensionsKt.reObserve(configViewModel.getConfigResource(), this, new Observer<Resource<AppConfig>>() {
            @Override
            public final void onChanged(Resource<AppConfig> it) {
                Resource.Status status = it != null ? it.getStatus() : null;
                if (status != null) {
                    switch (status) {
                        case SUCCESS:
                            LoginViewModel userModel = LauncherActivity.this.userViewModel;
                            if (userModel == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mUserViewModel");
                            }
                            userModel.fetchUserData();
                            break;
                        case ERROR:
                            // Config errors carry no message id, so the generic error text is
                            // shown.
                            LauncherActivity.this.showErrorState((Integer) null);
                    }
                }

            }
        });
        viewModel = ViewModelProviders.of(this, this.getViewModelFactory()).get(LoginViewModel.class);
        Intrinsics.checkNotNullExpressionValue(viewModel, "ViewModelProviders.of(th\u2026serViewModel::class.java)");
        LoginViewModel userModel = (LoginViewModel) viewModel;
        this.userViewModel = userModel;
        if (userModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mUserViewModel");
        }

        ExtensionsKt.reObserve(userModel.getUserDataLiveData(), this, new Observer<Resource<UserData>>() {
            @Override
            public final void onChanged(Resource<UserData> it) {
                Resource.Status status = it != null ? it.getStatus() : null;
                if (status != null) {
                    switch (status) {
                        case SUCCESS:
                            // Logged only for launches tagged "login_success"; all other launches
                            // go straight on to dashboards.
                            if (Intrinsics.areEqual(LauncherActivity.this.getSource(), "login_success")) {
                                FlurryEventLogger.INSTANCE.logLogin(LauncherActivity.this.getUserDataManager());
                            }
                            CustomDashboardViewModel dashboardViewModel = LauncherActivity.this.customDashboardViewModel;
                            if (dashboardViewModel == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mCustomDashboardViewModel");
                            }
                            dashboardViewModel.fetchDashboards(true);
                            break;
                        case ERROR:
                            // Unlike config errors, user-data, dashboard and report errors pass
                            // their own message id.
                            LauncherActivity.this.showErrorState(it.getMessageResId());
                    }
                }

            }
        });
        viewModel = ViewModelProviders.of(this, this.getViewModelFactory()).get(CustomDashboardViewModel.class);
        Intrinsics.checkNotNullExpressionValue(viewModel, "ViewModelProviders.of(th\u2026ardViewModel::class.java)");
        this.customDashboardViewModel = (CustomDashboardViewModel) viewModel;
        CustomDashboardViewModel dashboardViewModel = this.customDashboardViewModel;
        if (dashboardViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mCustomDashboardViewModel");
        }

        LifecycleOwner owner = this;
        Observer observer = new Observer<Resource<List<Dashboard>>>() {
            @Override
            public final void onChanged(Resource<List<Dashboard>> it) {
                Resource.Status status = it != null ? it.getStatus() : null;
                if (status != null) {
                    switch (status) {
                        case SUCCESS:
                            CustomDashboardViewModel dashboardModel = LauncherActivity.this.customDashboardViewModel;
                            if (dashboardModel == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mCustomDashboardViewModel");
                            }
                            dashboardModel.fetchReportDefinitions(true);
                            break;
                        case ERROR:
                            LauncherActivity.this.showErrorState(it.getMessageResId());
                    }
                }

            }
        };
        ExtensionsKt.reObserve(dashboardViewModel.getDashboards(), owner, observer);
        dashboardViewModel = this.customDashboardViewModel;
        if (dashboardViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mCustomDashboardViewModel");
        }

        owner = this;
        observer = new Observer<Resource<Triple<ReportDefinition, List<CustomDashboardWidget>, Set<Integer>>>>() {
            @Override
            public final void onChanged(Resource<Triple<ReportDefinition, List<CustomDashboardWidget>, Set<Integer>>> it) {
                Resource.Status status = it != null ? it.getStatus() : null;
                if (status != null) {
                    switch (status) {
                        case SUCCESS:
                            // Start-up is marked fully drawn and the cold-start timer is stopped
                            // just before the launcher hands over to MainActivity.
                            FlurryPerformance.reportFullyDrawn();
                            FlurryEventLogger.INSTANCE.endColdStartTimer();
                            LauncherActivity.this.openMainActivity();
                            break;
                        case ERROR:
                            LauncherActivity.this.showErrorState(it.getMessageResId());
                    }
                }

            }
        };
        ExtensionsKt.reObserve(dashboardViewModel.getReports(), owner, observer);
    }

    /**
     * Retries only when the launcher screen is showing. On the direct routes nothing was inflated,
     * so reconnecting does nothing.
     */
    @Override
    protected void onConnected() {
        if (this.layoutInflated) {
            this.fetchAppConfig();
        }

    }

    /**
     * Shows the offline screen whatever the stage, inflating the layout if needed.
     */
    @Override
    protected void onDisconnected() {
        this.showOfflineState();
    }

    /**
     * Only request code 10, the tour, is handled. RESULT_OK stores the completion flag and reruns
     * routing, which moves on to login or main. Any other result, such as backing out of the tour,
     * finishes the launcher.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10) {
            if (resultCode == RESULT_OK) {
                GlobalPreferences.instance.putBoolean("completed_on_boarding", true);
                this.checkSessionAndLaunch();
            } else {
                this.finish();
            }
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent only refreshes source and push logging; routing is not rerun.
        this.captureSource(intent);
    }

    public final String getSource() {
        // Read by the user-data observer to decide whether to log a login.
        return this.source;
    }

    /**
     * Builds a VIEW intent with the deep-link URI as data and the source tag as the "source"
     * extra; all three arguments must be non-null. With the added flags, a launcher already in the
     * task has the activities above it cleared and receives the intent in onNewIntent, so no new
     * instance is created.
     */
    public static final class LauncherIntentFactory {
        public final Intent createIntent(Context context, Uri deepLinkUri, String source) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(deepLinkUri, "deepLinkUri");
            Intrinsics.checkNotNullParameter(source, "source");
            Intent intent = (new Intent(context, LauncherActivity.class)).setData(deepLinkUri);
            intent.setAction("android.intent.action.VIEW");
            intent.putExtra("source", source);
            // FLAG_ACTIVITY_CLEAR_TOP | FLAG_ACTIVITY_SINGLE_TOP
            Intent flaggedIntent = intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            Intrinsics.checkNotNullExpressionValue(flaggedIntent, "Intent(context, Launcher\u2026SINGLE_TOP)\n            }");
            return flaggedIntent;
        }

        private LauncherIntentFactory() {
        }

        /**
         * Used only to build the static companion instance.
         */
        public LauncherIntentFactory(DefaultConstructorMarker marker) {
            this();
        }
    }
}
