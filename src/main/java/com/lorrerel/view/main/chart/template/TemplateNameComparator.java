/*
 * Compares two chart templates by name with compareValues, which puts a null name before any
 * non-null one.
 */
package com.lorrerel.view.main.chart.template;

import kotlin.comparisons.ComparisonsKt;

import com.lorrerel.view.main.chart.proChart.ChartTemplate;

import java.util.Comparator;

/**
 * Orders chart templates by name.
 */

public final class TemplateNameComparator<T> implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        // Both arguments must be ChartTemplate instances, or the cast throws.
        return ComparisonsKt.compareValues((Comparable)((ChartTemplate)first).getName(), (Comparable)((ChartTemplate)second).getName());
    }
}
