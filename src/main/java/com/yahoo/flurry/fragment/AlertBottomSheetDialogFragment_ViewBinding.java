/*
 * Binds the sheet's list view to mRecyclerView and clears it on unbind. The constructor throws if
 * the layout has no RecyclerView with that id, and a second unbind throws IllegalStateException.
 */
package com.yahoo.flurry.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yahoo.flurry.R;

public final class AlertBottomSheetDialogFragment_ViewBinding implements Unbinder {
  private AlertBottomSheetDialogFragment target;

  public AlertBottomSheetDialogFragment_ViewBinding(AlertBottomSheetDialogFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AlertBottomSheetDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
