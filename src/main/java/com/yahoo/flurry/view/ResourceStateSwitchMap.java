/*
 * Gives each Resource.Status constant a fixed case number from 1 to 6, so code can switch on a
 * status through its ordinal; the table is filled once when the class loads.
 */
package com.yahoo.flurry.view;

import com.yahoo.flurry.viewmodel.Resource;

// Maps each Resource.Status ordinal to its case index in switches over the status
public final class ResourceStateSwitchMap {
    /**
     * Sized from values(), so every ordinal has a slot; a constant not assigned below keeps 0,
     * which matches no case.
     */
    public static final int[] $SwitchMap$com$yahoo$flurry$viewmodel$Resource$Status = new int[Resource.Status.values().length];

    static {
        $SwitchMap$com$yahoo$flurry$viewmodel$Resource$Status[Resource.Status.PROCESSING.ordinal()] = 1;
        $SwitchMap$com$yahoo$flurry$viewmodel$Resource$Status[Resource.Status.REFRESH_SUCCESS.ordinal()] = 2;
        $SwitchMap$com$yahoo$flurry$viewmodel$Resource$Status[Resource.Status.SUCCESS.ordinal()] = 3;
        $SwitchMap$com$yahoo$flurry$viewmodel$Resource$Status[Resource.Status.REFRESHING.ordinal()] = 4;
        $SwitchMap$com$yahoo$flurry$viewmodel$Resource$Status[Resource.Status.REFRESH_ERROR.ordinal()] = 5;
        $SwitchMap$com$yahoo$flurry$viewmodel$Resource$Status[Resource.Status.ERROR.ordinal()] = 6;
    }
}
