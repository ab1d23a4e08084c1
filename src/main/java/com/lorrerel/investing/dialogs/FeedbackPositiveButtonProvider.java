/*
 * Stateless singleton that supplies the feedback confirmation's positive button label. It ignores
 * the dialog passed in and, on every invocation, reads the rate_us_send_via_email string from
 * StringResources, so no text is cached in the object.
 */
package com.lorrerel.investing.dialogs;

import com.lorrerel.core.common.resources.StringResources;
import com.lorrerel.tradethepool.R;
import com.lorrerel.view.dialogs.AlertMessageScope;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class FeedbackPositiveButtonProvider extends Lambda<String> implements Function1<AlertMessageScope, String> {
  public static final FeedbackPositiveButtonProvider INSTANCE = new FeedbackPositiveButtonProvider();

  FeedbackPositiveButtonProvider() {
    super(1);
  }

  public final String getPositiveButtonName(AlertMessageScope $receiver) {
    return StringResources.instance.getString(R.string.rate_us_send_via_email);
  }

  @Override
  public String invoke(AlertMessageScope p1) {
    return getPositiveButtonName(p1);
  }
}
