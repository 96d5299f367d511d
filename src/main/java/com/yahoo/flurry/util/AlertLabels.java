/*
 * Loads paired resource arrays for alert metrics, evaluation types, comparison types, time types
 * and suppression time types once, when the class is first initialized, and derives two lookup
 * maps from them. Each values array is matched by index with its label array, and displayNames
 * maps every stored value to its label. evaluationToComparison maps each evaluation value to one
 * of the first two comparison values. Callers read everything through getters on the single
 * instance. The static block calls FlappyApplication.Companion.getContext(), so the first use of
 * this class depends on that context being available.
 */
package com.yahoo.flurry.util;

import com.yahoo.flurry.FlappyApplication;
import com.yahoo.flurry.R;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;
import java.util.Map;

public final class AlertLabels {
    public static final AlertLabels instance;
    /**
     * Holds keys from all five value arrays in one map. A later put with an equal key overwrites
     * an earlier one, and the loops run in the order metric, evaluation, time, comparison,
     * suppression, so a value shared by two categories keeps the later label.
     */
    private static final Map<String, String> displayNames;
    /**
     * Filled only from evaluationTypeValues; each value maps to either comparisonTypeValues[0] or
     * comparisonTypeValues[1].
     */
    private static final Map<String, String> evaluationToComparison;
    private static final String[] metricValues;
    private static final String[] metricNames;
    private static final String[] evaluationTypeValues;
    private static final String[] evaluationTypes;
    private static final String[] comparisonTypeValues;
    private static final String[] comparisonTypes;
    private static final String[] timeTypeValues;
    private static final String[] timeTypes;
    private static final String[] suppressTimeTypeValues;
    private static final String[] suppressTimeTypes;
    /**
     * Loaded as an int array and exposed only through its getter; the static block never reads it.
     */
    private static final int[] metricTimeTypeGroups;

    private AlertLabels() {
    }

    static {
        instance = new AlertLabels();
        displayNames = new HashMap<>();
        evaluationToComparison = new HashMap<>();
        FlappyApplication.AppContextProvider application = FlappyApplication.Companion;
        String[] stringArray = application.getContext().getResources().getStringArray(R.array.alert_metric_values);
        // Each checkExpressionValueIsNotNull throws immediately, with the quoted expression text,
        // if the resource lookup yields null, so a missing array fails class initialization
        // instead of a later lookup.
        Intrinsics.checkExpressionValueIsNotNull(stringArray, "FlappyApplication.contex…rray.alert_metric_values)");
        metricValues = stringArray;
        String[] stringArray2 = application.getContext().getResources().getStringArray(R.array.alert_metric);
        Intrinsics.checkExpressionValueIsNotNull(stringArray2, "FlappyApplication.contex…ray(R.array.alert_metric)");
        metricNames = stringArray2;
        String[] stringArray3 = application.getContext().getResources().getStringArray(R.array.alert_evaluation_type_values);
        Intrinsics.checkExpressionValueIsNotNull(stringArray3, "FlappyApplication.contex…t_evaluation_type_values)");
        evaluationTypeValues = stringArray3;
        String[] stringArray4 = application.getContext().getResources().getStringArray(R.array.alert_evaluation_type);
        Intrinsics.checkExpressionValueIsNotNull(stringArray4, "FlappyApplication.contex…ay.alert_evaluation_type)");
        evaluationTypes = stringArray4;
        String[] stringArray5 = application.getContext().getResources().getStringArray(R.array.alert_comparison_type_values);
        Intrinsics.checkExpressionValueIsNotNull(stringArray5, "FlappyApplication.contex…t_comparison_type_values)");
        comparisonTypeValues = stringArray5;
        String[] stringArray6 = application.getContext().getResources().getStringArray(R.array.alert_comparison_type);
        Intrinsics.checkExpressionValueIsNotNull(stringArray6, "FlappyApplication.contex…ay.alert_comparison_type)");
        comparisonTypes = stringArray6;
        String[] stringArray7 = application.getContext().getResources().getStringArray(R.array.alert_time_type_values);
        Intrinsics.checkExpressionValueIsNotNull(stringArray7, "FlappyApplication.contex…y.alert_time_type_values)");
        timeTypeValues = stringArray7;
        String[] stringArray8 = application.getContext().getResources().getStringArray(R.array.alert_time_type);
        Intrinsics.checkExpressionValueIsNotNull(stringArray8, "FlappyApplication.contex…(R.array.alert_time_type)");
        timeTypes = stringArray8;
        String[] stringArray9 = application.getContext().getResources().getStringArray(R.array.alert_suppress_time_type_values);
        Intrinsics.checkExpressionValueIsNotNull(stringArray9, "FlappyApplication.contex…uppress_time_type_values)");
        suppressTimeTypeValues = stringArray9;
        String[] stringArray10 = application.getContext().getResources().getStringArray(R.array.alert_suppress_time_type);
        Intrinsics.checkExpressionValueIsNotNull(stringArray10, "FlappyApplication.contex…alert_suppress_time_type)");
        suppressTimeTypes = stringArray10;
        int[] intArray = application.getContext().getResources().getIntArray(R.array.alert_metric_time_type_group);
        Intrinsics.checkExpressionValueIsNotNull(intArray, "FlappyApplication.contex…t_metric_time_type_group)");
        metricTimeTypeGroups = intArray;
        // Each loop walks one array of a pair by index and reads its partner at the same index.
        // The partners must be the same length, since a shorter partner throws
        // ArrayIndexOutOfBoundsException.
        int length = metricValues.length;
        for (int i = 0; i < length; i++) {
            displayNames.put(metricValues[i], metricNames[i]);
        }
        // This loop and the next two take their length from the label array rather than the values
        // array, unlike the metric loop above.
        int length2 = evaluationTypes.length;
        for (int i2 = 0; i2 < length2; i2++) {
            displayNames.put(evaluationTypeValues[i2], evaluationTypes[i2]);
        }
        int length3 = timeTypes.length;
        for (int i3 = 0; i3 < length3; i3++) {
            displayNames.put(timeTypeValues[i3], timeTypes[i3]);
        }
        int length4 = comparisonTypes.length;
        for (int i4 = 0; i4 < length4; i4++) {
            displayNames.put(comparisonTypeValues[i4], comparisonTypes[i4]);
        }
        int length5 = suppressTimeTypes.length;
        for (int i5 = 0; i5 < length5; i5++) {
            // The "Suppression_" prefix keeps suppression keys apart from time-type keys that may
            // share the same raw value. For example, a raw value "1h" would be stored under the
            // key "Suppression_1h".
            displayNames.put("Suppression_" + suppressTimeTypeValues[i5], suppressTimeTypes[i5]);
        }
        // The first three evaluation types use the first comparison type, all others the second
        int length6 = evaluationTypes.length;
        for (int i6 = 0; i6 < length6; i6++) {
            String str = evaluationTypeValues[i6];
            // Relies on comparisonTypeValues having at least two entries. With five evaluation
            // values, indices 0 to 2 map to comparisonTypeValues[0] and indices 3 and 4 map to
            // comparisonTypeValues[1].
            if (i6 < 3) {
                evaluationToComparison.put(str, comparisonTypeValues[0]);
            } else {
                evaluationToComparison.put(str, comparisonTypeValues[1]);
            }
        }
    }

    /**
     * Like the other getters here, returns the shared static array itself, so a caller that writes
     * into it changes what every other caller sees.
     */
    public final String[] getMetricValues() {
        return metricValues;
    }

    public final String[] getMetricNames() {
        return metricNames;
    }

    public final String[] getEvaluationTypeValues() {
        return evaluationTypeValues;
    }

    public final String[] getEvaluationTypes() {
        return evaluationTypes;
    }

    public final String[] getComparisonTypeValues() {
        return comparisonTypeValues;
    }

    public final String[] getComparisonTypes() {
        return comparisonTypes;
    }

    public final String[] getTimeTypeValues() {
        return timeTypeValues;
    }

    public final String[] getTimeTypes() {
        return timeTypes;
    }

    public final String[] getSuppressTimeTypeValues() {
        return suppressTimeTypeValues;
    }

    public final int[] getMetricTimeTypeGroups() {
        return metricTimeTypeGroups;
    }

    public final Map<String, String> getComparisonByEvaluation() {
        return evaluationToComparison;
    }

    /**
     * Returns the whole displayNames map, covering metric, evaluation, time and comparison labels
     * as well as the prefixed suppression entries.
     */
    public final Map<String, String> getSuppressionLabels() {
        return displayNames;
    }
}
