/*
 * Attaches the recycler view and clear button, found by id in the inflated sheet layout, to a
 * ChartMoreInfoBottomSheetDialogFragment's fields, and detaches them on unbind. The constructor
 * fills both fields, and unbind may run only once per instance.
 */
package com.yahoo.flurry.fragment;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yahoo.flurry.R;

public final class ChartMoreInfoBottomSheetDialogFragment_ViewBinding implements Unbinder {
  private ChartMoreInfoBottomSheetDialogFragment target;

  public ChartMoreInfoBottomSheetDialogFragment_ViewBinding(ChartMoreInfoBottomSheetDialogFragment target,
      View source) {
    this.target = target;

    // Both lookups are required, so a layout without either id fails right away.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mClearButton = Utils.findRequiredViewAsType(source, R.id.clear_button, "field 'mClearButton'", Button.class);
  }

  @Override
  public void unbind() {
    ChartMoreInfoBottomSheetDialogFragment target = this.target;
    // A second unbind fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mClearButton = null;
  }
}
