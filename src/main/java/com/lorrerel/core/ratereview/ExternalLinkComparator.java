/*
 * Orders items by ascending ExternalLink sort order, boxing both as Long for Kotlin's
 * compareValues; any non-ExternalLink element throws ClassCastException on the cast.
 */
package com.lorrerel.core.ratereview;

import com.lorrerel.profinanceapi.data.model.links.ExternalLink;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class ExternalLinkComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T left, T right) {
        return ComparisonsKt.compareValues(Long.valueOf(((ExternalLink) left).getSortOrder()), Long.valueOf(((ExternalLink) right).getSortOrder()));
    }
}
