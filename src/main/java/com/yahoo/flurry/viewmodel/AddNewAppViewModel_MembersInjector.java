/*
 * Assigns the user data manager field after construction; the factory's get calls this.
 */
package com.yahoo.flurry.viewmodel;

import com.yahoo.flurry.config.FilterStateManager;

public final class AddNewAppViewModel_MembersInjector {
  public static void injectUserDataManager(AddNewAppViewModel instance, FilterStateManager userDataManager) {
    instance.mUserDataManager = userDataManager;
  }
}
