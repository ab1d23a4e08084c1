/*
 * Orders exchange names by natural string order, placing a null before any non-null name.
 */
package com.lorrerel.view.main.exchangeFilter;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class NameComparator<T> implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        return ComparisonsKt.compareValues((String) first, (String) second);
    }
}
