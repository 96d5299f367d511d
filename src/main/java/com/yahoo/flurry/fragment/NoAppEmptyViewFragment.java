/*
 * Shows a placeholder for a company that has no apps: a message naming the company, and a button
 * that asks a listener to create a new app. The factory stores the company name in the argument
 * bundle and sets the listener directly on the new instance. onCreate reads the name back,
 * defaulting to an empty string. onCreateView inflates the layout, binds the views, formats the
 * message and wires the button.
 */
package com.yahoo.flurry.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yahoo.flurry.R;
import kotlin.jvm.internal.Intrinsics;
import com.yahoo.flurry.config.FilterStateManager;
import kotlin.Unit;

import java.util.HashMap;

public final class NoAppEmptyViewFragment extends BaseFragment {
    /**
     * The factory's constructor is private, so this field is the only factory.
     */
    public static final NoAppEmptyViewFactory factory = new NoAppEmptyViewFactory();
    @BindView(R.id.btn_project_create)
    public TextView createNewAppButton;
    protected FilterStateManager model;
    @BindView(R.id.empty_text_message)
    public TextView noAppMessage;
    /**
     * Stays null unless set; button clicks are then ignored.
     */
    private NoAppListener noAppListener;
    private HashMap viewCache;
    private String companyName = "";

    public interface NoAppListener {
        void onCreateNewApp();
    }

    public static final class NoAppEmptyViewFactory {
        private NoAppEmptyViewFactory() {
        }

        public final NoAppEmptyViewFragment newInstance(String companyName, NoAppListener noAppListener) {
            // Both arguments must be non-null, or the intrinsic check throws before any fragment
            // is created.
            Intrinsics.checkNotNullParameter(companyName, "companyName");
            Intrinsics.checkNotNullParameter(noAppListener, "noAppListener");
            NoAppEmptyViewFragment noAppEmptyViewFragment = new NoAppEmptyViewFragment();
            noAppEmptyViewFragment.setListener(noAppListener);
            Bundle bundle = new Bundle();
            // The name is stored under "company_name", the same key onCreate reads back.
            bundle.putString("company_name", companyName);
            Unit unit = Unit.INSTANCE;
            noAppEmptyViewFragment.setArguments(bundle);
            return noAppEmptyViewFragment;
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onCreate(Bundle bundle) {
        String str;
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        // Missing arguments and a missing key both give an empty name, so the message can still be
        // formatted.
        if (arguments == null || (str = arguments.getString("company_name")) == null) {
            str = "";
        }
        this.companyName = str;
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View view = inflater.inflate(R.layout.fragment_empty_app_placeholder, container, false);
        ButterKnife.bind(this, view);
        TextView textView = this.noAppMessage;
        // Throws if binding left the field unset, rather than failing later with a null
        // dereference.
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("noAppMessage");
        }
        // The company name is substituted into the empty_app_list_message string resource.
        textView.setText(getResources().getString(R.string.empty_app_list_message, this.companyName));
        TextView textView2 = this.createNewAppButton;
        if (textView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("createNewAppButton");
        }
        textView2.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View it) {
                // The listener is read at click time, so one set after the view was created still
                // receives the click.
                NoAppEmptyViewFragment.NoAppListener listener = NoAppEmptyViewFragment.this.getListener();
                if (listener != null) {
                    listener.onCreateNewApp();
                }
            }
        });
        return view;
    }

    public final NoAppListener getListener() {
        return this.noAppListener;
    }

    public final void setListener(NoAppListener noAppListener) {
        this.noAppListener = noAppListener;
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
        // The view cache is reset each time the view is destroyed.
        clearViewCache();
    }

    @Override // com.yahoo.flurry.fragment.BaseFragment
    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }
}
