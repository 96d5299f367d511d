/*
 * Maps ContextType ordinals to the case numbers used by the switches in AppsLabelFormatter. Both
 * tables are sized by ContextType.values().length, so unset slots hold 0 and fall to a switch's
 * default branch.
 */
package com.yahoo.flurry.util;

import com.yahoo.flurry.model.config.ContextType;

// Ordinal lookups for the ContextType switches in ColorPalettes.AppsLabelFormatter
public final class ContextTypeSwitchMap {
    public static final int[] $SwitchMap$com$yahoo$flurry$model$config$ContextType = new int[ContextType.values().length];
    /**
     * Same as the first table but also numbers APP as 3, so APP entries get their own case.
     */
    public static final int[] $SwitchMap$com$yahoo$flurry$model$config$ContextType$;

    static {
        ContextType company = ContextType.COMPANY;
        $SwitchMap$com$yahoo$flurry$model$config$ContextType[company.ordinal()] = 1;
        ContextType appGroup = ContextType.APPGROUP;
        $SwitchMap$com$yahoo$flurry$model$config$ContextType[appGroup.ordinal()] = 2;
        $SwitchMap$com$yahoo$flurry$model$config$ContextType$ = new int[ContextType.values().length];
        $SwitchMap$com$yahoo$flurry$model$config$ContextType$[company.ordinal()] = 1;
        $SwitchMap$com$yahoo$flurry$model$config$ContextType$[appGroup.ordinal()] = 2;
        $SwitchMap$com$yahoo$flurry$model$config$ContextType$[ContextType.APP.ordinal()] = 3;
    }
}
