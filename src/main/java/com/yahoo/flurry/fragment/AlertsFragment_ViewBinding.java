/*
 * Looks up the views of the alerts screen and stores them in the fragment's fields:
 * pull-to-refresh container, root layout, progress bar, list and message text. The constructor
 * must run on the inflated root before any of these fields is used. unbind nulls all five fields
 * and may be called only once, since it clears its own target first.
 */
package com.yahoo.flurry.fragment;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yahoo.flurry.R;

public final class AlertsFragment_ViewBinding implements Unbinder {
  private AlertsFragment target;

  public AlertsFragment_ViewBinding(AlertsFragment target, View source) {
    this.target = target;

    // Every lookup is required, so a layout that lacks one of these ids, or has it on a view of
    // another class, makes the constructor throw and none of the later fields get set.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mConstraintLayout = Utils.findRequiredViewAsType(source, R.id.constraintLayout, "field 'mConstraintLayout'", ConstraintLayout.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.detail_progress, "field 'mProgress'", ProgressBar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mMessageText = Utils.findRequiredViewAsType(source, R.id.message_text, "field 'mMessageText'", TextView.class);
  }

  @Override
  public void unbind() {
    AlertsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes a repeated unbind fail with IllegalStateException instead of
    // clearing again.
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mConstraintLayout = null;
    target.mProgress = null;
    target.mRecyclerView = null;
    target.mMessageText = null;
  }
}
