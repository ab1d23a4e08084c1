/*
 * Title supplier that always returns the name captured at construction, whatever dialog it
 * receives; RateUsDialog passes the external link's name, which is empty when no link exists.
 */
package com.lorrerel.investing.dialogs;

import com.lorrerel.view.dialogs.AlertMessageScope;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class FeedbackTitleProvider extends Lambda<String> implements Function1<AlertMessageScope, String> {
  FeedbackTitleProvider(final String name) {
    super(1);
    this.name = name;
  }

  public final String getTitle(AlertMessageScope $receiver) {
    return this.name;
  }

  @Override
  public String invoke(AlertMessageScope p1) {
    return getTitle(p1);
  }

  private final String name;
}
