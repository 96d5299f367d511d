/*
 * Binds MainFragment's ViewPager and TabLayout by id and fills its app-name string and three
 * tab-title strings from resources. unbind clears only the two view fields, so the strings stay
 * set while the fragment has no view.
 */
package com.yahoo.flurry.ui.fragment;

import android.content.res.Resources;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.yahoo.flurry.R;

public class MainFragment$$ViewBinder<T extends MainFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(Finder finder, T target, Object source) {
    View view;
    // A required lookup: a layout without the viewpager or tabs id throws here.
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewpager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tabs, "field 'tabLayout'");
    Resources res = finder.getContext(source).getResources();
    target.APP_NAME = res.getString(R.string.app_name);
    target.TAB_FAVORITES = res.getString(R.string.tab_favorites);
    target.TAB_MY_APPS = res.getString(R.string.tab_myapps);
    target.TAB_ALERTS = res.getString(R.string.tab_alerts);
  }

  @Override public void unbind(T target) {
    target.viewPager = null;
    target.tabLayout = null;
  }
}
