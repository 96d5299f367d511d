/*
 * Shows a bottom sheet listing the user's companies, marks the currently selected one, and passes
 * a tapped company to a registered listener. Factory.newInstance stores the company list and an
 * optional selected id in the arguments. onCreateView reads them back, falls back to an empty
 * list, and builds a CompanyAdapter whose callback dismisses the sheet and then notifies the
 * listener. Each row finds its company through a position tag set at bind time. The cancel button
 * only dismisses.
 */
package com.yahoo.flurry.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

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
import com.yahoo.flurry.model.user.UserCompany;
import com.yahoo.flurry.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class CompanySelectionBottomSheetFragment extends BottomSheetDialogFragment {
    @BindView(R.id.cancel_button)
    public Button mCancelButton;
    @BindView(R.id.recycler_view)
    public RecyclerView mRecyclerView;
    /**
     * Null until setListener is called. In that case a tap only closes the sheet.
     */
    private CompanySelectionBottomSheetFragment.CompanySelectionListener listener;
    private HashMap cache;
    public static final CompanySelectionBottomSheetFragment.Factory FACTORY = new CompanySelectionBottomSheetFragment.Factory((DefaultConstructorMarker) null);
    /**
     * Null when no id was passed, and then no row shows the badge.
     */
    private String selectedCompanyId;
    /**
     * Read-only copy of the companies argument. It is null until onCreateView reads the arguments,
     * or when the key is missing.
     */
    private List companies;

    /**
     * Lets the selection callback reach the private listener. It returns null until setListener is
     * called.
     */
    public static final CompanySelectionBottomSheetFragment.CompanySelectionListener getListener(CompanySelectionBottomSheetFragment fragment) {
        return fragment.listener;
    }

    /**
     * Replaces any earlier listener. A null argument is rejected with an exception.
     */
    public final void setListener(CompanySelectionBottomSheetFragment.CompanySelectionListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View view = inflater.inflate(R.layout.fragment_company_selection, container, false);
        ButterKnife.bind(this, view);
        androidx.recyclerview.widget.DividerItemDecoration listDividerDecoration = AppUtils.instance.createListDivider(this.mRecyclerView.getContext(), this.getResources().getDimensionPixelSize(R.dimen.bottom_sheet_divider_padding));
        androidx.recyclerview.widget.LinearLayoutManager layoutManager = new androidx.recyclerview.widget.LinearLayoutManager(this.getContext());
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
        // With no arguments, both fields keep their current values and the list below falls back
        // to empty.
        Bundle args = this.getArguments();
        if (args != null) {
            ArrayList parcelA = args.getParcelableArrayList("companies");
            // Copies the parcelled ArrayList into a read-only list.
            this.companies = parcelA != null ? (List) CollectionsKt.toList((Iterable) parcelA) : null;
            // The id is read only when its key exists, which matches the factory: it leaves the
            // key out for a null id.
            if (args.containsKey("company")) {
                this.selectedCompanyId = args.getString("company");
            }
        }

        recyclerView = this.mRecyclerView;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRecyclerView");
        }

        // A missing list shows an empty sheet rather than failing the adapter's non-null check.
        List companyList = this.companies;
        if (companyList == null) {
            companyList = CollectionsKt.emptyList();
        }

        // The callback calls dismiss before notifying the listener, and it skips the notification
        // when none is set.
        recyclerView.setAdapter(new CompanySelectionBottomSheetFragment.CompanyAdapter(companyList, this.selectedCompanyId, (Function1) (new Function1() {
                    @Override
                    public Object invoke(Object obj) {
                        this.select((UserCompany) obj);
                        return Unit.INSTANCE;
                    }

                    public final void select(UserCompany selectedCompany) {
                        Intrinsics.checkNotNullParameter(selectedCompany, "selectedCompany");
                        CompanySelectionBottomSheetFragment.this.dismiss();
                        CompanySelectionBottomSheetFragment.CompanySelectionListener companyListener = CompanySelectionBottomSheetFragment.getListener(CompanySelectionBottomSheetFragment.this);
                        if (companyListener != null) {
                            companyListener.onCompanySelected(selectedCompany);
                        }

                    }
                }))
        );
        Button cancelButton = this.mCancelButton;
        if (cancelButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mCancelButton");
        }

        // Cancel only closes the sheet and reports nothing.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clickedView) {
                CompanySelectionBottomSheetFragment.this.dismiss();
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
     * Lists the companies in the order given, and shows the badge on the row whose id matches
     * selectedCompanyId.
     */
    static private final class CompanyAdapter extends RecyclerView.Adapter<CompanySelectionBottomSheetFragment.ItemViewHolder>
            implements View.OnClickListener {
        private final Function1 clickListener;
        private final String selectedCompanyId;
        private final List companies;

        private final void setBadgeVisible(CompanySelectionBottomSheetFragment.ItemViewHolder holder, boolean visible) {
            // Maps the flag to View.VISIBLE (0) or View.GONE (8), so a hidden badge takes no
            // layout space.
            int visibility = visible ? 0 : 8;
            View badge = holder.getBadgeIndicator();
            badge.setVisibility(visibility);
        }

        @Override
        public void onBindViewHolder(CompanySelectionBottomSheetFragment.ItemViewHolder holder, int position) {
            Intrinsics.checkNotNullParameter(holder, "holder");
            Object item = this.companies.get(position);
            UserCompany company = (UserCompany) item;
            View itemView = holder.itemView;
            Intrinsics.checkNotNullExpressionValue(itemView, "holder.itemView");
            // The position tag lets onClick find the company. It is rewritten on every bind
            // because rows are recycled.
            itemView.setTag(position);
            // The project count picks the plural form and is also the second format argument after
            // the name. For example, a company with 3 projects uses the locale's form for 3, with
            // arguments (name, 3).
            holder.getTitleText().setText(holder.itemView.getContext().getResources().getQuantityString(R.plurals.company_app_count, company.getProjectCount(), new Object[]{company.getName(), company.getProjectCount()}));
            // The badge is set in both branches, so a recycled row loses any stale mark. areEqual
            // also handles a null company id.
            if (this.selectedCompanyId != null && Intrinsics.areEqual(this.selectedCompanyId, company.getId())) {
                this.setBadgeVisible(holder, true);
            } else {
                this.setBadgeVisible(holder, false);
            }

        }

        @Override
        public CompanySelectionBottomSheetFragment.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Intrinsics.checkNotNullParameter(parent, "parent");
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View view = layoutInflater.inflate(R.layout.item_bottom_sheet_selection, parent, false);
            // The adapter itself is the one click listener for all rows, and it tells them apart
            // by tag.
            view.setOnClickListener(this);
            Intrinsics.checkNotNullExpressionValue(view, "view");
            return new CompanySelectionBottomSheetFragment.ItemViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return this.companies.size();
        }

        @Override
        public void onClick(View v) {
            Object tag = null;
            if (v != null) {
                tag = v.getTag();
            }

            // The Integer tag from onBindViewHolder is read back through its string form to index
            // the list.
            int position = Integer.parseInt(String.valueOf(tag));
            Object item = this.companies.get(position);
            UserCompany selectedCompany = (UserCompany) item;
            this.clickListener.invoke(selectedCompany);
        }

        /**
         * companies and clickListener must be non-null. A null selectedCompanyId marks no row.
         */
        public CompanyAdapter(List companies, String selectedCompanyId, Function1 clickListener) {
            super();
            Intrinsics.checkNotNullParameter(companies, "companies");
            Intrinsics.checkNotNullParameter(clickListener, "clickListener");
            this.companies = companies;
            this.selectedCompanyId = selectedCompanyId;
            this.clickListener = clickListener;
        }
    }

    public interface CompanySelectionListener {
        void onCompanySelected(UserCompany company);
    }

    public static final class Factory {
        /**
         * The list is wrapped in a new ArrayList because Bundle.putParcelableArrayList takes an
         * ArrayList. A null selectedCompanyId leaves the company key out, and onCreateView checks
         * for that key with containsKey.
         */
        public final CompanySelectionBottomSheetFragment newInstance(List<UserCompany> companies, String selectedCompanyId) {
            Intrinsics.checkNotNullParameter(companies, "companies");
            CompanySelectionBottomSheetFragment fragment = new CompanySelectionBottomSheetFragment();
            Bundle args = new Bundle();
            args.putParcelableArrayList("companies", new ArrayList<>(companies));
            if (selectedCompanyId != null) {
                args.putString("company", selectedCompanyId);
            }

            Unit unit = Unit.INSTANCE;
            fragment.setArguments(args);
            return fragment;
        }

        private Factory() {
        }

        /**
         * Public constructor used to create FACTORY. It ignores the marker.
         */
        public Factory(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * One company row. Its title and badge fields are filled by ButterKnife.bind in the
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
}
