/*
 * Shows a fixed empty-state layout that takes no arguments or data: onCreateView inflates it and
 * binds ButterKnife views, and onDestroyView clears the view cache after the base class has torn
 * the view down. Companion.newInstance returns a bare instance.
 */
package com.yahoo.flurry.fragment;

import com.yahoo.flurry.R;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.yahoo.flurry.config.FilterStateManager;

import java.util.HashMap;

public final class CustomEmptyFragment extends BaseFragment {
    public static final CustomEmptyFragment.Companion Companion = new CustomEmptyFragment.Companion();
    /**
     * Set from outside by CustomEmptyFragmentInjector rather than in this class.
     */
    protected FilterStateManager userDataManager;
    private HashMap cachedViews;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_custom_empty, viewGroup, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public void clearViewCache() {
        // The cache is null until something creates it, and in that case clearing is skipped.
        HashMap hashMap = this.cachedViews;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public final CustomEmptyFragment newInstance() {
            return new CustomEmptyFragment();
        }
    }
}
