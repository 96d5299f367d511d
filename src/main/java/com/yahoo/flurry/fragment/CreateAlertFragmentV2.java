/*
 * Hosts the create-and-edit alert form: it binds the form's views, forwards every user choice to
 * AlertViewModel, and redraws each field from that view model's LiveData streams. The view model
 * is obtained in onAttach, and the views are bound in onCreateView before observeViewModel
 * registers the observers, so that order has to hold. Selector taps open a picker dialog that is
 * targeted back at this fragment with a request code, and onActivityResult hands the choice to
 * onFieldChanged under that code. Text fields are validated when they lose focus. bindAlert loads
 * an existing alert and, for two volume metric types, asks MetricViewModel for event metrics whose
 * SUCCESS data is passed to AlertViewModel.applyMetricResponse.
 */
package com.yahoo.flurry.fragment;

import com.yahoo.flurry.R;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.yahoo.flurry.api.model.MetricResponse;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;
import kotlin.Triple;
import kotlin.Unit;
import com.yahoo.flurry.config.FilterStateManager;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import com.yahoo.flurry.model.alert.Alert;
import com.yahoo.flurry.model.alert.AlertCondition;
import com.yahoo.flurry.model.config.ContextSelectionMode;
import com.yahoo.flurry.model.config.ContextType;
import com.yahoo.flurry.model.config.FilterOption;
import com.yahoo.flurry.model.dashboard.CustomDashboardMeasureReportDefinition;
import com.yahoo.flurry.model.dashboard.Dashboard;
import com.yahoo.flurry.model.event.Event;
import com.yahoo.flurry.model.metric.FilterEntry;
import com.yahoo.flurry.model.metric.MetricRequest;
import com.yahoo.flurry.model.metric.SelectedFiltersRequest;
import kotlin.ranges.IntRange;
import com.yahoo.flurry.util.AlertLabels;
import com.yahoo.flurry.util.AppUtils;
import com.yahoo.flurry.util.ExtensionsKt;
import com.yahoo.flurry.view.SelectorView;
import com.yahoo.flurry.viewmodel.AlertViewModel;
import com.yahoo.flurry.viewmodel.MetricViewModel;
import com.yahoo.flurry.viewmodel.Resource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class CreateAlertFragmentV2 extends BaseFragment implements AppsFragment.ProjectMapListener, EventsDialogFragment.EventListener, View.OnClickListener, View.OnFocusChangeListener, TextView.OnEditorActionListener {
    /**
     * Holds no state; the two constructors exist only so the instance can be created at class
     * load.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * Supplies the filter cache and the filter options used by requestMetricsForEvent; it has to
     * be set before that method runs or an UninitializedPropertyAccessException naming it is
     * thrown.
     */
    public FilterStateManager mUserDataManager;
    /**
     * Assigned in observeViewModel, which runs from onCreateView, so requestMetricsForEvent, and
     * through it bindAlert, only work once the view exists.
     */
    private MetricViewModel mMetricsViewModel;
    /**
     * Created once in onAttach and then shared by all the observers, the click and focus handlers,
     * and the result routing; each use throws an UninitializedPropertyAccessException if it is
     * still null.
     */
    private AlertViewModel mAlertViewModel;
    /**
     * The fields from here on are filled by ButterKnife.bind in onCreateView; reading any of them
     * earlier through its getter throws an exception that names the field.
     */
    @BindView(R.id.app_selection_view)
    public SelectorView mAppSelector;
    @BindView(R.id.text_input_layout_alert_name)
    public TextInputLayout mAlertNameLayout;
    @BindView(R.id.tiet_suppression_range)
    public TextInputEditText mSuppressionRangeEditText;
    @BindView(R.id.create_alert_progress)
    public ProgressBar mProgressBar;
    @BindView(R.id.radio_group)
    public SelectorView mEvaluationTypeSelector;
    @BindView(R.id.comparison_selector)
    public SelectorView mComparisonTypeSelector;
    @BindView(R.id.text_input_layout_threshold)
    public TextInputLayout mThresholdLayout;
    @BindView(R.id.event_selector)
    public SelectorView mEventSelector;
    @BindView(R.id.interval_selector)
    public SelectorView mIntervalSelector;
    @BindView(R.id.tiet_threshold)
    public TextInputEditText mThresholdEditText;
    @BindView(R.id.tiet_alert_name)
    public TextInputEditText mAlertNameEditText;
    @BindView(R.id.metric_selector)
    public SelectorView mMetricSelector;
    @BindView(R.id.text_input_layout_suppression_range)
    public TextInputLayout mSuppressionRangeLayout;
    @BindView(R.id.suppression_range_selector)
    public SelectorView mSuppressionRangeSelector;
    /**
     * Read and cleared only by clearViewCache; clearing is skipped while it is null.
     */
    private HashMap _$_findViewCache;

    /**
     * Empties the view cache if one exists and is called from onDestroyView; when the cache is
     * null the method does nothing.
     */
    @Override
    public void clearViewCache() {
        HashMap cache = this._$_findViewCache;
        if (cache != null) {
            cache.clear();
        }

    }

    /**
     * Builds a single metric request filtered to one app id and one event id, then loads and
     * fetches it; the response comes back through the metricRequests observer in observeViewModel.
     * A null eventName returns at once with nothing cleared or loaded.
     */
    private final void requestMetricsForEvent(String projectId, String eventName) {
        if (eventName == null) {
            return;
        }

        MetricViewModel metricsViewModel = this.mMetricsViewModel;
        if (metricsViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mMetricsViewModel");
        }

        // The view model is cleared before the new one-element request list is loaded.
        metricsViewModel.clear();
        // Each filter key maps to a set of allowed values; here both sets hold a single value, for
        // example the key ("app", "id") holds only projectId and ("event", "id") holds only
        // eventName.
        HashMap filterMap = new HashMap();
        FilterEntry appFilterKey = new FilterEntry("app", "id");
        HashSet appFilterValues = new HashSet();
        appFilterValues.add(projectId);
        Unit unit = Unit.INSTANCE;
        filterMap.put(appFilterKey, appFilterValues);
        FilterEntry eventFilterKey = new FilterEntry("event", "id");
        HashSet eventFilterValues = new HashSet();
        eventFilterValues.add(eventName);
        filterMap.put(eventFilterKey, eventFilterValues);
        // Fixed negative offset that is passed unchanged as the fifth argument of
        // SelectedFiltersRequest.
        Long offset = -2505600000L;
        HashMap contextMap = MapsKt.hashMapOf(new Pair<>(projectId, ContextType.APP));
        // The two Long arguments span the full Long range from MIN_VALUE to MAX_VALUE, and the
        // context map names projectId as an APP context.
        SelectedFiltersRequest selectedFiltersRequest = new SelectedFiltersRequest(filterMap, "", Long.MIN_VALUE, Long.MAX_VALUE, offset, null, contextMap, null);
        FilterStateManager userDataManager = this.mUserDataManager;
        if (userDataManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mUserDataManager");
        }

        // Both the dashboard and the measure report definition are looked up by fixed ids in the
        // filter cache; either lookup may return null.
        Dashboard tsDashb = userDataManager.getFilterCache().getDashboard(-203);
        FilterStateManager definitionManager = this.mUserDataManager;
        if (definitionManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mUserDataManager");
        }

        CustomDashboardMeasureReportDefinition customDef = definitionManager.getFilterCache().getMeasureReportDefinition(-10);
        // If either cached object is missing, nothing is loaded and the method returns silently,
        // so no metric response ever reaches the alert view model.
        if (tsDashb != null && customDef != null) {
            FilterStateManager filterManager = this.mUserDataManager;
            if (filterManager == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mUserDataManager");
            }

            String druidTable = customDef.getDruidTable();
            // The filter option is chosen by the table name taken from the report definition, so
            // it always matches the definition passed to createMetricRequest.
            FilterOption filterOption = filterManager.getFilterOptionForType(druidTable);
            MetricRequest metricRequest = MetricRequest.CREATOR.createMetricRequest(tsDashb, customDef, selectedFiltersRequest, null, filterOption);
            ArrayList<MetricRequest> list = new ArrayList<>(1);
            list.add(metricRequest);
            MetricViewModel vm = this.mMetricsViewModel;
            if (vm == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mMetricsViewModel");
            }

            // The request has to be loaded before fetchAll is called, because fetchAll acts on the
            // requests the view model holds.
            vm.loadRequests(list);
            MetricViewModel fetchViewModel = this.mMetricsViewModel;
            if (fetchViewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mMetricsViewModel");
            }

            fetchViewModel.fetchAll();
        }

    }

    /**
     * Each getter below returns a bound view and throws an UninitializedPropertyAccessException
     * naming the field if ButterKnife has not bound it yet; the LiveData observers reach the views
     * only through these getters.
     */
    public final TextInputEditText getSuppressionRangeEditText() {
        TextInputEditText editText = this.mSuppressionRangeEditText;
        if (editText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mSuppressionRangeEditText");
        }

        return editText;
    }

    public final TextInputLayout getSuppressionRangeLayout() {
        TextInputLayout layout = this.mSuppressionRangeLayout;
        if (layout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mSuppressionRangeLayout");
        }

        return layout;
    }

    public final SelectorView getSuppressionRangeSelector() {
        SelectorView selector = this.mSuppressionRangeSelector;
        if (selector == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mSuppressionRangeSelector");
        }

        return selector;
    }

    public final TextInputEditText getThresholdEditText() {
        TextInputEditText editText = this.mThresholdEditText;
        if (editText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mThresholdEditText");
        }

        return editText;
    }

    public final TextInputLayout getThresholdLayout() {
        TextInputLayout layout = this.mThresholdLayout;
        if (layout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mThresholdLayout");
        }

        return layout;
    }

    /**
     * Points all six selector views at this fragment's onClick, which decides what to open by
     * comparing the clicked view with each field; the suppression-range selector is not given this
     * listener here.
     */
    private final void bindClickListeners() {
        SelectorView selector = this.mAppSelector;
        if (selector == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAppSelector");
        }

        selector.setOnClickListener(this);
        selector = this.mMetricSelector;
        if (selector == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mMetricSelector");
        }

        selector.setOnClickListener(this);
        selector = this.mEventSelector;
        if (selector == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mEventSelector");
        }

        selector.setOnClickListener(this);
        selector = this.mEvaluationTypeSelector;
        if (selector == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mEvaluationTypeSelector");
        }

        selector.setOnClickListener(this);
        selector = this.mComparisonTypeSelector;
        if (selector == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mComparisonTypeSelector");
        }

        selector.setOnClickListener(this);
        selector = this.mIntervalSelector;
        if (selector == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mIntervalSelector");
        }

        selector.setOnClickListener(this);
    }

    /**
     * Sends the editor actions of the three text fields to onEditorAction, which clears focus and
     * so sets off validation in onFocusChange.
     */
    private final void bindEditorActionListeners() {
        EditText editText = this.mAlertNameEditText;
        if (editText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAlertNameEditText");
        }

        editText.setOnEditorActionListener(this);
        editText = this.mThresholdEditText;
        if (editText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mThresholdEditText");
        }

        editText.setOnEditorActionListener(this);
        editText = this.mSuppressionRangeEditText;
        if (editText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mSuppressionRangeEditText");
        }

        editText.setOnEditorActionListener(this);
    }

    /**
     * Registers this fragment as the focus listener of the three text fields, so that leaving a
     * field validates its text in the view model.
     */
    private final void bindFocusChangeListeners() {
        EditText editText = this.mAlertNameEditText;
        if (editText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAlertNameEditText");
        }

        editText.setOnFocusChangeListener(this);
        editText = this.mThresholdEditText;
        if (editText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mThresholdEditText");
        }

        editText.setOnFocusChangeListener(this);
        editText = this.mSuppressionRangeEditText;
        if (editText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mSuppressionRangeEditText");
        }

        editText.setOnFocusChangeListener(this);
    }

    /**
     * Creates the MetricViewModel and then attaches one observer per AlertViewModel stream, each
     * bound to the view lifecycle owner so updates stop with the view. Every observer takes a
     * state tuple and hands it to a static show method, which draws it on one field.
     * mAlertViewModel has to be set already, which onAttach ensures.
     */
    private final void observeViewModel() {
        MetricViewModel vm = ViewModelProviders.of(this, this.getViewModelFactory()).get(MetricViewModel.class);
        this.mMetricsViewModel = vm;
        if (vm == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mMetricsViewModel");
        }

        androidx.lifecycle.MutableLiveData metricRequestsLiveData = vm.getMetricRequests();
        LifecycleOwner viewLifecycleOwner = this.getViewLifecycleOwner();
        // Reacts to metric request updates by looking only at the first request;
        // requestMetricsForEvent always loads a list of one.
        Observer<List<MetricRequest>> observer = new Observer<List<MetricRequest>>() {
            @Override
            public final void onChanged(List<MetricRequest> requestsList) {
                MetricRequest req = null;
                Resource<MetricResponse> response = null;
                Resource.Status status = null;
                // Each step can yield null (empty list, no response yet, no status), and a null at
                // any step ends the callback without doing anything.
                if (requestsList != null) {
                    req = CollectionsKt.firstOrNull(requestsList);
                }

                if (req != null) {
                    response = req.getResponse();
                }

                if (response != null) {
                    status = response.getStatus();
                }

                if (status != null) {
                    // Only SUCCESS with non-null data is passed on; processing and error states of
                    // the metric fetch change nothing on screen.
                    switch (status) {
                        case SUCCESS:
                            MetricResponse data = response.getData();
                            if (data != null) {
                                AlertViewModel alertViewModel = CreateAlertFragmentV2.viewModelOf(CreateAlertFragmentV2.this);
                                alertViewModel.applyMetricResponse(data);
                            }
                            break;
                        default:
                            break;
                    }
                }

            }
        };
        // The same reObserve call with the view lifecycle owner is used for every stream below, so
        // each one follows this view's lifetime.
        ExtensionsKt.reObserve(metricRequestsLiveData, viewLifecycleOwner, observer);
        AlertViewModel alertViewModel = this.mAlertViewModel;
        if (alertViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAlertViewModel");
        }

        LiveData createLiveData = alertViewModel.getCreateLiveData();
        viewLifecycleOwner = this.getViewLifecycleOwner();
        // Shows the spinner while an alert is being created and hides it on success or error; only
        // the error case also shows a short toast.
        Observer<Resource<Pair<String, String>>> createObserver = new Observer<Resource<Pair<String, String>>>() {
            @Override
            public final void onChanged(Resource<Pair<String, String>> response) {
                Resource.Status status = null;
                if (response != null) {
                    status = response.getStatus();
                }

                if (status != null) {
                    switch (status) {
                        case PROCESSING:
                            CreateAlertFragmentV2.setLoadingFromStatus(CreateAlertFragmentV2.this, true);
                            break;
                        case SUCCESS:
                            CreateAlertFragmentV2.setLoadingFromStatus(CreateAlertFragmentV2.this, false);
                            break;
                        case ERROR:
                            CreateAlertFragmentV2.setLoadingFromStatus(CreateAlertFragmentV2.this, false);
                            Toast.makeText(CreateAlertFragmentV2.this.getContext(), R.string.alert_create_failed, Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            break;
                    }
                }

            }
        };
        ExtensionsKt.reObserve(createLiveData, viewLifecycleOwner, createObserver);
        alertViewModel = this.mAlertViewModel;
        if (alertViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAlertViewModel");
        }

        LiveData updateLiveData = alertViewModel.getUpdateLiveData();
        viewLifecycleOwner = this.getViewLifecycleOwner();
        // Same handling as the create stream but for updates, with its own failure message.
        Observer<Resource<Object>> updateObserver = new Observer<Resource<Object>>() {
            @Override
            public final void onChanged(Resource<Object> response) {
                Resource.Status status = null;
                if (response != null) {
                    status = response.getStatus();
                }

                if (status != null) {
                    switch (status) {
                        case PROCESSING:
                            CreateAlertFragmentV2.setLoadingFromStatus(CreateAlertFragmentV2.this, true);
                            break;
                        case SUCCESS:
                            CreateAlertFragmentV2.setLoadingFromStatus(CreateAlertFragmentV2.this, false);
                            break;
                        case ERROR:
                            CreateAlertFragmentV2.setLoadingFromStatus(CreateAlertFragmentV2.this, false);
                            Toast.makeText(CreateAlertFragmentV2.this.getContext(), R.string.alert_update_failed, Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            break;
                    }
                }

            }
        };
        ExtensionsKt.reObserve(updateLiveData, viewLifecycleOwner, updateObserver);
        alertViewModel = this.mAlertViewModel;
        if (alertViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAlertViewModel");
        }

        LiveData projectSelectionLive = alertViewModel.getProjectSelectionLive();
        viewLifecycleOwner = this.getViewLifecycleOwner();
        // The triple drives the app selector: the first value is the summary text, falling back to
        // the app hint when it is empty, and the third turns the error state on or off.
        Observer<Triple<String, String, Boolean>> projectSelectionObserver = new Observer<Triple<String, String, Boolean>>() {
            @Override
            public final void onChanged(Triple<String, String, Boolean> selectionState) {
                CreateAlertFragmentV2 fragment = CreateAlertFragmentV2.this;
                SelectorView selector = fragment.getAppSelector();
                Intrinsics.checkNotNullExpressionValue(selectionState, "it");
                String hint = CreateAlertFragmentV2.this.getResources().getString(R.string.hint_alert_app);
                Intrinsics.checkNotNullExpressionValue(hint, "resources.getString(R.string.hint_alert_app)");
                CreateAlertFragmentV2.showSelectorState(fragment, selector, selectionState, hint);
            }
        };
        ExtensionsKt.reObserve(projectSelectionLive, viewLifecycleOwner, projectSelectionObserver);
        alertViewModel = this.mAlertViewModel;
        if (alertViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAlertViewModel");
        }

        LiveData projectErrorLive = alertViewModel.getProjectErrorLive();
        viewLifecycleOwner = this.getViewLifecycleOwner();
        // The projectErrorLive triple drives the alert name field: its text, whether the error is
        // shown, and an optional custom error message.
        Observer<Triple<String, Boolean, String>> alertNameObserver = new Observer<Triple<String, Boolean, String>>() {
            @Override
            public final void onChanged(Triple<String, Boolean, String> errorState) {
                CreateAlertFragmentV2 fragment = CreateAlertFragmentV2.this;
                TextInputLayout layout = fragment.getAlertNameLayout();
                TextInputEditText editText = CreateAlertFragmentV2.this.getAlertNameEditText();
                Intrinsics.checkNotNullExpressionValue(errorState, "it");
                String error = CreateAlertFragmentV2.this.getString(R.string.alert_name_error);
                Intrinsics.checkNotNullExpressionValue(error, "getString(R.string.alert_name_error)");
                CreateAlertFragmentV2.showAlertNameState(fragment, layout, editText, errorState, error);
            }
        };
        ExtensionsKt.reObserve(projectErrorLive, viewLifecycleOwner, alertNameObserver);
        alertViewModel = this.mAlertViewModel;
        if (alertViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAlertViewModel");
        }

        LiveData eventNameErrorLive = alertViewModel.getEventNameErrorLive();
        viewLifecycleOwner = this.getViewLifecycleOwner();
        // The eventNameErrorLive triple drives the metric selector, and its second value is later
        // read by onClick as the selected metric value for the interval options.
        Observer<Triple<String, String, Boolean>> metricObserver = new Observer<Triple<String, String, Boolean>>() {
            @Override
            public final void onChanged(Triple<String, String, Boolean> errorState) {
                CreateAlertFragmentV2 fragment = CreateAlertFragmentV2.this;
                SelectorView selector = fragment.getMetricSelector();
                Intrinsics.checkNotNullExpressionValue(errorState, "it");
                String hint = CreateAlertFragmentV2.this.getResources().getString(R.string.hint_alert_metric);
                Intrinsics.checkNotNullExpressionValue(hint, "resources.getString(R.string.hint_alert_metric)");
                CreateAlertFragmentV2.showSelectorState(fragment, selector, errorState, hint);
            }
        };
        ExtensionsKt.reObserve(eventNameErrorLive, viewLifecycleOwner, metricObserver);
        alertViewModel = this.mAlertViewModel;
        if (alertViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAlertViewModel");
        }

        LiveData eventSelectionLive = alertViewModel.getEventSelectionLive();
        viewLifecycleOwner = this.getViewLifecycleOwner();
        Observer<Triple<String, String, Boolean>> eventSelectionObserver = new Observer<Triple<String, String, Boolean>>() {
            @Override
            public final void onChanged(Triple<String, String, Boolean> selectionState) {
                CreateAlertFragmentV2 fragment = CreateAlertFragmentV2.this;
                SelectorView selector = fragment.getEventSelector();
                Intrinsics.checkNotNullExpressionValue(selectionState, "it");
                String hint = CreateAlertFragmentV2.this.getResources().getString(R.string.hint_alert_event);
                Intrinsics.checkNotNullExpressionValue(hint, "resources.getString(R.string.hint_alert_event)");
                CreateAlertFragmentV2.showSelectorState(fragment, selector, selectionState, hint);
            }
        };
        ExtensionsKt.reObserve(eventSelectionLive, viewLifecycleOwner, eventSelectionObserver);
        alertViewModel = this.mAlertViewModel;
        if (alertViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAlertViewModel");
        }

        LiveData metricSelectedLive = alertViewModel.getMetricSelectedLive();
        viewLifecycleOwner = this.getViewLifecycleOwner();
        // Shows or hides the event selector according to the metricSelectedLive flag; a null value
        // would fail the not-null check.
        Observer<Boolean> eventVisibilityObserver = new Observer<Boolean>() {
            @Override
            public final void onChanged(Boolean eventVisible) {
                ViewGroup eventSelector = CreateAlertFragmentV2.this.getEventSelector();
                Intrinsics.checkNotNullExpressionValue(eventVisible, "it");
                // A true flag selects the first visibility constant and a false flag selects the
                // second.
                eventSelector.setVisibility(eventVisible.booleanValue() ? 0 : 8);
            }
        };
        ExtensionsKt.reObserve(metricSelectedLive, viewLifecycleOwner, eventVisibilityObserver);
        alertViewModel = this.mAlertViewModel;
        if (alertViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAlertViewModel");
        }

        LiveData evaluationTypeLive = alertViewModel.getEvaluationTypeLive();
        viewLifecycleOwner = this.getViewLifecycleOwner();
        Observer<Triple<String, String, Boolean>> evaluationTypeObserver = new Observer<Triple<String, String, Boolean>>() {
            @Override
            public final void onChanged(Triple<String, String, Boolean> errorState) {
                CreateAlertFragmentV2 fragment = CreateAlertFragmentV2.this;
                SelectorView selector = fragment.getEvaluationTypeSelector();
                Intrinsics.checkNotNullExpressionValue(errorState, "it");
                String hint = CreateAlertFragmentV2.this.getResources().getString(R.string.hint_alert_evaluation_type);
                Intrinsics.checkNotNullExpressionValue(hint, "resources.getString(R.st\u2026nt_alert_evaluation_type)");
                CreateAlertFragmentV2.showSelectorState(fragment, selector, errorState, hint);
            }
        };
        ExtensionsKt.reObserve(evaluationTypeLive, viewLifecycleOwner, evaluationTypeObserver);
        alertViewModel = this.mAlertViewModel;
        if (alertViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAlertViewModel");
        }

        LiveData thresholdValueLive = alertViewModel.getThresholdValueLive();
        viewLifecycleOwner = this.getViewLifecycleOwner();
        // The pair's first value replaces the threshold text, and its second value controls
        // whether the threshold error is shown.
        Observer<Pair<String, Boolean>> thresholdObserver = new Observer<Pair<String, Boolean>>() {
            @Override
            public final void onChanged(Pair<String, Boolean> thresholdState) {
                CreateAlertFragmentV2 fragment = CreateAlertFragmentV2.this;
                TextInputLayout layout = fragment.getThresholdLayout();
                TextInputEditText editText = CreateAlertFragmentV2.this.getThresholdEditText();
                Intrinsics.checkNotNullExpressionValue(thresholdState, "it");
                String error = CreateAlertFragmentV2.this.getString(R.string.alert_threshold_error);
                Intrinsics.checkNotNullExpressionValue(error, "getString(R.string.alert_threshold_error)");
                CreateAlertFragmentV2.showThresholdState(fragment, layout, editText, thresholdState, error);
            }
        };
        ExtensionsKt.reObserve(thresholdValueLive, viewLifecycleOwner, thresholdObserver);
        alertViewModel = this.mAlertViewModel;
        if (alertViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAlertViewModel");
        }

        LiveData comparisonTypeLive = alertViewModel.getComparisonTypeLive();
        viewLifecycleOwner = this.getViewLifecycleOwner();
        Observer<Triple<String, String, Boolean>> comparisonTypeObserver = new Observer<Triple<String, String, Boolean>>() {
            @Override
            public final void onChanged(Triple<String, String, Boolean> errorState) {
                CreateAlertFragmentV2 fragment = CreateAlertFragmentV2.this;
                SelectorView selector = fragment.getComparisonTypeSelector();
                Intrinsics.checkNotNullExpressionValue(errorState, "it");
                String hint = CreateAlertFragmentV2.this.getResources().getString(R.string.hint_alert_comparison_type);
                Intrinsics.checkNotNullExpressionValue(hint, "resources.getString(R.st\u2026nt_alert_comparison_type)");
                CreateAlertFragmentV2.showSelectorState(fragment, selector, errorState, hint);
            }
        };
        ExtensionsKt.reObserve(comparisonTypeLive, viewLifecycleOwner, comparisonTypeObserver);
        alertViewModel = this.mAlertViewModel;
        if (alertViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAlertViewModel");
        }

        LiveData intervalEnabledLive = alertViewModel.getIntervalEnabledLive();
        viewLifecycleOwner = this.getViewLifecycleOwner();
        // intervalEnabledLive controls whether the comparison type selector is enabled, not the
        // interval selector.
        Observer<Boolean> comparisonEnabledObserver = new Observer<Boolean>() {
            @Override
            public final void onChanged(Boolean enabled) {
                SelectorView selector = CreateAlertFragmentV2.this.getComparisonTypeSelector();
                Intrinsics.checkNotNullExpressionValue(enabled, "it");
                selector.setEnabled(enabled.booleanValue());
            }
        };
        ExtensionsKt.reObserve(intervalEnabledLive, viewLifecycleOwner, comparisonEnabledObserver);
        alertViewModel = this.mAlertViewModel;
        if (alertViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAlertViewModel");
        }

        LiveData intervalTypeLive = alertViewModel.getIntervalTypeLive();
        viewLifecycleOwner = this.getViewLifecycleOwner();
        Observer<Triple<String, String, Boolean>> intervalTypeObserver = new Observer<Triple<String, String, Boolean>>() {
            @Override
            public final void onChanged(Triple<String, String, Boolean> errorState) {
                CreateAlertFragmentV2 fragment = CreateAlertFragmentV2.this;
                SelectorView selector = fragment.getIntervalSelector();
                Intrinsics.checkNotNullExpressionValue(errorState, "it");
                String hint = CreateAlertFragmentV2.this.getResources().getString(R.string.hint_alert_interval_type);
                Intrinsics.checkNotNullExpressionValue(hint, "resources.getString(R.st\u2026hint_alert_interval_type)");
                CreateAlertFragmentV2.showSelectorState(fragment, selector, errorState, hint);
            }
        };
        ExtensionsKt.reObserve(intervalTypeLive, viewLifecycleOwner, intervalTypeObserver);
        alertViewModel = this.mAlertViewModel;
        if (alertViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAlertViewModel");
        }

        LiveData suppressionRangeLive = alertViewModel.getSuppressionRangeLive();
        viewLifecycleOwner = this.getViewLifecycleOwner();
        // Reuses the threshold rendering for the suppression range field, with its own error
        // string.
        Observer<Pair<String, Boolean>> suppressionRangeObserver = new Observer<Pair<String, Boolean>>() {
            @Override
            public final void onChanged(Pair<String, Boolean> thresholdState) {
                CreateAlertFragmentV2 fragment = CreateAlertFragmentV2.this;
                TextInputLayout layout = fragment.getSuppressionRangeLayout();
                TextInputEditText editText = CreateAlertFragmentV2.this.getSuppressionRangeEditText();
                Intrinsics.checkNotNullExpressionValue(thresholdState, "it");
                String error = CreateAlertFragmentV2.this.getString(R.string.alert_suppression_range_error);
                Intrinsics.checkNotNullExpressionValue(error, "getString(R.string.alert_suppression_range_error)");
                CreateAlertFragmentV2.showThresholdState(fragment, layout, editText, thresholdState, error);
            }
        };
        ExtensionsKt.reObserve(suppressionRangeLive, viewLifecycleOwner, suppressionRangeObserver);
        alertViewModel = this.mAlertViewModel;
        if (alertViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAlertViewModel");
        }

        LiveData suppressionTypeLive = alertViewModel.getSuppressionTypeLive();
        viewLifecycleOwner = this.getViewLifecycleOwner();
        Observer<Triple<String, String, Boolean>> suppressionTypeObserver = new Observer<Triple<String, String, Boolean>>() {
            @Override
            public final void onChanged(Triple<String, String, Boolean> errorState) {
                CreateAlertFragmentV2 fragment = CreateAlertFragmentV2.this;
                SelectorView selector = fragment.getSuppressionRangeSelector();
                Intrinsics.checkNotNullExpressionValue(errorState, "it");
                String hint = CreateAlertFragmentV2.this.getResources().getString(R.string.hint_alert_suppression_type);
                Intrinsics.checkNotNullExpressionValue(hint, "resources.getString(R.st\u2026t_alert_suppression_type)");
                CreateAlertFragmentV2.showSelectorState(fragment, selector, errorState, hint);
            }
        };
        ExtensionsKt.reObserve(suppressionTypeLive, viewLifecycleOwner, suppressionTypeObserver);
        alertViewModel = this.mAlertViewModel;
        if (alertViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAlertViewModel");
        }

        LiveData editModeLive = alertViewModel.getEditModeLive();
        viewLifecycleOwner = this.getViewLifecycleOwner();
        // In edit mode the app, metric and event selectors are disabled, so an existing alert
        // keeps its app, metric and event while other fields stay editable.
        Observer<Boolean> editModeObserver = new Observer<Boolean>() {
            @Override
            public final void onChanged(Boolean editMode) {
                CreateAlertFragmentV2.this.getAppSelector().setEnabled(!editMode.booleanValue());
                CreateAlertFragmentV2.this.getMetricSelector().setEnabled(!editMode.booleanValue());
                CreateAlertFragmentV2.this.getEventSelector().setEnabled(!editMode.booleanValue());
            }
        };
        ExtensionsKt.reObserve(editModeLive, viewLifecycleOwner, editModeObserver);
    }

    /**
     * Switches between the loading look (spinner shown, tinted background) and the normal look
     * (spinner gone, background color 0); the background step is skipped when the fragment has no
     * view.
     */
    private final void setLoadingState(boolean isLoading) {
        if (isLoading) {
            ProgressBar progressBar = this.mProgressBar;
            if (progressBar == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mProgressBar");
            }

            progressBar.setVisibility(View.VISIBLE);
            View root = this.getView();
            if (root != null) {
                root.setBackgroundColor(this.getResources().getColor(R.color.create_alert_loading_background));
            }
        } else {
            ProgressBar progressBar = this.mProgressBar;
            if (progressBar == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mProgressBar");
            }

            progressBar.setVisibility(View.GONE);
            View root = this.getView();
            if (root != null) {
                root.setBackgroundColor(0);
            }
        }

    }

    /**
     * Writes the view model's value into the field and shows the given error only when the second
     * value is true, for example ("abc", true) keeps "abc" in the field with the error message
     * shown, and ("", false) empties the field and clears the error.
     */
    private final void applyThresholdState(TextInputLayout layout, TextInputEditText editText, Pair<String, Boolean> viewState, String error) {
        // The text is set on every update, so the field always shows the view model's value, even
        // if that overwrites what is currently typed.
        editText.setText(viewState.getFirst(), TextView.BufferType.EDITABLE);
        layout.setErrorEnabled(viewState.getSecond().booleanValue());
        CharSequence value = viewState.getFirst();
        boolean hasValue;
        if (value != null && value.length() > 0) {
            hasValue = true;
        } else {
            hasValue = false;
        }

        String message;
        if (hasValue) {
            message = error;
        } else {
            message = error;
        }

        // Whatever message was picked, it is replaced by null when the error flag is false, which
        // removes any error shown before.
        message = viewState.getSecond().booleanValue() ? message : null;
        layout.setError(message);
    }

    /**
     * Like applyThresholdState, but a non-empty third value from the view model replaces the
     * default error text.
     */
    private final void applyAlertNameState(TextInputLayout layout, TextInputEditText editText, Triple<String, Boolean, String> viewState, String error) {
        editText.setText(viewState.getFirst(), TextView.BufferType.EDITABLE);
        layout.setErrorEnabled(viewState.getSecond().booleanValue());
        CharSequence stateError = viewState.getThird();
        boolean hasStateError;
        if (stateError != null && stateError.length() > 0) {
            hasStateError = true;
        } else {
            hasStateError = false;
        }

        String message;
        // For example ("Name", true, "Taken") shows "Taken", ("Name", true, "") shows the default
        // alert name error, and ("Name", false, "Taken") shows no error.
        if (hasStateError) {
            message = viewState.getThird();
        } else {
            message = error;
        }

        message = viewState.getSecond().booleanValue() ? message : null;
        layout.setError(message);
    }

    /**
     * The first value is shown as the summary when it is non-empty, otherwise the hint is shown;
     * the third value switches the error state, and the second value is not used here.
     */
    private final void applySelectorState(SelectorView selector, Triple<String, String, Boolean> viewState, String hint) {
        String summary = viewState.getFirst();
        boolean hasSummary = false;
        if (summary != null && summary.length() != 0) {
            hasSummary = true;
        }

        // For example ("", "x", true) shows the hint with the error turned on, and ("Daily", "x",
        // false) shows "Daily" with no error.
        if (hasSummary) {
            hint = summary;
        }

        selector.setSummary(hint);
        selector.setErrorEnabled(viewState.getThird().booleanValue());
    }

    /**
     * This overload and the Context one both make sure the AlertViewModel exists and register the
     * host as its listener when the host implements AlertListener.
     */
    @Override
    public void onAttach(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        super.onAttach(activity);
        // The null guard keeps a second attach callback from fetching the view model again; the
        // Context overload's super call can run this Activity overload as well.
        if (this.mAlertViewModel == null) {
            AlertViewModel vm = ViewModelProviders.of(this, this.getViewModelFactory()).get(AlertViewModel.class);
            this.mAlertViewModel = vm;
        }

        // A host that does not implement AlertListener is not registered, and the view model is
        // left without a listener.
        if (activity instanceof AlertViewModel.AlertListener) {
            AlertViewModel alertViewModel = this.mAlertViewModel;
            if (alertViewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mAlertViewModel");
            }

            alertViewModel.setListener((AlertViewModel.AlertListener) activity);
        }

    }

    public final SelectorView getComparisonTypeSelector() {
        SelectorView selector = this.mComparisonTypeSelector;
        if (selector == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mComparisonTypeSelector");
        }

        return selector;
    }

    /**
     * Creates the view model before any view exists, which is what observeViewModel in
     * onCreateView depends on.
     */
    @Override
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        if (this.mAlertViewModel == null) {
            AlertViewModel vm = ViewModelProviders.of(this, this.getViewModelFactory()).get(AlertViewModel.class);
            this.mAlertViewModel = vm;
        }

        if (context instanceof AlertViewModel.AlertListener) {
            AlertViewModel alertViewModel = this.mAlertViewModel;
            if (alertViewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mAlertViewModel");
            }

            alertViewModel.setListener((AlertViewModel.AlertListener) context);
        }

    }

    public final SelectorView getEvaluationTypeSelector() {
        SelectorView selector = this.mEvaluationTypeSelector;
        if (selector == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mEvaluationTypeSelector");
        }

        return selector;
    }

    public final SelectorView getEventSelector() {
        SelectorView selector = this.mEventSelector;
        if (selector == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mEventSelector");
        }

        return selector;
    }

    public final SelectorView getIntervalSelector() {
        SelectorView selector = this.mIntervalSelector;
        if (selector == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mIntervalSelector");
        }

        return selector;
    }

    public final SelectorView getMetricSelector() {
        SelectorView selector = this.mMetricSelector;
        if (selector == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mMetricSelector");
        }

        return selector;
    }

    /**
     * Inflates the form, binds the views and then wires observers and listeners; binding must come
     * first because every later step reads the bound fields.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View view = inflater.inflate(R.layout.fragment_create_alert, container, false);
        ButterKnife.bind(this, view);
        // The observers are registered before the listeners, so the LiveData values already held
        // are drawn on the views before user input can reach the view model.
        this.observeViewModel();
        this.bindClickListeners();
        this.bindFocusChangeListeners();
        this.bindEditorActionListeners();
        return view;
    }

    /**
     * Passes a picked event to the view model under request code 105, the same code the events
     * dialog is targeted with, with no title or value.
     */
    public final void sendEventToAlert(Event event) {
        Intrinsics.checkNotNullParameter(event, "event");
        AlertViewModel alertViewModel = this.mAlertViewModel;
        if (alertViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAlertViewModel");
        }

        alertViewModel.onFieldChanged(105, null, null, event);
    }

    /**
     * Clears focus from the focused view first, which lets the focus listener validate that
     * field's text, then hides the keyboard, and finally asks the view model to save.
     */
    public final void clearFocusAndHideKeyboard() {
        Activity activity = this.getActivity();
        if (activity != null) {
            // With no activity or no focused view, the keyboard step is skipped, but saveAlert
            // still runs.
            View currentFocus = activity.getCurrentFocus();
            if (currentFocus != null) {
                currentFocus.clearFocus();
                AppUtils appUtils = AppUtils.instance;
                Context context = this.getContext();
                // getContext is required to be non-null here; a detached fragment fails this
                // check.
                Intrinsics.checkNotNull(context);
                Intrinsics.checkNotNullExpressionValue(context, "context!!");
                Intrinsics.checkNotNullExpressionValue(currentFocus, "it");
                appUtils.hideKeyboard(context, currentFocus);
            }
        }

        AlertViewModel alertViewModel = this.mAlertViewModel;
        if (alertViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAlertViewModel");
        }

        alertViewModel.saveAlert();
    }

    /**
     * Loads an existing alert into the view model, then fetches event metrics only when the
     * condition's metric type equals one of the two volume strings and an event id is present.
     */
    public final void bindAlert(Alert alert) {
        Intrinsics.checkNotNullParameter(alert, "alert");
        AlertViewModel alertViewModel = this.mAlertViewModel;
        if (alertViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAlertViewModel");
        }

        alertViewModel.editAlert(alert);
        AlertCondition condition = alert.getCondition();
        String metricType = null;
        if (condition != null) {
            metricType = condition.getMetricType();
        }

        // A null condition gives a null metric type, which matches neither string, so the method
        // returns before getCondition is dereferenced again.
        if (!(Intrinsics.areEqual(metricType, this.getString(R.string.general_total_volume_api)) || Intrinsics.areEqual(metricType, this.getString(R.string.general_total_volume_event))) || alert.getCondition().getEventId() == null) {
            return;
        }

        // Needs mMetricsViewModel, so bindAlert must be called after onCreateView has run
        // observeViewModel.
        this.requestMetricsForEvent(alert.getProjectId(), alert.getCondition().getEventId());
    }

    /**
     * The view cache is cleared after the base class has torn down the view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Intrinsics.checkNotNullParameter(outState, "outState");
        super.onSaveInstanceState(outState);
        // Clearing focus here sends the focused field through onFocusChange, so its text is
        // validated before the state is saved.
        Activity activity = this.getActivity();
        if (activity != null) {
            View focus = activity.getCurrentFocus();
            if (focus != null) {
                focus.clearFocus();
            }
        }

    }

    /**
     * Receives the project map chosen in the apps dialog and passes it unchanged to the view
     * model's selectProjects.
     */
    @Override
    public void onProjectMapChanged(HashMap<String, ContextType> projectMap) {
        Intrinsics.checkNotNullParameter(projectMap, "projectMap");
        AlertViewModel alertViewModel = this.mAlertViewModel;
        if (alertViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAlertViewModel");
        }

        alertViewModel.selectProjects(projectMap);
    }

    /**
     * Turns the event selector back on; onClick turned it off when it opened the events dialog,
     * which stops that dialog from being opened twice.
     */
    @Override
    public void onDismissed() {
        SelectorView selector = this.mEventSelector;
        if (selector == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mEventSelector");
        }

        selector.setEnabled(true);
    }

    /**
     * Turns the app selector back on after onClick turned it off to open the apps dialog.
     */
    @Override
    public void onSelectionDismissed() {
        SelectorView selector = this.mAppSelector;
        if (selector == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAppSelector");
        }

        selector.setEnabled(true);
    }

    /**
     * Events picked in the dialog take the same path as sendEventToAlert.
     */
    @Override
    public void onEventChanged(Event event) {
        Intrinsics.checkNotNullParameter(event, "event");
        this.sendEventToAlert(event);
    }

    /**
     * Works out which selector was tapped by comparing the view with each bound field in turn. App
     * and event open their own dialogs, while metric, evaluation type, comparison type and
     * interval open a bottom sheet whose request code identifies the field when the result comes
     * back in onActivityResult.
     */
    @Override
    public void onClick(View view) {
        SelectorView appSelector = this.mAppSelector;
        if (appSelector == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAppSelector");
        }

        SelectorView selector;
        AlertViewModel alertViewModel;
        if (Intrinsics.areEqual(view, appSelector)) {
            selector = this.mAppSelector;
            if (selector == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mAppSelector");
            }

            // A disabled selector ignores taps, which is the state onClick leaves it in while its
            // dialog is open.
            if (selector.isEnabled()) {
                selector = this.mAppSelector;
                if (selector == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mAppSelector");
                }

                // The selector is disabled before the dialog is shown and only comes back on
                // through onSelectionDismissed.
                selector.setEnabled(false);
                ContextType[] types = new ContextType[]{ContextType.APP};
                // Only APP contexts are offered, and SINGLE mode is passed so that a single app
                // can be picked.
                ArrayList typeList = CollectionsKt.arrayListOf(types);
                AppsFragment.Companion companion = AppsFragment.Companion;
                alertViewModel = this.mAlertViewModel;
                if (alertViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mAlertViewModel");
                }

                // The last flag is left to its default value (mask 16)
                AppsFragment fragment = companion.newInstance(alertViewModel.getContextTypes(), ContextSelectionMode.SINGLE, typeList, ContextType.APP, false);
                fragment.setEventListener(this);
                FragmentManager manager = this.getFragmentManager();
                Intrinsics.checkNotNull(manager);
                // The fragment manager is required to be non-null; a detached fragment fails this
                // check.
                fragment.show(manager, "AppsFragment");
            }
        } else {
            SelectorView eventSelector = this.mEventSelector;
            if (eventSelector == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mEventSelector");
            }

            if (Intrinsics.areEqual(view, eventSelector)) {
                selector = this.mEventSelector;
                if (selector == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mEventSelector");
                }

                if (selector.isEnabled()) {
                    alertViewModel = this.mAlertViewModel;
                    if (alertViewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mAlertViewModel");
                    }

                    // Events depend on an app, so with no app selected the dialog is not opened
                    // and a toast is shown instead, and the selector stays enabled.
                    if (!alertViewModel.getContextTypes().isEmpty()) {
                        selector = this.mEventSelector;
                        if (selector == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mEventSelector");
                        }

                        selector.setEnabled(false);
                        alertViewModel = this.mAlertViewModel;
                        if (alertViewModel == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mAlertViewModel");
                        }

                        Set<String> projectIds = alertViewModel.getContextTypes().keySet();
                        Intrinsics.checkNotNullExpressionValue(projectIds, "mAlertViewModel.mSelectedAppMap.keys");
                        // The dialog uses the first key in the selected app map's iteration order
                        // as its project id.
                        Object firstProjectId = CollectionsKt.first(projectIds);
                        Intrinsics.checkNotNullExpressionValue(firstProjectId, "mAlertViewModel.mSelectedAppMap.keys.first()");
                        String projectId = (String) firstProjectId;
                        EventsDialogFragment.Companion companion = EventsDialogFragment.Companion;
                        alertViewModel = this.mAlertViewModel;
                        if (alertViewModel == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mAlertViewModel");
                        }

                        // The last two arguments are left to their default values (mask 12)
                        EventsDialogFragment eventsFragment = companion.newInstance(projectId, alertViewModel.getSelectedEvent(), null, true);
                        // Targeting this fragment with code 105 ties the dialog to the same
                        // request code that sendEventToAlert uses.
                        eventsFragment.setTargetFragment(this, 105);
                        eventsFragment.setEventListener(this);
                        FragmentManager manager = this.getFragmentManager();
                        Intrinsics.checkNotNull(manager);
                        eventsFragment.show(manager, "EventsFragment");
                    } else {
                        Toast.makeText(this.getContext(), R.string.alert_no_app_selected, Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                // requestCode stays -1 for a tap on any view not matched below, or when the
                // interval is tapped with no metric chosen, and -1 means no bottom sheet is shown.
                int requestCode = -1;
                String[] titles = null;
                String[] values = null;
                AlertLabels labels = AlertLabels.instance;
                SelectorView metricSelector = this.mMetricSelector;
                if (metricSelector == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mMetricSelector");
                }

                // The metric selector has its own branch at the end; every other selector is
                // matched in this chain, in order: evaluation type (101), comparison type (102),
                // interval (103).
                if (!Intrinsics.areEqual(view, metricSelector)) {
                    selector = this.mEvaluationTypeSelector;
                    if (selector == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mEvaluationTypeSelector");
                    }

                    if (Intrinsics.areEqual(view, selector)) {
                        titles = labels.getEvaluationTypes();
                        values = labels.getEvaluationTypeValues();
                        requestCode = 101;
                    } else {
                        selector = this.mComparisonTypeSelector;
                        if (selector == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mComparisonTypeSelector");
                        }

                        if (Intrinsics.areEqual(view, selector)) {
                            titles = labels.getComparisonTypes();
                            values = labels.getComparisonTypeValues();
                            requestCode = 102;
                        } else {
                            selector = this.mIntervalSelector;
                            if (selector == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mIntervalSelector");
                            }

                            if (Intrinsics.areEqual(view, selector)) {
                                alertViewModel = this.mAlertViewModel;
                                if (alertViewModel == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("mAlertViewModel");
                                }

                                // The metric value is read as the second value of the
                                // eventNameErrorLive triple, the same stream that draws the metric
                                // selector.
                                Triple<String, String, Boolean> metricState = (Triple) alertViewModel.getEventNameErrorLive().getValue();
                                String metricValue;
                                if (metricState != null) {
                                    metricValue = metricState.getSecond();
                                } else {
                                    metricValue = null;
                                }

                                if (metricValue != null) {
                                    // The chosen metric's position in the metric value array
                                    // selects its group in getMetricTimeTypeGroups, and the group
                                    // decides which interval options are offered.
                                    int index = ArraysKt.indexOf(labels.getMetricValues(), metricValue);
                                    // Group 3 offers every time type; any other group offers only
                                    // the slice from index 1 to 2 inclusive, so a four-entry list
                                    // with items A, B, C and D is cut down to B and C.
                                    if (labels.getMetricTimeTypeGroups()[index] == 3) {
                                        titles = labels.getTimeTypes();
                                        values = labels.getTimeTypeValues();
                                    } else {
                                        // Only the interval options at positions 1..2 apply to this metric
                                        titles = ArraysKt.sliceArray(labels.getTimeTypes(), new IntRange(1, 2));
                                        values = ArraysKt.sliceArray(labels.getTimeTypeValues(), new IntRange(1, 2));
                                    }

                                    requestCode = 103;
                                } else {
                                    // Without a chosen metric the interval choices cannot be
                                    // worked out, so the user is told and no sheet is opened.
                                    Toast.makeText(this.getContext(), R.string.alert_no_metric_selected, Toast.LENGTH_SHORT).show();
                                    values = null;
                                    requestCode = -1;
                                }
                            }
                        }
                    }
                } else {
                    titles = labels.getMetricNames();
                    values = labels.getMetricValues();
                    requestCode = 100;
                }

                // The titles and values arrays must be set on every path that set a real request
                // code, and each not-null check enforces that before the sheet is built.
                if (requestCode != -1) {
                    AlertBottomSheetDialogFragment.Factory factory = AlertBottomSheetDialogFragment.FACTORY;
                    Intrinsics.checkNotNull(titles);
                    Intrinsics.checkNotNull(values);
                    AlertBottomSheetDialogFragment fragment = factory.newInstance(titles, values);
                    // The request code given to the target fragment comes back in
                    // onActivityResult, where it tells onFieldChanged which field the choice
                    // belongs to, for example 100 for a metric picked from the sheet.
                    fragment.setTargetFragment(this, requestCode);
                    FragmentManager manager = this.getFragmentManager();
                    Intrinsics.checkNotNull(manager);
                    fragment.show(manager, "BottomSheet");
                }
            }
        }

    }

    public final TextInputEditText getAlertNameEditText() {
        TextInputEditText editText = this.mAlertNameEditText;
        if (editText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAlertNameEditText");
        }

        return editText;
    }

    public final TextInputLayout getAlertNameLayout() {
        TextInputLayout layout = this.mAlertNameLayout;
        if (layout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAlertNameLayout");
        }

        return layout;
    }

    /**
     * Passes a picker's choice to the view model under the request code it was opened with; event
     * choices arrive through onEventChanged instead.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, so a dismissed sheet leaves the field
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            String selectedValue = null;
            String selectedTitle;
            // A null Intent gives null for both title and value, which are still forwarded along
            // with the request code.
            if (data != null) {
                selectedTitle = data.getStringExtra("SelectedTitle");
            } else {
                selectedTitle = null;
            }

            if (data != null) {
                selectedValue = data.getStringExtra("SelectedValue");
            }

            AlertViewModel alertViewModel = this.mAlertViewModel;
            if (alertViewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mAlertViewModel");
            }

            alertViewModel.onFieldChanged(requestCode, selectedTitle, selectedValue, null);
        }

    }

    public final SelectorView getAppSelector() {
        SelectorView selector = this.mAppSelector;
        if (selector == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAppSelector");
        }

        return selector;
    }

    /**
     * When the action id equals 6, clearing focus ends editing and starts validation through
     * onFocusChange.
     */
    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        if (actionId == 6 && textView != null) {
            textView.clearFocus();
        }

        // Returning false leaves the editor action to the default handling as well.
        return false;
    }

    /**
     * Runs only when a field loses focus and sends that field's current text, or null if it has
     * none, to the view model's matching validation method.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            EditText editText = this.mAlertNameEditText;
            if (editText == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mAlertNameEditText");
            }

            String value;
            AlertViewModel alertViewModel;
            Editable text;
            // The alert name field is validated through validateProjectId, and the result is drawn
            // by the projectErrorLive observer.
            if (Intrinsics.areEqual(v, editText)) {
                alertViewModel = this.mAlertViewModel;
                if (alertViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mAlertViewModel");
                }

                editText = this.mAlertNameEditText;
                if (editText == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mAlertNameEditText");
                }

                text = editText.getText();
                value = null;
                if (text != null) {
                    value = text.toString();
                }

                alertViewModel.validateProjectId(value);
            } else {
                editText = this.mThresholdEditText;
                if (editText == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mThresholdEditText");
                }

                if (Intrinsics.areEqual(v, editText)) {
                    alertViewModel = this.mAlertViewModel;
                    if (alertViewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mAlertViewModel");
                    }

                    editText = this.mThresholdEditText;
                    if (editText == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mThresholdEditText");
                    }

                    text = editText.getText();
                    value = null;
                    if (text != null) {
                        value = text.toString();
                    }

                    // The validation result comes back through thresholdValueLive, which resets
                    // the field's text and error state.
                    alertViewModel.validateThreshold(value);
                } else {
                    editText = this.mSuppressionRangeEditText;
                    if (editText == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mSuppressionRangeEditText");
                    }

                    if (Intrinsics.areEqual(v, editText)) {
                        alertViewModel = this.mAlertViewModel;
                        if (alertViewModel == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mAlertViewModel");
                        }

                        editText = this.mSuppressionRangeEditText;
                        if (editText == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mSuppressionRangeEditText");
                        }

                        text = editText.getText();
                        value = null;
                        if (text != null) {
                            value = text.toString();
                        }

                        // A view that matches none of the three fields is ignored.
                        alertViewModel.validateSuppressionRange(value);
                    }
                }
            }
        }

    }

    /**
     * The anonymous observers reach the private rendering methods only through these static
     * forwarders, which pass the fragment instance explicitly.
     */
    public static final void showThresholdState(CreateAlertFragmentV2 $this, TextInputLayout layout, TextInputEditText editText, Pair viewState, String error) {
        $this.applyThresholdState(layout, editText, viewState, error);
    }

    public static final void showAlertNameState(CreateAlertFragmentV2 $this, TextInputLayout layout, TextInputEditText editText, Triple viewState, String error) {
        $this.applyAlertNameState(layout, editText, viewState, error);
    }

    public static final void showSelectorState(CreateAlertFragmentV2 $this, SelectorView selector, Triple viewState, String hint) {
        $this.applySelectorState(selector, viewState, hint);
    }

    /**
     * Gives the metric observer the alert view model, throwing if onAttach has not created it yet.
     */
    public static final AlertViewModel viewModelOf(CreateAlertFragmentV2 $this) {
        AlertViewModel alertViewModel = $this.mAlertViewModel;
        if (alertViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAlertViewModel");
        }

        return alertViewModel;
    }

    /**
     * Used by the create and update observers to switch the loading look on and off.
     */
    public static final void setLoadingFromStatus(CreateAlertFragmentV2 $this, boolean isLoading) {
        $this.setLoadingState(isLoading);
    }

    /**
     * Has no members beyond its constructors; the public one takes an unused marker argument and
     * delegates to the private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
