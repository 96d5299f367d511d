/*
 * Copies the icon, name and platform views of a project row into a
 * ProjectsAdapter$ProjectsViewHolder and clears them on unbind.
 */
package com.yahoo.flurry.ui.adapter;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.yahoo.flurry.R;

public class ProjectsAdapter$ProjectsViewHolder$$ViewBinder<T extends ProjectsAdapter$ProjectsViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the quoted field name if an id is missing. The
    // recylcerview_list_item_icon layout must therefore hold all three ids.
    view = finder.findRequiredView(source, R.id.project_app_icon, "field 'appIcon'");
    target.appIcon = finder.castView(view, R.id.project_app_icon, "field 'appIcon'");
    view = finder.findRequiredView(source, R.id.project_app_name, "field 'appName'");
    target.appName = finder.castView(view, R.id.project_app_name, "field 'appName'");
    view = finder.findRequiredView(source, R.id.project_app_platform, "field 'appPlatform'");
    target.appPlatform = finder.castView(view, R.id.project_app_platform, "field 'appPlatform'");
  }

  /**
   * Nulls the three fields so the holder drops its view references.
   */
  @Override public void unbind(T target) {
    target.appIcon = null;
    target.appName = null;
    target.appPlatform = null;
  }
}
