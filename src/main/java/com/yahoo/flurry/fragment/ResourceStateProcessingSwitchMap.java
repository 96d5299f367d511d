/*
 * Table from each Resource.Status ordinal to a case number from 1 to 4, used to switch on a status
 * as an integer. It is sized to all statuses, so any status not set here stays 0.
 */
package com.yahoo.flurry.fragment;

import com.yahoo.flurry.viewmodel.Resource;

public final class ResourceStateProcessingSwitchMap {
    public static final int[] $SwitchMap$com$yahoo$flurry$viewmodel$Resource$Status = new int[Resource.Status.values().length];

    static {
        $SwitchMap$com$yahoo$flurry$viewmodel$Resource$Status[Resource.Status.PROCESSING.ordinal()] = 1;
        $SwitchMap$com$yahoo$flurry$viewmodel$Resource$Status[Resource.Status.SUCCESS.ordinal()] = 2;
        $SwitchMap$com$yahoo$flurry$viewmodel$Resource$Status[Resource.Status.REFRESH_SUCCESS.ordinal()] = 3;
        $SwitchMap$com$yahoo$flurry$viewmodel$Resource$Status[Resource.Status.ERROR.ordinal()] = 4;
    }
}
