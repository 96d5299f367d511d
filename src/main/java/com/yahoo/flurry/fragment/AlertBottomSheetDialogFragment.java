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

    public static final Factory FACTORY = new Factory(null);

    @BindView(R.id.recyclerView)
    public RecyclerView mRecyclerView;
    private HashMap viewCache;

    private String[] titles;
    private String[] values;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        com.yahoo.flurry.j5.h.f(inflater, "inflater");
        View view = inflater.inflate(R.layout.bottom_sheet_dialog_recyclerview, viewGroup, false);
        ButterKnife.bind(this, view);
        AppUtils appUtils = AppUtils.instance;
        RecyclerView recyclerView = this.mRecyclerView;
        if (recyclerView == null) {
            com.yahoo.flurry.j5.h.t("mRecyclerView");
        }
        Context context = recyclerView.getContext();
        com.yahoo.flurry.j5.h.e(context, "mRecyclerView.context");
        androidx.recyclerview.widget.g listDivider = appUtils.createListDivider(context, Y().getDimensionPixelSize(R.dimen.subtitle_text));
        RecyclerView recyclerView2 = this.mRecyclerView;
        if (recyclerView2 == null) {
            com.yahoo.flurry.j5.h.t("mRecyclerView");
        }
        recyclerView2.setLayoutManager(new LinearLayoutManager(D()));
        RecyclerView recyclerView3 = this.mRecyclerView;
        if (recyclerView3 == null) {
            com.yahoo.flurry.j5.h.t("mRecyclerView");
        }
        recyclerView3.addItemDecoration(listDivider);
        if (savedInstanceState == null) {
            Bundle B = B();
            String[] stringArray = B != null ? B.getStringArray("titles") : null;
            com.yahoo.flurry.j5.h.d(stringArray);
            this.titles = stringArray;
            Bundle B2 = B();
            String[] stringArray2 = B2 != null ? B2.getStringArray("values") : null;
            com.yahoo.flurry.j5.h.d(stringArray2);
            this.values = stringArray2;
        } else {
            this.titles = savedInstanceState.getStringArray("titles");
            this.values = savedInstanceState.getStringArray("values");
        }
        RecyclerView recyclerView4 = this.mRecyclerView;
        if (recyclerView4 == null) {
            com.yahoo.flurry.j5.h.t("mRecyclerView");
        }
        String[] stringArray3 = this.titles;
        com.yahoo.flurry.j5.h.d(stringArray3);
        String[] stringArray4 = this.values;
        com.yahoo.flurry.j5.h.d(stringArray4);

        // Hands the chosen option to the target fragment and closes the sheet.
        final class ItemSelectedCallback extends com.yahoo.flurry.j5.i implements com.yahoo.flurry.i5.p {
            ItemSelectedCallback() {
                super(2);
            }

            @Override
            public Object b(Object title, Object value) {
                onItemSelected((String) title, (String) value);
                return com.yahoo.flurry.a5.o.a;
            }

            public final void onItemSelected(String title, String value) {
                com.yahoo.flurry.j5.h.f(title, "title");
                com.yahoo.flurry.j5.h.f(value, "value");
                Intent intent = new Intent();
                intent.putExtra("SelectedTitle", title);
                intent.putExtra("SelectedValue", value);
                Fragment fragment = AlertBottomSheetDialogFragment.this.g0();
                if (fragment != null) {
                    fragment.onActivityResult(AlertBottomSheetDialogFragment.this.h0(), -1, intent);
                }
                AlertBottomSheetDialogFragment.this.i2();
            }
        }
        recyclerView4.setAdapter(new OptionsAdapter(stringArray3, stringArray4, new ItemSelectedCallback()));
        return view;
    }

    @Override
    public void a1(Bundle outState) {
        com.yahoo.flurry.j5.h.f(outState, "outState");
        super.a1(outState);
        String[] strArr = this.titles;
        com.yahoo.flurry.j5.h.d(strArr);
        outState.putStringArray("titles", strArr);
        String[] strArr2 = this.values;
        com.yahoo.flurry.j5.h.d(strArr2);
        outState.putStringArray("values", strArr2);
    }

    @Override
    public void L0() {
        super.L0();
        clearViewCache();
    }

    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    private static final class OptionsAdapter extends RecyclerView.Adapter<ItemViewHolder> implements android.view.View.OnClickListener {
        private final String[] titles;
        private final String[] values;
        private final com.yahoo.flurry.i5.p<String, String, com.yahoo.flurry.a5.o> clickListener;

        @Override
        public int getItemCount() {
            return this.titles.length;
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            com.yahoo.flurry.j5.h.f(parent, "parent");
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_item_alert3, parent, false);
            inflate.setOnClickListener(this);
            com.yahoo.flurry.j5.h.e(inflate, "view");
            return new ItemViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            com.yahoo.flurry.j5.h.f(holder, "holder");
            holder.itemView.setTag(position);
            holder.getTitleText().setText(this.titles[position]);
        }

        @Override
        public void onClick(View view) {
            int i = Integer.parseInt(String.valueOf(view != null ? view.getTag() : null));
            clickListener.b(this.titles[i], this.values[i]);
        }

        public OptionsAdapter(String[] titles, String[] values, com.yahoo.flurry.i5.p<? super String, ? super String, com.yahoo.flurry.a5.o> clickListener) {
            com.yahoo.flurry.j5.h.f(titles, "titles");
            com.yahoo.flurry.j5.h.f(values, "values");
            com.yahoo.flurry.j5.h.f(clickListener, "clickListener");
            this.titles = titles;
            this.values = values;
            this.clickListener = (com.yahoo.flurry.i5.p<String, String, com.yahoo.flurry.a5.o>) clickListener;
        }
    }

    public static final class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.badge_indicator)
        public View badgeIndicator;
        @BindView(R.id.title_text)
        public TextView titleText;

        public final TextView getTitleText() {
            TextView textView = this.titleText;
            if (textView == null) {
                com.yahoo.flurry.j5.h.t("titleText");
            }
            return textView;
        }

        public ItemViewHolder(View viewItem) {
            super(viewItem);
            com.yahoo.flurry.j5.h.f(viewItem, "viewItem");
            ButterKnife.bind(this, viewItem);
        }
    }

    public static final class Factory {
        private Factory() {
        }

        public Factory(com.yahoo.flurry.j5.f marker) {
            this();
        }

        public final AlertBottomSheetDialogFragment newInstance(String[] titles, String[] values) {
            com.yahoo.flurry.j5.h.f(titles, "titles");
            com.yahoo.flurry.j5.h.f(values, "values");
            Bundle bundle = new Bundle();
            bundle.putStringArray("titles", titles);
            bundle.putStringArray("values", values);
            AlertBottomSheetDialogFragment fragment = new AlertBottomSheetDialogFragment();
            fragment.O1(bundle);
            return fragment;
        }
    }
}
