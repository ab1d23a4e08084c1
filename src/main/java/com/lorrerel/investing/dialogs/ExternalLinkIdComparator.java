/*
 * Compares the ids as boxed Longs through Kotlin compareValues; RateUsDialog sorts with it so the
 * lowest-id ExternalLinkInfo is picked first.
 */
package com.lorrerel.investing.dialogs;

import com.lorrerel.profinanceapi.data.model.links.ExternalLink;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

/**
 * Orders external links by ascending id.
 */
public final class ExternalLinkIdComparator implements Comparator<ExternalLink> {
  @Override
  public final int compare(ExternalLink first, ExternalLink second) {
    return ComparisonsKt.compareValues(Long.valueOf(first.getId()), Long.valueOf(second.getId()));
  }
}
