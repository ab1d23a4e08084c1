/*
 * Stateless singleton that supplies the feedback confirmation's message. It ignores the dialog it
 * is given and, on each invocation, reads the rate_us_send_feedback string from StringResources,
 * so the text is fetched when asked for rather than stored.
 */
package com.lorrerel.investing.dialogs;

import com.lorrerel.core.common.resources.StringResources;
import com.lorrerel.tradethepool.R;
import com.lorrerel.view.dialogs.AlertMessageScope;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class FeedbackMessageProvider extends Lambda<String> implements Function1<AlertMessageScope, String> {
  public static final FeedbackMessageProvider INSTANCE = new FeedbackMessageProvider();

  FeedbackMessageProvider() {
    super(1);
  }

  public final String getMessage(AlertMessageScope $receiver) {
    return StringResources.instance.getString(R.string.rate_us_send_feedback);
  }

  @Override
  public String invoke(AlertMessageScope p1) {
    return getMessage(p1);
  }
}
