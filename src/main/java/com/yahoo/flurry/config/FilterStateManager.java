/*
 * Keeps the user's current filter selection for dashboards and reports, and turns it into
 * SelectedFiltersData objects. Filter options are registered by type and then looked up by
 * dashboard id or by report table. buildFilterData combines the chosen option with stored
 * contexts, saved filter entries, timestamps and the remembered breakout dimension. saveFilters
 * writes the chosen contexts to the database on a background thread and copies timestamps, filters
 * and breakout back into the fields, so the next build starts from them. selectCompany and reset
 * clear that state; userData must be set before either build method, and both throw when it is
 * null.
 */
package com.yahoo.flurry.config;

import com.yahoo.flurry.R;
import android.app.Application;

import io.reactivex.rxjava3.core.Flowable;
import kotlin.Unit;
import com.yahoo.flurry.database.FlappyDatabase;
import com.yahoo.flurry.entity.FilterContext;
import com.yahoo.flurry.model.config.ContextSelectionMode;
import com.yahoo.flurry.model.config.ContextType;
import com.yahoo.flurry.model.config.FilterDimension;
import com.yahoo.flurry.model.config.FilterOption;
import com.yahoo.flurry.model.config.SelectedFiltersData;
import com.yahoo.flurry.model.dashboard.CustomDashboardDimension;
import com.yahoo.flurry.model.dashboard.CustomDashboardFilter;
import com.yahoo.flurry.model.dashboard.CustomDashboardFilterGroup;
import com.yahoo.flurry.model.dashboard.Dashboard;
import com.yahoo.flurry.model.dashboard.FilterItem;
import com.yahoo.flurry.model.dashboard.ReportDefinition;
import com.yahoo.flurry.model.metric.FilterEntry;
import com.yahoo.flurry.model.metric.FilterEntryAndValues;
import com.yahoo.flurry.model.user.Platform;
import com.yahoo.flurry.model.user.UserCompany;
import com.yahoo.flurry.model.user.UserData;
import com.yahoo.flurry.model.user.UserProject;
import com.yahoo.flurry.model.user.UserProjectGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Callable;

public final class FilterStateManager {
    private final FlappyDatabase database;
    private final Application app;

    /**
     * Null until setUserData is called, and set back to null by reset. Most methods skip their
     * UserData updates while it is null, but buildFilterData, buildProjectFilterData and
     * applyContexts throw instead.
     */
    private UserData userData;
    /**
     * Holds every background subscription started here, so reset can cancel pending database work
     * in one call.
     */
    private final io.reactivex.rxjava3.disposables.CompositeDisposable disposables;
    /**
     * Stays null until saveFilters stores a non-realtime selection; buildFilterData passes it to
     * setTimestamps for non-realtime builds.
     */
    private Long startTimestamp;
    private Long endTimestamp;
    /**
     * Realtime dashboards keep their own time range, so switching between realtime and historical
     * views does not overwrite the other range.
     */
    private Long realtimeStartTimestamp;
    private Long realtimeEndTimestamp;
    /**
     * The last saved filter entries, keyed by dimension id; applyContexts copies only the keys
     * that the current option also lists as a filter dimension.
     */
    private HashMap<String, FilterEntryAndValues> filterMap = new HashMap();
    /**
     * Passed unchanged into each context-based build and replaced by saveFilters; selectCompany
     * and reset empty it.
     */
    private Map<String, HashMap<String, String>> filterDimensionToIdToNameMap = new LinkedHashMap();
    /**
     * The last saved breakout; applyBreakoutDimensions reapplies it only when the current option
     * offers breakouts and lists this dimension.
     */
    private FilterDimension breakoutDimension;
    /**
     * Cleared only by reset; selectCompany leaves it as it is.
     */
    private DashboardCache filterCache = new DashboardCache();
    /**
     * Filled by registerFilterOptions; both getFilterOptionForDashboard and getFilterOptionForType
     * read from it.
     */
    private HashMap<String, FilterOption> filterOptionsByType = new HashMap();

    public FilterStateManager(FlappyDatabase database, Application app) {
        this.database = database;
        this.app = app;
        this.disposables = new io.reactivex.rxjava3.disposables.CompositeDisposable();
    }

    /**
     * Reads the company's stored context rows on an IO thread and adds them to userData, grouped
     * by type. A COMPANY row adds the company's own id, not the row's context id. Group ids and
     * app ids are gathered first and then added with one call per type, and those two calls run
     * even when their lists are empty. The result is handled on an IO thread as well, so userData
     * changes off the main thread.
     */
    private final void loadContexts(final UserCompany company) {
        io.reactivex.rxjava3.disposables.Disposable disposable = Flowable.fromCallable(new Callable<List<? extends FilterContext>>() {
            public final List<FilterContext> call() {
                return FilterStateManager.this.database.contextDao().getFiltersForCompany(company.getId());
            }
        }).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
        .observeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .subscribe(new io.reactivex.rxjava3.functions.Consumer<List<? extends FilterContext>>() {
                    public final void accept(List<? extends FilterContext> list) {
                        ArrayList<String> appGroupIds = new ArrayList();
                        ArrayList<String> appIds = new ArrayList();
                        Iterator rowIterator = ((Iterable)list).iterator();

                        while(rowIterator.hasNext()) {
                            FilterContext contextRow = (FilterContext)rowIterator.next();
                            if (contextRow.getContextType() == ContextType.COMPANY) {
                                UserData data = FilterStateManager.this.userData;
                                if (data != null) {
                                    data.addContexts(ContextType.COMPANY, kotlin.collections.CollectionsKt.listOf(new String[]{company.getId()}));
                                }
                            }

                            if (contextRow.getContextType() == ContextType.APPGROUP) {
                                appGroupIds.add(contextRow.getContextId());
                            }

                            if (contextRow.getContextType() == ContextType.APP) {
                                appIds.add(contextRow.getContextId());
                            }
                        }

                        UserData data = FilterStateManager.this.userData;
                        if (data != null) {
                            data.addContexts(ContextType.APPGROUP, appGroupIds);
                        }

                        data = FilterStateManager.this.userData;
                        if (data != null) {
                            data.addContexts(ContextType.APP, appIds);
                        }

                    }
                }, new io.reactivex.rxjava3.functions.Consumer<Throwable>() {
                    public final void accept(Throwable t) {
                        timber.log.Timber.i("Error in getting context list from database data. Throwable = " + t);
                        UserData data = FilterStateManager.this.userData;
                        if (data != null) {
                            data.addContexts(ContextType.COMPANY, kotlin.collections.CollectionsKt.listOf(new String[]{company.getId()}));
                        }

                    }
                });
        this.disposables.add(disposable);
    }

    // Fills in a null filter map when bit 4 of the mask marks it as omitted.
    public static SelectedFiltersData buildFilterDataWithDefaults$default(FilterStateManager manager, Dashboard dashboard, ReportDefinition report, HashMap savedFilterMap, int mask, Object marker) {
        // The marker argument and any other mask bits are never read; the call always goes on to
        // buildFilterData.
        if ((mask & 4) != 0) {
            savedFilterMap = (HashMap)null;
        }

        return manager.buildFilterData(dashboard, report, savedFilterMap);
    }

    /**
     * Writes the selected company to the database on an IO thread; success and failure are only
     * logged, and nothing waits for the write to finish.
     */
    private final void syncCompanySelection(final UserCompany company) {
        io.reactivex.rxjava3.disposables.Disposable disposable = Flowable.fromCallable(new Callable<Unit>() {
            public final Unit call() {
                FilterStateManager.this.database.companyDao().insert(company);
                return Unit.INSTANCE;
            }
        }).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()).observeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()).subscribe(new io.reactivex.rxjava3.functions.Consumer<Unit>() {
            public final void accept(Unit t) {
                timber.log.Timber.i("Select the company \"" + company + "\" successfully in database");
            }
        }, new io.reactivex.rxjava3.functions.Consumer<Throwable>() {
            public final void accept(Throwable t) {
                timber.log.Timber.i("Error in selecting the company \"" + company + "\" in database. Throwable = " + t);
            }
        });
        this.disposables.add(disposable);
    }

    /**
     * Turns the filter groups of a custom report into filter values on filterData. Every item in
     * every group is applied, so items from different groups all end up in the same
     * SelectedFiltersData. A report with no filters leaves filterData as it is.
     */
    private final void applyCustomFilters(SelectedFiltersData filterData, ReportDefinition report) {
        CustomDashboardFilter customFilters = report.getFilters();
        if (customFilters != null) {
            CustomDashboardFilterGroup[] filterGroups;
            int groupCount = (filterGroups = customFilters.getFilterGroups()).length;

            for(int groupIndex = 0; groupIndex < groupCount; ++groupIndex) {
                CustomDashboardFilterGroup group = filterGroups[groupIndex];
                Iterator itemIterator = group.getFilterItems().iterator();

                while(itemIterator.hasNext()) {
                    FilterItem item = (FilterItem)itemIterator.next();
                    String operator = item.getOperatorString();
                    FilterEntry entry = new FilterEntry(item.getId(), item.getField(), operator);
                    // Values are collected as strings in a set, so repeated values collapse into
                    // one.
                    HashSet values = new HashSet();
                    Iterator valueIterator = item.getValues().iterator();

                    while(true) {
                        while(valueIterator.hasNext()) {
                            Object value = valueIterator.next();
                            if (value instanceof String) {
                                values.add(value);
                            } else if (value instanceof Double) {
                                values.add(String.valueOf((int)((Number)value).doubleValue()));
                            } else if (value instanceof Integer) {
                                values.add(value.toString());
                            } else {
                                values.add(value.toString());
                            }
                        }

                        // Items keyed "app" select projects through updateProjectsMap. Every other
                        // item becomes an entry whose operator is "in", in place of the item's own
                        // operator string.
                        if (Objects.equals(entry.getKey(), "app")) {
                            filterData.updateProjectsMap(values);
                        } else {
                            entry = new FilterEntry(item.getId(), item.getField(), "in");
                            filterData.setFilterValue(new FilterEntryAndValues(entry, values), new HashMap());
                        }
                        // The loop around this block runs only once; the break leaves it after the
                        // item's values are handled.
                        break;
                    }
                }
            }
        }

    }

    /**
     * Stores each option under its option type; a later option with the same type replaces the
     * earlier one.
     */
    public final void registerFilterOptions(List<FilterOption> filterOptions) {
        Iterator optionIterator = ((Iterable)filterOptions).iterator();

        while(optionIterator.hasNext()) {
            FilterOption option = (FilterOption)optionIterator.next();
            this.filterOptionsByType.put(option.getOptionType(), option);
        }

    }

    /**
     * Clears the selection, the user data and the cached dashboards, and cancels pending
     * background work. CompositeDisposable.clear disposes its current subscriptions but stays
     * usable, so later saves and loads can still add to it.
     */
    public final void reset() {
        UserData data = this.userData;
        if (data != null) {
            data.clear();
        }

        this.userData = null;
        this.startTimestamp = null;
        this.endTimestamp = null;
        this.realtimeStartTimestamp = null;
        this.realtimeEndTimestamp = null;
        this.filterMap.clear();
        this.filterDimensionToIdToNameMap.clear();
        this.breakoutDimension = null;
        this.filterCache.clear();
        if (!this.disposables.isDisposed()) {
            this.disposables.clear();
        }

    }

    public final DashboardCache getFilterCache() {
        return this.filterCache;
    }

    /**
     * Builds the label shown for a selected context. For COMPANY with 5 projects, the result is
     * the ALL_APPS title, a space, and the number_of_apps plural for 5. For APPGROUP it is the
     * group name followed by the plural for the group's project count; a missing group or project
     * list counts as 0. For APP it is the project name, or an empty string when the user data, the
     * project or its name is missing.
     */
    public final String getContextLabel(String key, ContextType contextType) {
        String label;
        int size;
        switch(contextType) {
            case COMPANY:
                UserData companyData = this.userData;
                UserCompany company = null;
                if (companyData != null) {
                    company = companyData.getSelectedCompany();
                }

                if (company != null) {
                    size = company.getProjectCount();
                } else {
                    size = 0;
                }

                label = Platform.Companion.titleOf(Platform.ALL_APPS) + " " + this.app.getResources().getQuantityString(R.plurals.number_of_apps, size, Integer.valueOf(size));
                break;
            case APPGROUP:
                UserData groupData = this.userData;
                UserProjectGroup group;
                if (groupData != null) {
                    group = groupData.getProjectGroup(key);
                } else {
                    group = null;
                }

                size = 0;
                if (group != null) {
                    List projects = group.getProjects();
                    if (projects != null) {
                        size = projects.size();
                    }
                }

                StringBuilder builder = new StringBuilder();
                // When the group is not found, StringBuilder appends the text "null" in place of
                // the name.
                label = group != null ? group.getName() : null;
                label = builder.append(label).append(" ").append(this.app.getResources().getQuantityString(R.plurals.number_of_apps, size, Integer.valueOf(size))).toString();
                break;
            case APP:
                UserData projectData = this.userData;
                if (projectData != null) {
                    UserProject project = projectData.getProject(key);
                    if (project != null) {
                        String name = project.getName();
                        if (name != null) {
                            label = name;
                            break;
                        }
                    }
                }

                label = "";
                break;
            default:
                throw new kotlin.NoWhenBranchMatchedException();
        }

        return label;
    }

    /**
     * Maps fixed dashboard ids to registered option types. Any id not listed here falls back to
     * "appActivity". The result is null when no option of that type has been registered.
     */
    public final FilterOption getFilterOptionForDashboard(int dashboardId) {
        FilterOption option;
        switch(dashboardId) {
            case -300:
                option = (FilterOption)this.filterOptionsByType.get("eventDetails");
                break;
            case -201:
                option = (FilterOption)this.filterOptionsByType.get("companyActivity");
                break;
            case -203:
                option = (FilterOption)this.filterOptionsByType.get("events");
                break;
            case -202:
                option = (FilterOption)this.filterOptionsByType.get("appActivity");
                break;
            case -102:
                option = (FilterOption)this.filterOptionsByType.get("realtimeCrash");
                break;
            case -101:
                option = (FilterOption)this.filterOptionsByType.get("realtimeUsage");
                break;
            case -204:
                option = (FilterOption)this.filterOptionsByType.get("historical");
                break;
            default:
                option = (FilterOption)this.filterOptionsByType.get("appActivity");
        }

        return option;
    }

    /**
     * The hash switch is followed by an equals check, so only the exact strings "realtime" and
     * "appEvent" select their options. A null or any other report type falls back to
     * "appActivity".
     */
    public final FilterOption getFilterOptionForType(String reportType) {
        byte match = -1;
        FilterOption option;
        if (reportType != null) {
            switch(reportType.hashCode()) {
                case -859198101:
                    if (reportType.equals("realtime")) {
                        match = 0;
                    }
                    break;
                case 1143878905:
                    if (reportType.equals("appEvent")) {
                        match = 1;
                    }
            }
        }

        switch(match) {
            case 0:
                option = (FilterOption)this.filterOptionsByType.get("realtimeUsage");
                break;
            case 1:
                option = (FilterOption)this.filterOptionsByType.get("eventDetails");
                break;
            default:
                option = (FilterOption)this.filterOptionsByType.get("appActivity");
        }

        return option;
    }

    public final UserData getUserData() {
        return this.userData;
    }

    public final boolean hasUserData() {
        return this.userData != null;
    }

    /**
     * Builds the filter state for a dashboard, or for one of its reports when a report is given.
     * The report's flags take priority over the dashboard's. Throws when userData is null.
     */
    public final SelectedFiltersData buildFilterData(Dashboard dashboard, ReportDefinition report, HashMap<String, FilterEntryAndValues> savedFilterMap) {
        boolean isRealtime;

        UserData data = this.userData;
        Objects.requireNonNull(data);
        data.getSelectedCompany();
        if (report != null) {
            isRealtime = report.isRealtime();
        } else {
            isRealtime = dashboard.isRealtime();
        }

        boolean isCustom = report != null ? report.isCustom() : dashboard.isCustomDashboard();
        // Custom reports choose their option by data table through getFilterOptionForType.
        // Everything else chooses by dashboard id, even when a non-custom report is given.
        FilterOption filterOptions = report != null && report.isCustom() ? this.getFilterOptionForType(report.druidTable()) : this.getFilterOptionForDashboard(dashboard.getId());
        // Both timestamps start at the current instant; setTimestamps below then receives the
        // stored range, which may still be null.
        SelectedFiltersData filterData = new SelectedFiltersData(new HashMap(), new HashMap(), org.threeten.bp.Instant.now().toEpochMilli(), org.threeten.bp.Instant.now().toEpochMilli(), 0L, null, filterOptions, isRealtime);
        // Custom reports take their contexts and filters only from the report definition; the
        // stored contexts and the filterMap are not used on that path.
        if (report != null && report.isCustom()) {
            this.applyCustomFilters(filterData, report);
        } else {
            this.applyContexts(dashboard, filterData);
        }


        // Saved entries are applied after the report or context filters, each with a fresh empty
        // name map.
        if (savedFilterMap != null) {
            Iterator<Map.Entry<String, FilterEntryAndValues>> entryIterator = savedFilterMap.entrySet().iterator();

            while(entryIterator.hasNext()) {
                Map.Entry<String, FilterEntryAndValues> entry = entryIterator.next();
                filterData.setFilterValue(entry.getValue(), new HashMap());
            }
        }


        if (isRealtime) {
            filterData.setTimestamps(realtimeStartTimestamp, realtimeEndTimestamp, report);
        } else {
            filterData.setTimestamps(startTimestamp, endTimestamp, report);
        }

        // The breakout is decided last, once the option and the report are both known.
        this.applyBreakoutDimensions(filterOptions, isCustom, filterData, report);
        return filterData;
    }

    /**
     * Builds filter state for exactly one app over the given range. No stored contexts, saved
     * filters or breakout are applied. Throws when userData is null.
     */
    public final SelectedFiltersData buildProjectFilterData(UserProject project, Dashboard dashboard, long startTimestamp, long endTimestamp) {
        UserData data = this.userData;
        Objects.requireNonNull(data);
        FilterOption filterOptions = this.getFilterOptionForDashboard(dashboard.getId());
        SelectedFiltersData filterData = new SelectedFiltersData(new HashMap(), new HashMap(), org.threeten.bp.Instant.now().toEpochMilli(), org.threeten.bp.Instant.now().toEpochMilli(), 0L, null, filterOptions, dashboard.isRealtime());
        data.getSelectedCompany();
        filterData.getProjectMap().put(project.getId(), ContextType.APP);
        filterData.setStartTimestamp(startTimestamp);
        filterData.setEndTimestamp(endTimestamp);
        return filterData;
    }

    /**
     * Switching company first empties the contexts and then adds only the new company's id, so the
     * selection is usable at once. It also drops every stored filter, breakout and time range. The
     * asynchronous loadContexts then adds the contexts saved for this company; the database write
     * from syncCompanySelection runs in parallel and is not awaited.
     */
    public final void selectCompany(UserCompany company) {
        UserData data = this.userData;
        if (data != null) {
            data.selectCompany(company);
        }

        this.syncCompanySelection(company);
        data = this.userData;
        if (data != null) {
            data.clearContexts();
        }
        data = this.userData;
        if (data != null) {
            data.addContexts(ContextType.COMPANY, kotlin.collections.CollectionsKt.listOf(new String[]{company.getId()}));
        }

        this.filterMap.clear();
        this.filterDimensionToIdToNameMap.clear();
        this.breakoutDimension = null;
        this.startTimestamp = null;
        this.endTimestamp = null;
        this.realtimeStartTimestamp = null;
        this.realtimeEndTimestamp = null;
        this.loadContexts(company);
    }

    public final void setUserData(UserData userData) {
        this.userData = userData;
    }

    /**
     * First matches each non-date dimension of the report against the option's breakout
     * dimensions, one dimension at a time. Each match calls setBreakoutDimension, so a later match
     * replaces an earlier one: with report dimensions [event, country] and both offered, country
     * remains. For an "eventDetails" option, a dimension with id "event" also sets the special
     * event dimension before the list is searched. The stored breakout is applied last and
     * overrides all of these, but only on non-custom builds whose option allows breakouts and
     * lists that dimension.
     */
    public final void applyBreakoutDimensions(FilterOption filterOption, boolean customDashboard, SelectedFiltersData filterData, ReportDefinition report) {
        CustomDashboardDimension[] dimensions = report != null ? report.getDimensions() : null;

        if (dimensions != null && dimensions.length != 0) {
            int count = dimensions.length;

            for(int index = 0; index < count; ++index) {
                CustomDashboardDimension dimension = dimensions[index];
                if (!dimension.isDateTimeDimension()) {
                    List breakoutDimensions = filterOption != null ? filterOption.getBreakoutDimensions() : null;
                    if (Objects.equals(filterOption != null ? filterOption.getOptionType() : null, "eventDetails") && Objects.equals(dimension.getId(), "event")) {
                        filterData.setBreakoutDimension(FilterDimension.CREATOR.createEventDimension());
                    }

                    if (breakoutDimensions != null) {
                        Iterator breakoutIterator = ((Iterable)breakoutDimensions).iterator();

                        while(breakoutIterator.hasNext()) {
                            FilterDimension breakoutDimension = (FilterDimension)breakoutIterator.next();
                            if (Objects.equals(dimension.getId(), breakoutDimension.getId())) {
                                filterData.setBreakoutDimension(breakoutDimension);
                                // Only the first breakout dimension with a matching id is used for
                                // each report dimension.
                                break;
                            }
                        }
                    }
                }
            }
        }

        if (filterOption != null && filterOption.getBreakout() && kotlin.collections.CollectionsKt.contains(filterOption.getBreakoutDimensions(), this.breakoutDimension) && !customDashboard) {
            filterData.setBreakoutDimension(this.breakoutDimension);
        }

    }

    /**
     * Fills filterData's project map from the contexts stored in userData for each context type
     * the option allows; COMPANY is used when the option lists none. It then copies the stored
     * filters that the option supports, and passes the name map through. Throws when userData is
     * null.
     */
    public final void applyContexts(Dashboard dashboard, SelectedFiltersData filterData) {
        UserData data = this.userData;
        Objects.requireNonNull(data);
        UserCompany company = data.getSelectedCompany();
        FilterOption filterOptions = filterData.getFilterOptions();
        List contextTypes = filterOptions != null && filterOptions.getFilterContext() != null ? filterOptions.getFilterContext().getContextTypes() : null;
        List contextFilters = contextTypes != null ? contextTypes : kotlin.collections.CollectionsKt.listOf(new ContextType[]{ContextType.COMPANY});
        Iterator typeIterator = contextFilters.iterator();

        boolean hasCompanyContexts = false;
        boolean hasProjectContexts = false;

        while(typeIterator.hasNext()) {
            ContextType contextType = (ContextType)typeIterator.next();
            ArrayList contextIds;
            switch(contextType) {
                case COMPANY:
                    contextIds = data.getContexts(ContextType.COMPANY);
                    if (contextIds != null && !contextIds.isEmpty()) {
                        Iterator idIterator = ((Iterable)contextIds).iterator();

                        while(idIterator.hasNext()) {
                            String contextId = (String)idIterator.next();
                            Map projectMap = filterData.getProjectMap();
                            projectMap.put(contextId, ContextType.COMPANY);
                            hasCompanyContexts = true;
                        }
                    }
                    break;
                case APPGROUP:
                    contextIds = data.getContexts(ContextType.APPGROUP);
                    if (contextIds != null && !contextIds.isEmpty()) {
                        Iterator idIterator = ((Iterable)contextIds).iterator();

                        while(idIterator.hasNext()) {
                            String contextId = (String)idIterator.next();
                            Map projectMap = filterData.getProjectMap();
                            projectMap.put(contextId, ContextType.APPGROUP);
                            hasProjectContexts = true;
                        }
                    }
                    break;
                case APP:
                    contextIds = data.getContexts(ContextType.APP);
                    if (contextIds != null && !contextIds.isEmpty()) {
                        Iterator idIterator = ((Iterable)contextIds).iterator();

                        while(idIterator.hasNext()) {
                            String contextId = (String)idIterator.next();
                            Map projectMap = filterData.getProjectMap();
                            projectMap.put(contextId, ContextType.APP);
                            hasProjectContexts = true;
                        }
                    }
            }
        }

        // When the company and narrower groups or apps are both selected, the company id is
        // removed so the narrower selection applies. For example {company, group1} becomes
        // {group1}.
        if (hasCompanyContexts && hasProjectContexts) {
            filterData.getProjectMap().remove(company.getId());
        }

        // Nothing selected falls back to the default context from userData; this throws when
        // userData or that default is null.
        if (filterData.getProjectMap().isEmpty()) {
            UserData currentData = this.userData;
            kotlin.Pair defaultPair = currentData != null ? currentData.getDefaultContext(filterData.getFilterOptions()) : null;
            Objects.requireNonNull(defaultPair);
            filterData.getProjectMap().put((String)defaultPair.getFirst(), (ContextType)defaultPair.getSecond());
        }

        filterOptions = filterData.getFilterOptions();
        ContextSelectionMode selectionMode = filterOptions != null && filterOptions.getFilterContext() != null ? filterOptions.getFilterContext().getContextSelectionMode() : null;
        // In single selection mode only the first key and the first value of the project map are
        // kept, so a map holding several contexts shrinks to one entry.
        if (selectionMode == ContextSelectionMode.SINGLE && !filterData.getProjectMap().isEmpty()) {
            Set keys = filterData.getProjectMap().keySet();
            String contextId = (String)kotlin.collections.CollectionsKt.first(keys);
            Collection values = filterData.getProjectMap().values();
            ContextType contextType = (ContextType)kotlin.collections.CollectionsKt.first(values);
            filterData.getProjectMap().clear();
            filterData.getProjectMap().put(contextId, contextType);
        }

        // Stored filters go through only when the option lists a dimension with the same id. For
        // example, stored {country, device} with option dimensions [country] copies country and
        // logs that device was filtered out.
        Iterator<Map.Entry<String, FilterEntryAndValues>> entryIterator = this.filterMap.entrySet().iterator();

        while(entryIterator.hasNext()) {
            Map.Entry<String, FilterEntryAndValues> filterEntryEntry = entryIterator.next();
            FilterOption currentOptions = filterData.getFilterOptions();
            List filterDimensions = currentOptions != null ? currentOptions.getFilterDimensions() : null;
            FilterDimension matchedDimension = null;
            if (filterDimensions != null) {
                Iterator dimensionIterator = ((Iterable)filterDimensions).iterator();

                while(dimensionIterator.hasNext()) {
                    FilterDimension dimension = (FilterDimension)dimensionIterator.next();
                    if (Objects.equals(dimension.getId(), filterEntryEntry.getKey())) {
                        matchedDimension = dimension;
                        break;
                    }
                }
            }

            if (matchedDimension != null) {
                filterData.getFilterMap().put(filterEntryEntry.getKey(), filterEntryEntry.getValue());
            } else {
                timber.log.Timber.i("Filtering out " + (String)filterEntryEntry.getKey() + " for dashboard " + dashboard.getName());
            }
        }

        filterData.setFilterDimensionToIdToNameMap(this.filterDimensionToIdToNameMap);
    }

    /**
     * Replaces the stored context rows of this company for each context type the option allows,
     * COMPANY when it lists none. For every type, the old rows are deleted and one row is inserted
     * for each project-map entry of that type, and those ids are added to userData. This runs on
     * an IO thread, and onComplete is invoked on the main thread once it has finished.
     */
    public final void saveFilters(final UserCompany company, final SelectedFiltersData filterData, final kotlin.jvm.functions.Function0<Unit> onComplete) {
        io.reactivex.rxjava3.disposables.Disposable disposable = Flowable.fromCallable(new Callable<Unit>() {

            public final Unit call() {
                FilterOption filterOptions = filterData.getFilterOptions();
                List contextTypes = filterOptions != null && filterOptions.getFilterContext() != null ? filterOptions.getFilterContext().getContextTypes() : null;
                List savedTypes = contextTypes != null ? contextTypes : kotlin.collections.CollectionsKt.listOf(new ContextType[]{ContextType.COMPANY});
                Iterator typeIterator = savedTypes.iterator();

                while(typeIterator.hasNext()) {
                    final ContextType contextType = (ContextType)typeIterator.next();
                    // The delete comes before the inserts, so contexts removed from the selection
                    // do not stay in the database.
                    database.contextDao().deleteFilter(company.getId(), contextType);
                    final ArrayList contextIds = new ArrayList();
                    LinkedHashMap filteredProjects = new LinkedHashMap();
                    Iterator entryIterator = ((Map)filterData.getProjectMap()).entrySet().iterator();

                    while(entryIterator.hasNext()) {
                        Map.Entry projectEntry = (Map.Entry)entryIterator.next();
                        // Entries are compared by enum identity, so each pass writes only the
                        // entries of the current context type.
                        if (projectEntry.getValue() == contextType) {
                            filteredProjects.put(projectEntry.getKey(), projectEntry.getValue());
                        }
                    }

                    entryIterator = ((Map)filteredProjects).entrySet().iterator();

                    while(entryIterator.hasNext()) {
                        Map.Entry projectEntry = (Map.Entry)entryIterator.next();
                        final FilterContext contextRow = new FilterContext(company.getId(), (ContextType)projectEntry.getValue(), (String)projectEntry.getKey());
                        database.contextDao().insert(contextRow);
                        contextIds.add(projectEntry.getKey());
                    }

                    UserData data = userData;
                    if (data != null) {
                        data.addContexts(contextType, contextIds);
                    }
                }

                return Unit.INSTANCE;
            }
        }).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()).observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.rxjava3.functions.Consumer<Unit>() {
            public final void accept(Unit t) {
                onComplete.invoke();
            }
        });
        this.disposables.add(disposable);
        // These fields are updated at once on the calling thread, before the database work has
        // finished. Realtime and historical ranges are stored separately.
        if (filterData.isRealtime()) {
            this.realtimeStartTimestamp = filterData.getStartTimestamp();
            this.realtimeEndTimestamp = filterData.getEndTimestamp();
        } else {
            this.startTimestamp = filterData.getStartTimestamp();
            this.endTimestamp = filterData.getEndTimestamp();
        }

        // From here the next buildFilterData starts with the filters, names and breakout that were
        // just saved.
        this.filterMap = filterData.getFilterMap();
        this.filterDimensionToIdToNameMap = filterData.getFilterDimensionToIdToNameMap();
        this.breakoutDimension = filterData.getBreakoutDimension();
    }
}
