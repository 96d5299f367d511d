/*
 * Shows a bottom sheet listing option titles and hands the tapped title, with its paired value,
 * back to the fragment that opened it. Factory.newInstance stores two parallel string arrays in
 * the arguments. onCreateView reads them, or their saved copies after recreation, and builds a
 * list whose rows carry their index as a tag. A row tap looks the pair up by that index, sends it
 * in an Intent to the target fragment's onActivityResult, and dismisses the sheet.
 * onSaveInstanceState writes both arrays back so a recreated sheet shows the same list.
 */
package com.yahoo.flurry.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.yahoo.flurry.R;
import com.yahoo.flurry.util.AppUtils;

import java.util.HashMap;

public final class AlertBottomSheetDialogFragment extends BottomSheetDialogFragment {

    /**
     * Shared entry point for creating sheets with their arguments; the null only selects the
     * marker constructor.
     */
    public static final Factory FACTORY = new Factory(null);

    @BindView(R.id.recyclerView)
    public RecyclerView mRecyclerView;
    /**
     * Cleared in onDestroyView; clearViewCache accepts it being null.
     */
    private HashMap viewCache;

    /**
     * titles[i] and values[i] form one option. The row count comes from titles, so values must be
     * at least as long, or tapping a later row throws an index error.
     */
    private String[] titles;
    private String[] values;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(inflater, "inflater");
        View view = inflater.inflate(R.layout.bottom_sheet_dialog_recyclerview, viewGroup, false);
        // mRecyclerView is filled by this bind call; each null check below throws an
        // uninitialized-property error if the layout binding did not set it.
        ButterKnife.bind(this, view);
        AppUtils appUtils = AppUtils.instance;
        RecyclerView recyclerView = this.mRecyclerView;
        if (recyclerView == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mRecyclerView");
        }
        Context context = recyclerView.getContext();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context, "mRecyclerView.context");
        // The divider is built from the recycler's own context and the subtitle_text dimension
        // converted to whole pixels.
        androidx.recyclerview.widget.DividerItemDecoration listDivider = appUtils.createListDivider(context, getResources().getDimensionPixelSize(R.dimen.subtitle_text));
        RecyclerView recyclerView2 = this.mRecyclerView;
        if (recyclerView2 == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mRecyclerView");
        }
        recyclerView2.setLayoutManager(new LinearLayoutManager(getContext()));
        RecyclerView recyclerView3 = this.mRecyclerView;
        if (recyclerView3 == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mRecyclerView");
        }
        recyclerView3.addItemDecoration(listDivider);
        // On first creation the arrays come from the arguments set by Factory.newInstance, and
        // checkNotNull throws if either key is missing. After recreation they come from the saved
        // state filled by onSaveInstanceState and are checked just before the adapter is built.
        if (savedInstanceState == null) {
            Bundle B = getArguments();
            String[] stringArray = B != null ? B.getStringArray("titles") : null;
            kotlin.jvm.internal.Intrinsics.checkNotNull(stringArray);
            this.titles = stringArray;
            Bundle B2 = getArguments();
            String[] stringArray2 = B2 != null ? B2.getStringArray("values") : null;
            kotlin.jvm.internal.Intrinsics.checkNotNull(stringArray2);
            this.values = stringArray2;
        } else {
            this.titles = savedInstanceState.getStringArray("titles");
            this.values = savedInstanceState.getStringArray("values");
        }
        RecyclerView recyclerView4 = this.mRecyclerView;
        if (recyclerView4 == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mRecyclerView");
        }
        String[] stringArray3 = this.titles;
        kotlin.jvm.internal.Intrinsics.checkNotNull(stringArray3);
        String[] stringArray4 = this.values;
        kotlin.jvm.internal.Intrinsics.checkNotNull(stringArray4);

        // Hands the chosen option to the target fragment and closes the sheet.
        final class ItemSelectedCallback extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function2 {
            ItemSelectedCallback() {
                // Arity 2 matches the two arguments that invoke receives.
                super(2);
            }

            @Override
            public Object invoke(Object title, Object value) {
                // invoke is the untyped entry point the adapter calls; it casts both arguments to
                // String, forwards them, and returns Unit because the callback has no result.
                onItemSelected((String) title, (String) value);
                return kotlin.Unit.INSTANCE;
            }

            public final void onItemSelected(String title, String value) {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(title, "title");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, "value");
                Intent intent = new Intent();
                intent.putExtra("SelectedTitle", title);
                intent.putExtra("SelectedValue", value);
                Fragment fragment = AlertBottomSheetDialogFragment.this.getTargetFragment();
                // With no target fragment the choice is dropped, but the sheet still closes.
                if (fragment != null) {
                    // -1 is the value of Activity.RESULT_OK. The receiver reads the pair from the
                    // extras SelectedTitle and SelectedValue and matches the call by the target
                    // request code.
                    fragment.onActivityResult(AlertBottomSheetDialogFragment.this.getTargetRequestCode(), -1, intent);
                }
                AlertBottomSheetDialogFragment.this.dismiss();
            }
        }
        recyclerView4.setAdapter(new OptionsAdapter(stringArray3, stringArray4, new ItemSelectedCallback()));
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(outState, "outState");
        super.onSaveInstanceState(outState);
        String[] strArr = this.titles;
        // Both arrays must already have been set by onCreateView before state is saved; otherwise
        // checkNotNull throws here.
        kotlin.jvm.internal.Intrinsics.checkNotNull(strArr);
        outState.putStringArray("titles", strArr);
        String[] strArr2 = this.values;
        kotlin.jvm.internal.Intrinsics.checkNotNull(strArr2);
        outState.putStringArray("values", strArr2);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * One adapter object is the click listener for every row, so it tells rows apart only by the
     * position tag set in onBindViewHolder.
     */
    private static final class OptionsAdapter extends RecyclerView.Adapter<ItemViewHolder> implements android.view.View.OnClickListener {
        private final String[] titles;
        private final String[] values;
        private final kotlin.jvm.functions.Function2<String, String, kotlin.Unit> clickListener;

        @Override
        public int getItemCount() {
            // The count comes from titles alone, so an empty titles array shows an empty sheet.
            return this.titles.length;
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(parent, "parent");
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_item_alert3, parent, false);
            // The same listener is attached to each new row view, not one listener per holder.
            inflate.setOnClickListener(this);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(inflate, "view");
            return new ItemViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(holder, "holder");
            // The position is stored as an Integer tag and set again each time a recycled view is
            // rebound, so the tag stays in step with the title shown.
            holder.itemView.setTag(position);
            holder.getTitleText().setText(this.titles[position]);
        }

        @Override
        public void onClick(View view) {
            // The tag is turned back into an index through its text form, for example tag 2
            // becomes "2" and then 2. A null view or a missing tag gives "null", which parseInt
            // rejects with a NumberFormatException.
            int i = Integer.parseInt(String.valueOf(view != null ? view.getTag() : null));
            clickListener.invoke(this.titles[i], this.values[i]);
        }

        public OptionsAdapter(String[] titles, String[] values, kotlin.jvm.functions.Function2<? super String, ? super String, kotlin.Unit> clickListener) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(titles, "titles");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(values, "values");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(clickListener, "clickListener");
            this.titles = titles;
            this.values = values;
            // The cast narrows the wildcard type so that invoke can be called with two Strings.
            this.clickListener = (kotlin.jvm.functions.Function2<String, String, kotlin.Unit>) clickListener;
        }
    }

    /**
     * Row holder whose views are bound when it is built; getTitleText throws instead of returning
     * null if the binding did not set the field.
     */
    public static final class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.badge_indicator)
        public View badgeIndicator;
        @BindView(R.id.title_text)
        public TextView titleText;

        public final TextView getTitleText() {
            TextView textView = this.titleText;
            if (textView == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("titleText");
            }
            return textView;
        }

        public ItemViewHolder(View viewItem) {
            super(viewItem);
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(viewItem, "viewItem");
            ButterKnife.bind(this, viewItem);
        }
    }

    public static final class Factory {
        private Factory() {
        }

        /**
         * The public constructor ignores its marker argument and delegates to the private one.
         */
        public Factory(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        /**
         * The arrays go under the keys onCreateView reads, so this is how a new sheet gets its
         * options. A sheet made with the plain constructor has no arguments, and onCreateView
         * throws.
         */
        public final AlertBottomSheetDialogFragment newInstance(String[] titles, String[] values) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(titles, "titles");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(values, "values");
            Bundle bundle = new Bundle();
            bundle.putStringArray("titles", titles);
            bundle.putStringArray("values", values);
            AlertBottomSheetDialogFragment fragment = new AlertBottomSheetDialogFragment();
            fragment.setArguments(bundle);
            return fragment;
        }
    }
}
