/*
 * Binds the breakout sheet's list and clear button to their fields and nulls them on unbind. The
 * constructor throws if either id is missing or has the wrong class.
 */
package com.yahoo.flurry.fragment;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yahoo.flurry.R;

public final class BreakoutBottomSheetDialogFragment_ViewBinding implements Unbinder {
  private BreakoutBottomSheetDialogFragment target;

  public BreakoutBottomSheetDialogFragment_ViewBinding(BreakoutBottomSheetDialogFragment target,
      View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    // The clear button must be a Button; a view of any other class under clear_button makes the
    // lookup throw.
    target.mClearButton = Utils.findRequiredViewAsType(source, R.id.clear_button, "field 'mClearButton'", Button.class);
  }

  @Override
  public void unbind() {
    BreakoutBottomSheetDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mClearButton = null;
  }
}
