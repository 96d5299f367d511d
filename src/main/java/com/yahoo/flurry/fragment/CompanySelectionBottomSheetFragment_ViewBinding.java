/*
 * Attaches the recycler view and cancel button, found by id in the inflated sheet layout, to a
 * CompanySelectionBottomSheetFragment's fields, and detaches them on unbind. The constructor fills
 * both fields, and unbind may run only once per instance.
 */
package com.yahoo.flurry.fragment;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yahoo.flurry.R;

public final class CompanySelectionBottomSheetFragment_ViewBinding implements Unbinder {
  private CompanySelectionBottomSheetFragment target;

  public CompanySelectionBottomSheetFragment_ViewBinding(CompanySelectionBottomSheetFragment target,
      View source) {
    this.target = target;

    // Both lookups are required, so a layout without either id fails right away.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mCancelButton = Utils.findRequiredViewAsType(source, R.id.cancel_button, "field 'mCancelButton'", Button.class);
  }

  @Override
  public void unbind() {
    CompanySelectionBottomSheetFragment target = this.target;
    // A second unbind fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mCancelButton = null;
  }
}
