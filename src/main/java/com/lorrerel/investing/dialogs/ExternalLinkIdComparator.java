package com.lorrerel.investing.dialogs;

import com.lorrerel.profinanceapi.data.model.links.ExternalLink;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

/**
 * Orders external links by ascending id.
 */
@SuppressWarnings("unchecked")
public final class ExternalLinkIdComparator<T> implements Comparator {
  @Override
  public final int compare(Object t, Object t1) {
    ExternalLink it = (ExternalLink) t;
    return ComparisonsKt.compareValues(Long.valueOf(it.getId()), Long.valueOf(((ExternalLink) t1).getId()));
  }
}
