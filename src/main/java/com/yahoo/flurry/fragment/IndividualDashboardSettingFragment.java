/*
 * Shows the settings screen for one dashboard as a list: the first row holds the dashboard name
 * and every other row holds one of its widgets. The user can rename the dashboard, drag widgets
 * into a new order and remove widgets through the drag-and-drop callback. onCreateView reads the
 * dashboard and company id from the arguments, then builds the view model, then the adapter, and
 * then asks the view model to load the widgets. The widgets observer copies the cached list into
 * the adapter. The first move sets isSaving, which puts a Save item in the menu; Save sends the
 * new ranks to the view model, and a successful reload clears isSaving again.
 */
package com.yahoo.flurry.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.yahoo.flurry.R;
import com.yahoo.flurry.activity.IndividualDashboardSettingsActivity;
import com.yahoo.flurry.api.model.dashboard.UpdateDashboardWidgetModel;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import com.yahoo.flurry.config.DashboardCache;
import com.yahoo.flurry.config.FilterStateManager;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import com.yahoo.flurry.model.dashboard.CustomDashboardWidget;
import com.yahoo.flurry.model.dashboard.Dashboard;
import com.yahoo.flurry.model.dashboard.ReportDefinition;
import androidx.core.view.MotionEventCompat;
import com.yahoo.flurry.util.DialogFactory;
import com.yahoo.flurry.util.ExtensionsKt;
import com.yahoo.flurry.util.UiHelpers;
import com.yahoo.flurry.view.DragAndDropCallback;
import com.yahoo.flurry.viewmodel.CustomDashboardViewModel;
import com.yahoo.flurry.viewmodel.Resource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public final class IndividualDashboardSettingFragment extends BaseFragment implements ViewHolderListener {
        /**
         * Argument keys. newInstance writes them and onCreateView reads them back, so the two must
         * stay in step.
         */
        private static final String DASHBOARD_KEY = "dashboard";
        private static final String COMPANY_ID_KEY = "companyId";
        /**
         * Item id of the Save action. onCreateOptionsMenu adds it and onOptionsItemSelected
         * matches it.
         */
        private static final int SAVE_MENU_ID = 123;
        public static final Companion COMPANION = new Companion();

        /**
         * Adapter positions run one ahead of indexes into widgets because row 0 is the name
         * header. For example, adapter position 3 is widgets.get(2). Every method here that takes
         * a position subtracts getHeaderOffset before it touches the list.
         */
        public final class DashboardWidgetSettingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
            public DashboardWidgetSettingsAdapter(ViewHolderListener dragListener) {
                super();
                Intrinsics.checkNotNullParameter(dragListener, "dragListener");
                this.dragListener = dragListener;
                // nameViewType is never assigned, so it keeps Java's default of 0. This keeps the
                // two view types distinct: 0 for the header and 1 for widgets.
                widgetViewType = 1;
                // The adapter owns this list. setData refills it, and moves and removals change it
                // in place, so getWidgets always returns the current on-screen order.
                this.widgets = new ArrayList();
            }

            private final ViewHolderListener dragListener;
            private Dashboard dashboard;
            private List<CustomDashboardWidget> widgets;

            /**
             * position is an adapter position, so position 2 puts the widget at list index 1. The
             * undo action uses this to put a removed widget back at the row it came from.
             */
            public final void insertWidget(int position, CustomDashboardWidget widget) {
                Intrinsics.checkNotNullParameter(widget, "widget");
                widgets.add(position - getHeaderOffset(), widget);
                notifyItemInserted(position);
            }

            // The first row is the dashboard name, widgets follow it
            private final int getHeaderOffset() {
                return 1;
            }

            public final List<CustomDashboardWidget> getWidgets() {
                return widgets;
            }

            public final ViewHolderListener getDragListener() {
                return dragListener;
            }

            /**
             * from and to are adapter positions. The widget is moved by swapping it one step at a
             * time toward its target, so the widgets in between each shift by one place. Forward,
             * from=1 and to=3 give list indexes 0 and 2, and the swaps are (0,1) then (1,2).
             * Backward, from=3 and to=1 give indexes 2 and 0, so endIndex is 1 and the swaps are
             * (2,1) then (1,0).
             */
            public final void moveWidget(int from, int to) {
                int fromNorm = from - getHeaderOffset();
                int toNorm = to - getHeaderOffset();
                boolean forwardDirection = fromNorm < toNorm;
                if (forwardDirection) {
                    for (int i = fromNorm; i < toNorm; i++) {
                        Collections.swap(widgets, i, i + 1);
                    }
                } else {
                    int endIndex = toNorm + 1;
                    // Guards the backward loop: it runs only while the start index is at or beyond
                    // endIndex. When from equals to, fromNorm is less than endIndex, so nothing is
                    // swapped.
                    if (fromNorm >= endIndex) {
                        int i = fromNorm;
                        while (true) {
                            Collections.swap(widgets, i, i - 1);
                            if (i == endIndex) {
                                break;
                            }
                            i--;
                        }
                    }
                }
                // Ranks are rewritten 1-based for the whole list after each move, so they always
                // match list order. For example, [A,B,C] gets ranks 1, 2 and 3.
                int length = widgets.size();
                for (int i = 0; i < length; i = i + 1) {
                    widgets.get(i).setRank(i + 1);
                }
                // The header offset is added back so the notification uses the adapter positions
                // the callback passed in.
                notifyItemMoved(fromNorm + getHeaderOffset(), toNorm + getHeaderOffset());
            }

            /**
             * Also takes an adapter position. The removed widget is returned so the snackbar can
             * offer to insert it again.
             */
            public final CustomDashboardWidget removeWidget(int position) {
                CustomDashboardWidget widget = widgets.remove(position - getHeaderOffset());
                notifyItemRemoved(position);
                return widget;
            }

            /**
             * Replaces the list contents rather than the list object. The adapter keeps its own
             * elements, so later moves and removals do not change the caller's list structure.
             */
            public final void setData(Dashboard dashboard, List<CustomDashboardWidget> widgets) {
                Intrinsics.checkNotNullParameter(dashboard, "dashboard");
                Intrinsics.checkNotNullParameter(widgets, "widgets");
                this.dashboard = dashboard;
                this.widgets.clear();
                this.widgets.addAll(widgets);
                notifyDataSetChanged();
            }

            @Override
            public int getItemCount() {
                // No rows at all are shown before setData supplies a dashboard. After that, the
                // count is widgets plus one header row, so an empty widget list still shows the
                // name row.
                if (dashboard == null) {
                    return 0;
                } else {
                    return widgets.size() + 1;
                }
            }

            @Override
            public int getItemViewType(int position) {
                // Only position 0 is the header; every later position is a widget row.
                return position == 0 ? nameViewType : widgetViewType;
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                Intrinsics.checkNotNullParameter(holder, "holder");
                if (holder instanceof DashboardNameViewHolder) {
                    ((DashboardNameViewHolder) holder).bindDashboard(dashboard);
                } else if (holder instanceof DashboardWidgetsViewHolder) {
                    // The header offset is subtracted again here, so row 1 binds widgets.get(0).
                    CustomDashboardWidget widget = widgets.get(position - getHeaderOffset());
                    ((DashboardWidgetsViewHolder) holder).bindWidget(widget);
                }
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                Intrinsics.checkNotNullParameter(parent, "parent");
                if (viewType == nameViewType) {
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_custom_setting_name, parent, false);
                    Intrinsics.checkNotNullExpressionValue(view, "view");
                    return new DashboardNameViewHolder(view);
                } else {
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_custom_setting_widgets, parent, false);
                    Intrinsics.checkNotNullExpressionValue(view, "view");
                    return new DashboardWidgetsViewHolder(view);
                }
            }

            @SuppressLint("ClickableViewAccessibility")
            public final class DashboardWidgetsViewHolder extends RecyclerView.ViewHolder {
                public DashboardWidgetsViewHolder(View itemView) {
                    super(itemView);
                    Intrinsics.checkNotNullParameter(itemView, "itemView");
                    ButterKnife.bind(this, itemView);

                    // Touching the drag handle starts a drag at once through the listener instead
                    // of waiting for a long press.
                    AppCompatImageView dragICon = this.dragIcon;
                    if (dragICon == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("dragIcon");
                    }
                    dragICon.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public final boolean onTouch(View v, MotionEvent event) {
                            // A masked action of 0 is ACTION_DOWN, so a drag starts as soon as the
                            // finger lands on the icon. Returning false leaves the touch
                            // unconsumed.
                            if (MotionEventCompat.getActionMasked(event) == 0) {
                                dragListener.onViewHolderAttached(DashboardWidgetsViewHolder.this);
                            }
                            return false;
                        }
                    });
                }

                @BindView(R.id.dashboard_custom_setting_widgets_drag_icon)
                public AppCompatImageView dragIcon;

                @BindView(R.id.dashboard_custom_setting_widgets_name)
                public AppCompatTextView widgetName;

                public final void bindWidget(CustomDashboardWidget widget) {
                    Intrinsics.checkNotNullParameter(widget, "widget");
                    // The widget's display name is not stored on the widget. It is looked up from
                    // the cached report definitions by the widget's report definition id.
                    DashboardCache dashboardCache = getUserDataManager().getFilterCache();

                    Integer rd = widget.getReportDefinitionId();
                    // A widget without a report definition id fails here with an exception before
                    // anything is bound.
                    Intrinsics.checkNotNull(rd);
                    ReportDefinition reportDefinition = dashboardCache.getReportDefinition(rd);
                    AppCompatTextView appCompatTextView = widgetName;
                    if (appCompatTextView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("widgetName");
                    }
                    // If the definition or its name is missing, the row shows an empty string.
                    String name = reportDefinition != null ? reportDefinition.getName() : null;
                    appCompatTextView.setText(name != null ? name : "");

                    // The handle is hidden when the list has zero or one widget, since there is
                    // nothing to reorder. This matches updateWidgets, which disables dragging in
                    // the same case.
                    if (widgets.size() > 1) {
                        AppCompatImageView appCompatImageView = dragIcon;
                        if (appCompatImageView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("dragIcon");
                        }
                        appCompatImageView.setVisibility(View.VISIBLE);
                    } else {
                        AppCompatImageView appCompatImageView = dragIcon;
                        if (appCompatImageView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("dragIcon");
                        }
                        appCompatImageView.setVisibility(View.GONE);
                    }
                }
            }

            private final int widgetViewType;

            public final class DashboardNameViewHolder extends RecyclerView.ViewHolder {
                public DashboardNameViewHolder(View itemView) {
                    super(itemView);
                    Intrinsics.checkNotNullParameter(itemView, "itemView");
                    ButterKnife.bind(this, itemView);
                    AppCompatTextView appCompatTextView = dashboardName;
                    if (appCompatTextView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("dashboardName");
                    }
                    // Tapping the name in the header row opens the rename dialog of the enclosing
                    // fragment.
                    appCompatTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View it) {
                            showRenameDialog();
                        }
                    });
                }

                @BindView(R.id.dashboard_custom_setting_name)
                public AppCompatTextView dashboardName;

                public final void bindDashboard(Dashboard dashboard) {
                    Intrinsics.checkNotNullParameter(dashboard, "dashboard");
                    AppCompatTextView appCompatTextView = dashboardName;
                    if (appCompatTextView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("dashboardName");
                    }
                    appCompatTextView.setText(dashboard.getName());
                }
            }

            private int nameViewType;
        }

        // true once the widget order was changed and not yet saved
        private boolean isSaving;
        /**
         * adapter, itemTouchHelper and dragAndSwipeHandler are created in setupRecycler. They must
         * exist before the widgets observer calls updateWidgets or a drag calls
         * onViewHolderAttached.
         */
        private DashboardWidgetSettingsAdapter adapter;
        private ItemTouchHelper itemTouchHelper;
        private DragAndDropCallback dragAndSwipeHandler;
        private CustomDashboardViewModel viewModel;
        private Dashboard dashboard;
        /**
         * Starts empty and stays empty when the arguments have no company id. It is used to check
         * whether a new dashboard name is available.
         */
        private String companyId = "";

        @BindView(R.id.dashboard_custom_setting_recycler_view)
        public RecyclerView dashboardRecycler;

        @BindView(R.id.custom_dashboard_setting_layout)
        public ConstraintLayout parentLayout;

        @BindView(R.id.progress_loading)
        public ProgressBar mProgress;

        /**
         * Throws UninitializedPropertyAccessException if the view has not been bound yet, so this
         * is only valid between onCreateView and the view's destruction.
         */
        public final ProgressBar getProgress() {
            ProgressBar progressBar = mProgress;
            if (progressBar == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mProgress");
            }
            return progressBar;
        }

        /**
         * Must be set before onCreateView, which reads its filter cache directly to load widgets.
         */
        public FilterStateManager userDataManager;

        public final FilterStateManager getUserDataManager() {
            FilterStateManager filterStateManager = userDataManager;
            if (filterStateManager == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mUserDataManager");
            }
            return filterStateManager;
        }

        public final boolean isSaving() {
            return isSaving;
        }

        public final void setSaving(boolean saving) {
            this.isSaving = saving;
        }

        @Override
        public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
            Intrinsics.checkNotNullParameter(menu, "menu");
            Intrinsics.checkNotNullParameter(inflater, "inflater");
            // The menu is rebuilt on invalidateOptionsMenu. Save therefore appears after the first
            // move and disappears once a reload clears isSaving.
            if (isSaving) {
                menu.add(0, SAVE_MENU_ID, 0, "Save").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            }
            super.onCreateOptionsMenu(menu, inflater);
        }

        @Override
        public View onCreateView(
                LayoutInflater inflater,
                ViewGroup container,
                Bundle savedInstanceState)
        {
            Intrinsics.checkNotNullParameter(inflater, "inflater");
            View view = inflater.inflate(R.layout.dashboard_custom_setting, container, false);
            ButterKnife.bind(this, view);
            Bundle arguments = getArguments();
            // The dashboard argument is required; checkNotNull throws if the fragment was created
            // without it, for example other than through newInstance.
            dashboard = arguments != null ? (Dashboard) arguments.getParcelable(DASHBOARD_KEY) : null;
            Intrinsics.checkNotNull(dashboard);
            Bundle companyArguments = getArguments();
            String id = "";
            if (companyArguments != null) {
                String value = companyArguments.getString(COMPANY_ID_KEY, "");
                if (value != null) {
                    id = value;
                }
            }
            companyId = id;
            // The order matters here. The view model must exist before loadWidgets is called, and
            // setupRecycler must create the adapter and drag callback that the widgets observer
            // uses when results arrive.
            setupViewModels();
            setupRecycler();
            viewModel.loadWidgets(dashboard, userDataManager.getFilterCache());
            // Needed so onCreateOptionsMenu is called and the Save item can be shown.
            setHasOptionsMenu(true);

            return view;
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            Intrinsics.checkNotNullParameter(item, "item");
            if (item.getItemId() == SAVE_MENU_ID) {
                saveRanks();
                return true;
            }
            return super.onOptionsItemSelected(item);
        }

        /**
         * Old and new name both start as the current name, with a 255-character limit.
         */
        private void showRenameDialog() {
            String title = getString(R.string.edit_dashboard_name);
            Intrinsics.checkNotNullExpressionValue(title, "getString(R.string.edit_dashboard_name)");

            String oldName = dashboard.getName();
            String newName = dashboard.getName();
            int maxLength = 255;
            // R.string.save is a string resource id
            EditDashboardDialog dialog = EditDashboardDialog.Companion.newInstance(title, oldName, newName, R.string.save, false, maxLength);
            dialog.setTextInputListener(new EditDashboardDialog.TextInputListener() {
                @Override
                public boolean onTextSubmitted(String text) {
                    Intrinsics.checkNotNullParameter(text, "text");
                    if (TextUtils.isEmpty(text)) {
                        Context context = getContext();
                        Intrinsics.checkNotNull(context);
                        Intrinsics.checkNotNullExpressionValue(context, "context!!");
                        DialogFactory.Companion companion = DialogFactory.Companion;
                        companion.createAlertDialog$default(companion, context, R.string.error, R.string.edit_dashboard_empty_name_error_title, 0, null, 24, null).show();
                        return false;
                    } else if (Intrinsics.areEqual(oldName, text)) {
                        return true;
                    } else {
                        if (!viewModel.isDashboardNameAvailable(getCompanyId(), text)) {
                            Context context = getContext();
                            Intrinsics.checkNotNull(context);
                            Intrinsics.checkNotNullExpressionValue(context, "context!!");
                            DialogFactory.Companion companion = DialogFactory.Companion;
                            companion.createAlertDialog$default(companion, context, R.string.error, R.string.dashboard_name_validation_error, 0, null, 24, null).show();
                            return false;
                        } else {
                            // On a valid new name, the rename is tracked and sent to the view
                            // model. The local dashboard is then renamed and row 0 rebound, so the
                            // header shows the new name without waiting for a reload.
                            UiHelpers.AnalyticsHelper.trackRename(IndividualDashboardSettingFragment.this);
                            viewModel.renameDashboard(dashboard, text);
                            Dashboard dash = dashboard;

                            dash.setName(text);
                            adapter.notifyItemChanged(0);
                            return true;
                        }
                    }
                }
            });
            // The dialog is shown only when a fragment manager is available; otherwise it is built
            // but never shown.
            FragmentManager m = getFragmentManager();
            if (m != null) {
                dialog.show(m, AllDashboardsSettingsFragment.Companion.getTextInputFragmentTag());
            }
        }

        @SuppressLint("ClickableViewAccessibility")
        private void setupRecycler() {
            DashboardWidgetSettingsAdapter adapter = new DashboardWidgetSettingsAdapter(this);
            this.adapter = adapter;
            RecyclerView recyclerView = dashboardRecycler;
            if (recyclerView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dashboardRecycler");
            }
            recyclerView.setAdapter(adapter);
            recyclerView =  dashboardRecycler;
            if (recyclerView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dashboardRecycler");
            }

            Context context = getContext();
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView = dashboardRecycler;
            if (recyclerView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dashboardRecycler");
            }
            recyclerView.setOnTouchListener(new ViewTouchListener());
            // The widget view holder's class is passed to DragAndDropCallback together with the
            // move and remove callbacks.
            List list = new ArrayList();
            list.add(Reflection.getOrCreateKotlinClass(DashboardWidgetSettingsAdapter.DashboardWidgetsViewHolder.class));
            Context appContext = requireContext();
            Intrinsics.checkNotNullExpressionValue(appContext, "requireContext()");
            // Callback for a finished move step. invoke unboxes the two positions and move
            // reorders the adapter.
            final class MoveAction extends Lambda implements Function2 {
                MoveAction() {
                    super(2);
                }

                @Override
                public Object invoke(Object o1, Object o2) {
                    move(((Number) o1).intValue(), ((Number) o2).intValue());
                    return Unit.INSTANCE;
                }

                public final void move(int from, int to) {
                    adapter.moveWidget(from, to);

                    // Only the first unsaved move flips isSaving and rebuilds the menu; later
                    // moves leave the Save item as it is.
                    if (!isSaving) {
                        isSaving = true;
                        Activity activity = getActivity();
                        if (activity != null) {
                            activity.invalidateOptionsMenu();
                        }
                    }
                }
            }
            MoveAction moveAction = new MoveAction();
            // Callback for a removal. It hands the adapter position to showRemoveSnackbar, which
            // removes the row and offers undo.
            final class RemoveAction extends Lambda implements Function1 {
                public final void removeAt(int position) {
                    showRemoveSnackbar(position);
                }

                @Override
                public Object invoke(Object o1) {
                    removeAt(((Number) o1).intValue());
                    return Unit.INSTANCE;
                }

                RemoveAction() {
                    super(1);
                }
            }

            DragAndDropCallback dragAndDropCallback = new DragAndDropCallback(appContext, list, moveAction, new RemoveAction(), NoOpAction.INSTANCE);
            dragAndSwipeHandler = dragAndDropCallback;
            if (dragAndSwipeHandler == null) {
                Intrinsics.throwUninitializedPropertyAccessException("recyclerViewDragAndSwipeHandler");
            }
            // The helper is attached to the recycler so it can run drags started from the drag
            // icon through onViewHolderAttached.
            itemTouchHelper = new ItemTouchHelper(dragAndSwipeHandler);
            itemTouchHelper.attachToRecyclerView(dashboardRecycler);
        }

        @Override
        public void onViewHolderAttached(RecyclerView.ViewHolder viewHolder) {
            Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
            itemTouchHelper.startDrag(viewHolder);
        }

        private void updateWidgets(List<CustomDashboardWidget> widgets) {
            // Dragging is enabled only with two or more widgets, the same rule that decides
            // whether the drag icon is shown.
            dragAndSwipeHandler.setDragEnabled(widgets.size() > 1);
            adapter.setData(dashboard, widgets);
        }

        /**
         * The row disappears from the list at once, but the delete is sent to the view model only
         * when the snackbar closes.
         */
        private void showRemoveSnackbar(int position) {
            CustomDashboardWidget widget = adapter.removeWidget(position);
            ConstraintLayout constraintLayout = parentLayout;
            if (constraintLayout == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parentLayout");
            }
            Snackbar snackbar = Snackbar.make(constraintLayout, R.string.dashboard_widget_removed, Snackbar.LENGTH_LONG);
            snackbar.setActionTextColor(ContextCompat.getColor(snackbar.getContext(), R.color.lemon));
            // Undo puts the same widget back at the same adapter position.
            snackbar.setAction(R.string.undo, new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    adapter.insertWidget(position, widget);
                }
            });
            snackbar.addCallback(new Snackbar.Callback() {
                @Override
                public void onDismissed(Snackbar transientBottomBar, int event) {
                    super.onDismissed(transientBottomBar, event);
                    // Any dismissal other than the undo action, such as a timeout or a swipe,
                    // sends the delete with the widget's id and the adapter position. A widget
                    // restored by undo is never deleted.
                    if (event != Snackbar.Callback.DISMISS_EVENT_ACTION) {
                        viewModel.deleteDashboardWidget(dashboard.getId(), widget.getId(), position);
                    }
                }
            });

            snackbar.show();
        }

        /**
         * Builds one rank update per widget from the adapter's current order, 1-based. For
         * example, [A,B] becomes (A,1) and (B,2). The widgets observer then reloads the list and
         * clears isSaving.
         */
        private void saveRanks() {
            List<CustomDashboardWidget> widgets = adapter.getWidgets();

            List<UpdateDashboardWidgetModel> ranks =  new ArrayList();
            for (int r=1;r<=widgets.size();r++) {
                ranks.add(UpdateDashboardWidgetModel.Companion.createUpdateWidgetRankModel(widgets.get(r-1).getId(), r));
            }

            viewModel.updateWidgets(dashboard.getId(), widgets, ranks);

        }

        private void setupViewModels() {
            ViewModel viewModelBase = ViewModelProviders.of(this, getViewModelFactory()).get(CustomDashboardViewModel.class);
            Intrinsics.checkNotNullExpressionValue(viewModelBase, "ViewModelProviders.of(th\u2026ider).get(VM::class.java)");
            viewModel = (CustomDashboardViewModel) viewModelBase;

            // Only the status is used from the dashboards result. PROCESSING shows the spinner;
            // SUCCESS falls through to REFRESH_SUCCESS, which hides it and tells the hosting
            // activity that data is loaded, if that activity is an
            // IndividualDashboardSettingsActivity. A null resource or status is ignored.
            ExtensionsKt.reObserve(viewModel.getDashboards(), this, new Observer() {
                @Override
                public void onChanged(Object t) {
                    handleDashboards((Resource) t);
                }

                private void handleDashboards(Resource<List<Dashboard>> dashboardResource) {
                    Resource.Status status = dashboardResource != null
                            ? dashboardResource.getStatus() :
                            null;

                    if (status != null) {
                        switch (status) {
                            case PROCESSING: {
                                getProgress().setVisibility(View.VISIBLE);
                                break;
                            }
                            case SUCCESS: {
                            }
                            case REFRESH_SUCCESS: {
                                getProgress().setVisibility(View.GONE);
                                IndividualDashboardSettingsActivity activity = (IndividualDashboardSettingsActivity) (getActivity() instanceof IndividualDashboardSettingsActivity ? getActivity() : null);
                                if (activity != null) {
                                    activity.onDataLoaded();
                                }
                                break;
                            }
                            case ERROR: {
                                getProgress().setVisibility(View.GONE);
                                // Uses the message resource carried by the error, or a generic
                                // empty-error message when there is none.
                                showToastResource(dashboardResource.getMessageResId() != null ? dashboardResource.getMessageResId() : R.string.empty_error_message);
                                break;
                            }
                            default:
                        }
                    }
                }
            });

            // The widgets observer follows the same status handling as the dashboards observer,
            // with one difference: on success it ignores the resource's data and rereads the
            // dashboard's widgets from the filter cache.
            ExtensionsKt.reObserve(viewModel.getWidgets(), this, new Observer() {
                @Override
                public void onChanged(Object t) {
                    handleWidgets((Resource) t);
                }

                private void handleWidgets(Resource<List<CustomDashboardWidget>> widgetResource) {
                    Resource.Status status = widgetResource!=null ? widgetResource.getStatus() : null;

                    if (status != null) {
                        switch (status) {
                            case PROCESSING: {
                                getProgress().setVisibility(View.VISIBLE);
                                break;
                            }
                            case SUCCESS: {
                            }
                            case REFRESH_SUCCESS: {
                                getProgress().setVisibility(View.GONE);
                                List<CustomDashboardWidget> list = getUserDataManager().getFilterCache().getWidgets(dashboard.getId());
                                updateWidgets(list);
                                // A reload replaces any unsaved order, so the unsaved flag is
                                // cleared and the menu is rebuilt to drop the Save item.
                                isSaving = false;
                                Activity activity = getActivity();
                                if (activity != null) {
                                    activity.invalidateOptionsMenu();
                                }

                                IndividualDashboardSettingsActivity activity2 = (IndividualDashboardSettingsActivity) (getActivity() instanceof IndividualDashboardSettingsActivity ? getActivity() : null);
                                if (activity2 != null) {
                                    activity2.onDataLoaded();
                                }
                                break;
                            }
                            case ERROR: {
                                getProgress().setVisibility(View.GONE);
                                showToastResource(widgetResource.getMessageResId() != null ? widgetResource.getMessageResId() : R.string.empty_error_message);
                                break;
                            }
                            default:
                        }
                    }
                }
            });

        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            clearViewCache();
        }

        private HashMap cache;

        /**
         * Empties the view cache map if one exists; called each time the view is destroyed.
         */
        @Override
        public void clearViewCache() {
            if (cache != null) {
                cache.clear();
            }
        }

        public final String getCompanyId() {
            return companyId;
        }

        public static final class Companion {
            private Companion() {
            }

            public final String getDashboardKey() {
                return DASHBOARD_KEY;
            }

            public final String getCompanyIdKey() {
                return COMPANY_ID_KEY;
            }

            public final int getSaveMenuId() {
                return SAVE_MENU_ID;
            }

            /**
             * Puts the dashboard and company id in the arguments under the keys that onCreateView
             * reads. Both are required to be non-null here.
             */
            public final IndividualDashboardSettingFragment newInstance(Dashboard dashboard, String companyId) {
                Intrinsics.checkNotNullParameter(dashboard, "dashboard");
                Intrinsics.checkNotNullParameter(companyId, "companyId");
                IndividualDashboardSettingFragment fragment = new IndividualDashboardSettingFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelable(getDashboardKey(), dashboard);
                bundle.putString(getCompanyIdKey(), companyId);
                fragment.setArguments(bundle);
                return fragment;
            }
        }

        public IndividualDashboardSettingFragment() {
        }
    }
