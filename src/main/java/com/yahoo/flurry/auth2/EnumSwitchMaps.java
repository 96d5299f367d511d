/*
 * Lookup tables, one per enum, indexed by a constant's ordinal() and holding a small case number,
 * so a switch can branch on fixed numbers whatever the enum's declaration order. Listed constants
 * get numbers from 1 upward, and any constant not listed keeps the array default of 0. For
 * example, the TimeGrain table gives 3 at DAY.ordinal(), wherever DAY sits in TimeGrain.
 */
package com.yahoo.flurry.auth2;

import com.yahoo.flurry.model.config.ContextType;
import com.yahoo.flurry.model.metric.DisplayType;
import com.yahoo.flurry.model.metric.TimeGrain;

public final class EnumSwitchMaps {
    /**
     * Sized from values().length, so every ordinal is a valid index, even for constants that get
     * no case number.
     */
    public static final int[] $SwitchMap$com$yahoo$flurry$model$metric$DisplayType = new int[DisplayType.values().length];
    public static final int[] $SwitchMap$com$yahoo$flurry$model$config$ContextType;
    public static final int[] $SwitchMap$com$yahoo$flurry$model$metric$TimeGrain;

    static {
        $SwitchMap$com$yahoo$flurry$model$metric$DisplayType[DisplayType.CHART.ordinal()] = 1;
        $SwitchMap$com$yahoo$flurry$model$metric$DisplayType[DisplayType.TABLE.ordinal()] = 2;
        $SwitchMap$com$yahoo$flurry$model$metric$DisplayType[DisplayType.LIST.ordinal()] = 3;
        // The other two tables are created inside the static block and then filled; the
        // DisplayType table already exists, because its field initializer runs before this block.
        $SwitchMap$com$yahoo$flurry$model$config$ContextType = new int[ContextType.values().length];
        $SwitchMap$com$yahoo$flurry$model$config$ContextType[ContextType.COMPANY.ordinal()] = 1;
        $SwitchMap$com$yahoo$flurry$model$config$ContextType[ContextType.APPGROUP.ordinal()] = 2;
        $SwitchMap$com$yahoo$flurry$model$metric$TimeGrain = new int[TimeGrain.values().length];
        $SwitchMap$com$yahoo$flurry$model$metric$TimeGrain[TimeGrain.MINUTE.ordinal()] = 1;
        $SwitchMap$com$yahoo$flurry$model$metric$TimeGrain[TimeGrain.HOUR.ordinal()] = 2;
        $SwitchMap$com$yahoo$flurry$model$metric$TimeGrain[TimeGrain.DAY.ordinal()] = 3;
        $SwitchMap$com$yahoo$flurry$model$metric$TimeGrain[TimeGrain.WEEK.ordinal()] = 4;
        $SwitchMap$com$yahoo$flurry$model$metric$TimeGrain[TimeGrain.MONTH.ordinal()] = 5;
        $SwitchMap$com$yahoo$flurry$model$metric$TimeGrain[TimeGrain.YEAR.ordinal()] = 6;
    }
}
