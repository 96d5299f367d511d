/*
 * Binds six required views of EventsDialogFragment's layout to its fields in the constructor. A
 * missing or wrongly typed view throws, with the field name in the message. unbind drops this
 * binding's reference to the fragment, and calling it twice throws.
 */
package com.yahoo.flurry.fragment;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yahoo.flurry.R;
import com.yahoo.flurry.view.SelectionBottomSheet;

/** ButterKnife binding of the event picker's views (the @BindView fields of {@link EventsDialogFragment}). */
public final class EventsDialogFragment_ViewBinding implements Unbinder {
  private EventsDialogFragment target;

  public EventsDialogFragment_ViewBinding(EventsDialogFragment target, View source) {
    // Kept so that unbind can tell whether it has already run.
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ProgressBar.class);
    target.mMessageText = Utils.findRequiredViewAsType(source, R.id.messageText, "field 'mMessageText'", TextView.class);
    target.mSelectionBottomSheet = Utils.findRequiredViewAsType(source, R.id.selectionBottomSheet, "field 'mSelectionBottomSheet'", SelectionBottomSheet.class);
  }

  @Override
  public void unbind() {
    EventsDialogFragment target = this.target;
    // target is null only after an earlier unbind, so a repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
  }
}
