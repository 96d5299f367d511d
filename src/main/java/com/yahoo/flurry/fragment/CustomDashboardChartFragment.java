/*
 * Base fragment for custom dashboard charts that applies a user's chart edits (chart type, time
 * grain, breakout dimension, name) and shares a chart image. Each edit first changes the
 * MetricRequest locally. Only then, for reports of the custom type, is a request built from the
 * report definition and passed to the customDashboardViewModel field, together with a callback
 * object that is given the request's definition and MetricRequest. Sharing reads company and user
 * details from the FilterStateManager, renders the chart on the main thread and hands the
 * identifiers to a consumer. The view model must be set before any update method runs.
 */
package com.yahoo.flurry.fragment;

import com.yahoo.flurry.R;
import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;

import com.yahoo.flurry.api.response.dashboard.ReportDefinitionDataRequest;
import com.yahoo.flurry.config.FilterStateManager;
import com.yahoo.flurry.config.FlurryEventLogger;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import com.yahoo.flurry.model.config.FilterDimension;
import com.yahoo.flurry.model.dashboard.CustomDashboardChartDetails;
import com.yahoo.flurry.model.dashboard.CustomDashboardChartDisplayAttributes;
import com.yahoo.flurry.model.dashboard.CustomDashboardMeasureReportDefinition;
import com.yahoo.flurry.model.dashboard.CustomDashboardType;
import com.yahoo.flurry.model.dashboard.Dashboard;
import com.yahoo.flurry.model.dashboard.ReportDefinition;
import com.yahoo.flurry.model.metric.ChartType;
import com.yahoo.flurry.model.metric.MetricRequest;
import com.yahoo.flurry.model.metric.TimeGrain;
import com.yahoo.flurry.model.user.User;
import com.yahoo.flurry.model.user.UserCompany;
import com.yahoo.flurry.model.user.UserData;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import com.yahoo.flurry.util.DialogFactory;
import com.yahoo.flurry.view.chart.ChartFormatter;
import com.yahoo.flurry.viewmodel.CustomDashboardViewModel;

import java.util.HashMap;
import java.util.concurrent.Callable;

public abstract class CustomDashboardChartFragment extends ConnectivityAwareFragment {
    /**
     * Map dropped on clearViewCache, which onDestroyView calls, so no entries outlive the
     * fragment's view.
     */
    private HashMap viewCache8;
    public DialogFactory dialogHelper;
    /**
     * Public and also reachable through the getter and setter; it is read without a null check, so
     * calling an update on a custom report before it is set throws a NullPointerException.
     */
    public CustomDashboardViewModel customDashboardViewModel;

    // Only custom dashboard reports are updated through the view model.
    private final void updateCustomReport(ReportDefinition definition, ReportDefinitionDataRequest requestApi, Function1<? super Boolean, Unit> block) {
        if (definition != null && definition.getType() == CustomDashboardType.Custom) {
            CustomDashboardViewModel customDashboardViewModel = this.customDashboardViewModel;
            customDashboardViewModel.updateReportDefinition(definition, requestApi, block);
        }
    }

    /**
     * Same type gate as updateCustomReport, but it sends a prebuilt RequestBody through
     * updateReportDefinitionBody instead of a request model.
     */
    private final void updateCustomReportDimension(ReportDefinition definition, okhttp3.RequestBody body, Function1<? super Boolean, Unit> success) {
        if (definition != null && definition.getType() == CustomDashboardType.Custom) {
            CustomDashboardViewModel customDashboardViewModel = this.customDashboardViewModel;
            customDashboardViewModel.updateReportDefinitionBody(definition, body, success);
        }
    }

    @Override
    public void clearViewCache() {
        HashMap viewCache = this.viewCache8;
        if (viewCache != null) {
            viewCache.clear();
        }

    }

    public final CustomDashboardViewModel getCustomDashboardViewModel() {
        CustomDashboardViewModel viewModel = this.customDashboardViewModel;
        return viewModel;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    public final void setCustomDashboardViewModel(CustomDashboardViewModel viewModel) {
        this.customDashboardViewModel = viewModel;
    }

    @SuppressLint("CheckResult")
    public final void shareChart(final MetricRequest metricRequest, final FilterStateManager userDataManager, final ConstraintLayout viewportLayout, final Dashboard dashboard) {
        // Each of the three values falls back to an empty string at every null step, so sharing
        // goes ahead even with no signed-in data; for example, a selected company whose id is null
        // gives companyId "".
        UserData userData = userDataManager.getUserData();
        String value;
        if (userData == null) {
            value = "";
        } else {
            UserCompany selectedCompany = userData.getSelectedCompany();
            if (selectedCompany == null) {
                value = "";
            } else {
                value = selectedCompany.getId();
                if (value == null) {
                    value = "";
                }
            }
        }

        final String companyId = value;
        // User data is fetched again for each value rather than reused, so each lookup sees
        // whatever the manager returns at that moment.
        userData = userDataManager.getUserData();
        if (userData == null) {
            value = "";
        } else {
            User user = userData.getUser();
            if (user == null) {
                value = "";
            } else {
                value = user.getId();
                if (value == null) {
                    value = "";
                }
            }
        }

        final String userId = value;
        userData = userDataManager.getUserData();
        String selectedCompanyName;
        if (userData == null) {
            selectedCompanyName = "";
        } else {
            UserCompany selectedCompany = userData.getSelectedCompany();
            if (selectedCompany == null) {
                selectedCompanyName = "";
            } else {
                selectedCompanyName = selectedCompany.getName();
                if (selectedCompanyName == null) {
                    selectedCompanyName = "";
                }
            }
        }

        final String companyName = selectedCompanyName;
        // The chart is captured on the main thread, the event is logged off it.
        io.reactivex.rxjava3.core.Observable.fromCallable(new Callable<Unit>() {
            public final void share() {
                String chartName = metricRequest.getChartName();
                ChartFormatter formatter = ChartFormatter.INSTANCE;
                String dateRange = formatter.formatDateRange(metricRequest.getStartTimestamp(), metricRequest.getEndTimestamp());
                String filterTitle = metricRequest.getFilterTitle();
                Context context = CustomDashboardChartFragment.this.requireContext();
                formatter.shareChart(context, viewportLayout, companyName, chartName, dateRange, filterTitle);
            }

            @Override
            public Unit call() {
                share();
                return Unit.INSTANCE;
            }
        }).observeOn(Schedulers.io()).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new ChartShareConsumer(dashboard, companyId, userId, metricRequest, userDataManager), new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable throwable) {
                // getContext may be null here if the fragment has detached before the error
                // arrives.
                AndroidSchedulers.mainThread().scheduleDirect(() -> Toast.makeText(CustomDashboardChartFragment.this.getContext(), R.string.generic_error, Toast.LENGTH_SHORT).show());
            }
        });
    }

    /**
     * Does nothing when there is no fragment manager, so no dialog is shown and the listener is
     * never attached.
     */
    public final void showRenameDialog(MetricRequest metricRequest, EditDashboardDialog.TextInputListener textInputListener) {
        FragmentManager fragmentManager = this.getFragmentManager();
        if (fragmentManager != null) {
            String title = this.getString(R.string.rename_chart_title);
            String chartName = metricRequest.getChartName();
            Dashboard dashboard = metricRequest.getDashboard();
            // A request with no dashboard gives dashboardId 0, which is what the rename listener
            // then receives.
            int dashboardId;
            if (dashboard == null) {
                dashboardId = 0;
            } else {
                dashboardId = dashboard.getId();
            }

            EditDashboardDialog dialog = EditDashboardDialog.Companion.newInstance(title, metricRequest.getChartName(), chartName, R.string.save, false, 255);
            dialog.setTextInputListener(new RenameReportListener(dashboardId, this, metricRequest, textInputListener));
            // The dialog is shown under the same tag that AllDashboardsSettingsFragment exposes
            // for its text input dialog.
            dialog.show(fragmentManager, AllDashboardsSettingsFragment.Companion.getTextInputFragmentTag());
        }
    }

    /**
     * A null filterDimension means no breakout was picked; it is replaced by the event dimension
     * only for an event detail chart whose measure definition requires one, and otherwise null is
     * passed on as it is.
     */
    public final void updateBreakoutDimension(MetricRequest metricRequest, FilterDimension filterDimension, FilterStateManager userDataManager) {
        FilterDimension dimension = filterDimension;
        if (filterDimension == null) {
            ReportDefinition definition = metricRequest.getReportDefinition();
            if (definition != null) {
                if (definition.isEventDetailChart()) {
                    definition = metricRequest.getReportDefinition();
                    if (definition != null) {
                        CustomDashboardMeasureReportDefinition measureReportDefinition = definition.getMeasureReportDefinition();
                        if (measureReportDefinition != null) {
                            if (measureReportDefinition.metricRequiresEventDimension()) {
                                dimension = FilterDimension.CREATOR.createEventDimension();
                            }
                        }
                    }
                }
            }
        }

        // The breakout is applied to the MetricRequest before the report definition is read back
        // and turned into the request body.
        metricRequest.updateBreakoutFromFilterDimension(dimension);
        ReportDefinition reportDefinition = metricRequest.getReportDefinition();
        if (reportDefinition != null) {
            // The server update is skipped unless the report is of the custom type, as checked
            // inside updateCustomReportDimension.
            this.updateCustomReportDimension(reportDefinition, ReportDefinitionDataRequest.Companion.createUpdateDimensionRequestBody(reportDefinition), new DimensionUpdateCallback(reportDefinition, this, metricRequest, userDataManager));
        }
    }

    public final void updateChartType(MetricRequest metricRequest, ChartType chartType, FilterStateManager userDataManager) {
        // The local chart type changes even if the remote update below is skipped.
        metricRequest.updateChartType(chartType);
        ReportDefinition reportDefinition = metricRequest.getReportDefinition();
        if (reportDefinition != null) {
            CustomDashboardChartDisplayAttributes displayAttributes = reportDefinition.getDisplayAttributes();
            if (displayAttributes != null) {
                CustomDashboardChartDetails chartDetails = displayAttributes.getChartDetails();
                // The update request needs the existing chart details, so a report with no display
                // attributes or chart details is changed only locally.
                if (chartDetails != null) {
                    this.updateCustomReport(reportDefinition, ReportDefinitionDataRequest.Companion.createUpdateChartTypeApiModel(reportDefinition, chartDetails, chartType), new ChartTypeUpdateCallback(reportDefinition, this, chartType, metricRequest, userDataManager));
                }
            }
        }

    }

    public final void updateTimeGrain(MetricRequest metricRequest, TimeGrain updatedTimeGrain, FilterStateManager userDataManager) {
        metricRequest.updateTimeGrain(updatedTimeGrain);
        // The log call reads the time grain back from the MetricRequest after the update, so it
        // records the new value, and it runs whether or not the report is custom.
        FlurryEventLogger.INSTANCE.logGraphTimeGrainChange(userDataManager, metricRequest.getDashboard(), metricRequest.getTimeGrain().getValue(), metricRequest.getChartName());
        ReportDefinition reportDefinition = metricRequest.getReportDefinition();
        if (reportDefinition != null) {
            // The request model carries updatedTimeGrain directly; the callback gets the same
            // value along with the definition and MetricRequest.
            this.updateCustomReport(reportDefinition, ReportDefinitionDataRequest.Companion.createUpdateTimeGrainApiModel(reportDefinition, updatedTimeGrain), new TimeGrainUpdateCallback(reportDefinition, this, updatedTimeGrain, metricRequest, userDataManager));
        }

    }
}
