/*
 * Assigns the user data manager field after construction; the factory's get calls this.
 */
package com.yahoo.flurry.viewmodel;

import com.yahoo.flurry.config.FilterStateManager;

public final class AppConfigViewModel_MembersInjector {
  public static void injectUserDataManager(AppConfigViewModel instance, FilterStateManager userDataManager) {
    instance.mUserDataManager = userDataManager;
  }
}
