/*
 * Looks up the apps screen's toolbar, tab bar, list and selection bottom sheet and stores them in
 * the fragment's fields; unbind nulls the same four fields. The constructor must run on the
 * inflated root before these fields are read. A second unbind throws because the target is cleared
 * first.
 */
package com.yahoo.flurry.fragment;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.yahoo.flurry.R;
import com.yahoo.flurry.view.SelectionBottomSheet;

public final class AppsFragment_ViewBinding implements Unbinder {
  private AppsFragment target;

  public AppsFragment_ViewBinding(AppsFragment target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.headerToolbar, "field 'mToolbar'", Toolbar.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    // The selection sheet is checked against the project's own SelectionBottomSheet class, so the
    // layout must declare that view type under appsSelectionLayout.
    target.mSelectionBottomSheet = Utils.findRequiredViewAsType(source, R.id.appsSelectionLayout, "field 'mSelectionBottomSheet'", SelectionBottomSheet.class);
  }

  @Override
  public void unbind() {
    AppsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mTabLayout = null;
    target.mRecyclerView = null;
    target.mSelectionBottomSheet = null;
  }
}
