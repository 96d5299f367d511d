/*
 * Shows a bottom sheet of report menu actions for a chart and passes the chosen action to a
 * registered listener. Factory.newInstance packs the selected dimension and five flags into the
 * fragment arguments. onCreateView reads them back, drops the actions that do not apply from the
 * fragment's own options list, and hands that same list to OptionsAdapter. A tapped row reaches
 * the adapter's onClick, which maps the row's tag back to an action and calls a callback that
 * dismisses the sheet and then notifies the listener. The clear button only dismisses.
 */
package com.yahoo.flurry.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.yahoo.flurry.R;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import com.yahoo.flurry.model.config.FilterDimension;
import com.yahoo.flurry.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;

public final class ChartMoreInfoBottomSheetDialogFragment extends BottomSheetDialogFragment {
    @BindView(R.id.clear_button)
    public Button mClearButton;
    @BindView(R.id.recycler_view)
    public RecyclerView mRecyclerView;
    /**
     * Gets the chosen action. It stays null until setListener is called, and then a tap only
     * closes the sheet.
     */
    private OptionSelectionListener listener;
    private HashMap cache;
    /**
     * Single shared instance used to build fragments with their arguments already set.
     */
    public static final Factory FACTORY = new Factory((DefaultConstructorMarker) null);
    /**
     * The actions offered, in display order. The constructor sets the list, onCreateView prunes
     * it, and the adapter reads this same list object.
     */
    private ArrayList<ReportMenuAction> options;

    /**
     * One option row. Its title and badge fields are filled by ButterKnife.bind in the
     * constructor.
     */
    static public final class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.badge)
        public View badgeIndicator;
        @BindView(R.id.title)
        public TextView titleText;

        /**
         * Throws Kotlin's uninitialized-property exception instead of returning null when the
         * field was never bound or has been cleared.
         */
        public final TextView getTitleText() {
            TextView titleView = this.titleText;
            if (titleView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("titleText");
            }

            return titleView;
        }

        public final View getBadgeIndicator() {
            View badgeView = this.badgeIndicator;
            if (badgeView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("badgeIndicator");
            }

            return badgeView;
        }

        public ItemViewHolder(View viewItem) {
            super(viewItem);
            Intrinsics.checkNotNullParameter(viewItem, "viewItem");
            ButterKnife.bind(this, viewItem);
        }
    }

    static private final class OptionsAdapter extends RecyclerView.Adapter<ItemViewHolder>
            implements View.OnClickListener {
        private final FilterDimension dimension;
        private final boolean filtersApplied;
        private final Function1 clickListener;
        private final ArrayList options;

        /**
         * Maps the flag to View.VISIBLE (0) or View.GONE (8), so a hidden badge takes no layout
         * space.
         */
        private final void setBadgeVisible(ChartMoreInfoBottomSheetDialogFragment.ItemViewHolder holder, boolean visible) {
            int visibility = visible ? 0 : 8;
            View badge = holder.getBadgeIndicator();
            badge.setVisibility(visibility);
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            Intrinsics.checkNotNullParameter(holder, "holder");
            Object item = this.options.get(position);
            Intrinsics.checkNotNullExpressionValue(item, "options[position]");
            ReportMenuAction option = (ReportMenuAction) item;
            View itemView = holder.itemView;
            Intrinsics.checkNotNullExpressionValue(itemView, "holder.itemView");
            // The row's position is stored as its tag so onClick can tell which action was tapped.
            // It is rewritten on every bind because rows are recycled between positions.
            itemView.setTag(position);
            holder.getTitleText().setText(option.getLabel());
            // Every branch sets the badge explicitly, so a recycled row never keeps the badge of
            // its previous action. FILTER shows the badge when filters are applied, BREAKOUT shows
            // it when a dimension is selected, and every other action hides it.
            switch (option) {
                case FILTER:
                    this.setBadgeVisible(holder, this.filtersApplied);
                    break;
                case BREAKOUT:
                    this.setBadgeVisible(holder, this.dimension != null);
                    break;
                default:
                    this.setBadgeVisible(holder, false);
            }

        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Intrinsics.checkNotNullParameter(parent, "parent");
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View view = layoutInflater.inflate(R.layout.item_bottom_sheet_selection, parent, false);
            // The adapter itself is the one click listener for all rows. It tells rows apart by
            // the tag set at bind time.
            view.setOnClickListener(this);
            Intrinsics.checkNotNullExpressionValue(view, "view");
            return new ItemViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return this.options.size();
        }

        @Override
        public void onClick(View v) {
            Object tag = null;
            if (v != null) {
                tag = v.getTag();
            }

            // The tag is the Integer set in onBindViewHolder, read back through its string form.
            // For example, tag 2 on the unpruned list gives position 2, which is SHARE.
            int position = Integer.parseInt(String.valueOf(tag));
            Object item = this.options.get(position);
            Intrinsics.checkNotNullExpressionValue(item, "options[position]");
            ReportMenuAction option = (ReportMenuAction) item;
            // Hands the action to the fragment's callback, which dismisses the sheet and informs
            // the listener.
            this.clickListener.invoke(option);
        }

        /**
         * options and clickListener must be non-null. A null dimension means no breakout is
         * selected, so the BREAKOUT badge stays hidden.
         */
        public OptionsAdapter(ArrayList options, FilterDimension dimension, boolean filtersApplied, Function1 clickListener) {
            super();
            Intrinsics.checkNotNullParameter(options, "options");
            Intrinsics.checkNotNullParameter(clickListener, "clickListener");
            this.options = options;
            this.dimension = dimension;
            this.filtersApplied = filtersApplied;
            this.clickListener = clickListener;
        }
    }

    public interface OptionSelectionListener {
        void onOptionSelected(ReportMenuAction option);
    }

    public static final class Factory {
        /**
         * Each value goes under the key that onCreateView reads back. selectedDimension may be
         * null.
         */
        public final ChartMoreInfoBottomSheetDialogFragment newInstance(FilterDimension selectedDimension, boolean filtersApplied, boolean isChartDetail, boolean isCustomDashboard, boolean isFunnelReport, boolean isFunnelReportSavedInDb) {
            Bundle args = new Bundle();
            args.putParcelable("selected_dimension", selectedDimension);
            args.putBoolean("filters_applied", filtersApplied);
            args.putBoolean("is_chart_detail", isChartDetail);
            args.putBoolean("is_custom_dashboard", isCustomDashboard);
            args.putBoolean("is_funnel_report", isFunnelReport);
            args.putBoolean("is_funnel_report_saved_in_db", isFunnelReportSavedInDb);
            ChartMoreInfoBottomSheetDialogFragment fragment = new ChartMoreInfoBottomSheetDialogFragment();
            fragment.setArguments(args);
            return fragment;
        }

        private Factory() {
        }

        /**
         * Public constructor used to create FACTORY. It ignores the marker and calls the private
         * constructor.
         */
        public Factory(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Replaces any earlier listener. A null argument is rejected with an exception.
     */
    public final void setListener(ChartMoreInfoBottomSheetDialogFragment.OptionSelectionListener chartMoreInfoListener) {
        Intrinsics.checkNotNullParameter(chartMoreInfoListener, "chartMoreInfoListener");
        this.listener = chartMoreInfoListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View view = inflater.inflate(R.layout.fragment_chart_more_info, container, false);
        ButterKnife.bind(this, view);
        // The divider inset comes from the bottom_sheet_divider_padding dimension.
        androidx.recyclerview.widget.DividerItemDecoration listDividerDecoration = AppUtils.instance.createListDivider(this.mRecyclerView.getContext(), this.getResources().getDimensionPixelSize(R.dimen.bottom_sheet_divider_padding));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getContext());
        RecyclerView recyclerView = this.mRecyclerView;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRecyclerView");
        }

        recyclerView.setLayoutManager(layoutManager);
        recyclerView = this.mRecyclerView;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRecyclerView");
        }

        recyclerView.addItemDecoration(listDividerDecoration);
        // Defaults for a fragment with no arguments: no dimension and every flag false, so only
        // RENAME is removed below.
        FilterDimension selectedDimension = null;
        boolean filtersApplied = false;
        boolean isChartDetail = false;
        boolean isCustomDashboard = false;
        boolean isFunnelReport = false;
        boolean isFunnelReportInDb = false;
        Bundle args = this.getArguments();
        if (args != null) {
            selectedDimension = (FilterDimension) args.getParcelable("selected_dimension");
            filtersApplied = args.getBoolean("filters_applied");
            isChartDetail = args.getBoolean("is_chart_detail");
            isCustomDashboard = args.getBoolean("is_custom_dashboard");
            isFunnelReport = args.getBoolean("is_funnel_report");
            isFunnelReportInDb = args.getBoolean("is_funnel_report_saved_in_db");
        }

        // ArrayList.remove(Object) does nothing when the action is already gone, so running these
        // removals again for a recreated view gives the same list. Example: chart detail on a
        // custom dashboard, for a funnel report saved in the database, turns BREAKOUT, FILTER,
        // SHARE, RENAME, REMOVE_FROM_DASH into SHARE, RENAME.
        if (isChartDetail) {
            this.options.remove(ReportMenuAction.REMOVE_FROM_DASH);
        }

        // RENAME is offered only on custom dashboards. An unsaved funnel report loses it as well,
        // whatever the dashboard flag says.
        if (!isCustomDashboard) {
            this.options.remove(ReportMenuAction.RENAME);
        }

        // Funnel reports never offer breakout or filtering.
        if (isFunnelReport) {
            this.options.remove(ReportMenuAction.BREAKOUT);
            this.options.remove(ReportMenuAction.FILTER);
            if (!isFunnelReportInDb) {
                this.options.remove(ReportMenuAction.RENAME);
            }
        }

        recyclerView = this.mRecyclerView;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRecyclerView");
        }

        // The callback calls dismiss before notifying the listener, and it skips the notification
        // when no listener was set.
        recyclerView.setAdapter(new OptionsAdapter(this.options, selectedDimension, filtersApplied, (Function1) (new Function1() {
                    @Override
                    public Object invoke(Object obj) {
                        this.select((ReportMenuAction) obj);
                        return Unit.INSTANCE;
                    }

                    public final void select(ReportMenuAction selectedOption) {
                        Intrinsics.checkNotNullParameter(selectedOption, "selectedOption");
                        ChartMoreInfoBottomSheetDialogFragment.this.dismiss();
                        ChartMoreInfoBottomSheetDialogFragment.OptionSelectionListener optionsListener = ChartMoreInfoBottomSheetDialogFragment.this.listener;
                        if (optionsListener != null) {
                            optionsListener.onOptionSelected(selectedOption);
                        }

                    }
                }))
        );
        Button clearButton = this.mClearButton;
        if (clearButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mClearButton");
        }

        // Clear only closes the sheet and reports nothing to the listener.
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clickedView) {
                ChartMoreInfoBottomSheetDialogFragment.this.dismiss();
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view cache after the view is torn down.
        this.clearCache();
    }

    /**
     * Does nothing when no cache map exists.
     */
    public void clearCache() {
        HashMap viewCache = this.cache;
        if (viewCache != null) {
            viewCache.clear();
        }

    }

    /**
     * Static accessor for the private listener field. It returns null until setListener is called.
     */
    public static final ChartMoreInfoBottomSheetDialogFragment.OptionSelectionListener getListener(ChartMoreInfoBottomSheetDialogFragment fragment) {
        return fragment.listener;
    }

    /**
     * Every instance starts with all five actions in this order, and onCreateView removes those
     * that do not apply.
     */
    public ChartMoreInfoBottomSheetDialogFragment() {
        this.options = CollectionsKt.arrayListOf(new ReportMenuAction[]{ReportMenuAction.BREAKOUT, ReportMenuAction.FILTER, ReportMenuAction.SHARE, ReportMenuAction.RENAME, ReportMenuAction.REMOVE_FROM_DASH});
    }
}
