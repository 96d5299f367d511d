/*
 * Static setters that write the two injected manager fields straight onto a DashboardViewModel;
 * DashboardViewModel_Factory2 calls both after creating each instance.
 */
package com.yahoo.flurry.viewmodel;

import com.yahoo.flurry.config.AppConfigManager;
import com.yahoo.flurry.config.FilterStateManager;

public final class DashboardViewModel_MembersInjector {

  public static void setAppConfigManager(DashboardViewModel instance,
      AppConfigManager appConfigManager) {
    instance.mAppConfigManager = appConfigManager;
  }

  public static void setUserDataManager(DashboardViewModel instance,
      FilterStateManager userDataManager) {
    instance.mUserDataManager = userDataManager;
  }

}
