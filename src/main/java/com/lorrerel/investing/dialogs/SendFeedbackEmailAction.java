/*
 * Positive action for the feedback confirmation. When invoked, it takes the subject from string
 * resources and builds the body by formatting the rate_us_email_text template with the device
 * model, the OS release and two fixed values. It then hands the address, subject and body to
 * sendEmail, but only if the weak application context still resolves.
 */
package com.lorrerel.investing.dialogs;

import android.content.Context;
import android.os.Build;

import com.lorrerel.core.common.resources.StringResources;
import com.lorrerel.tradethepool.R;
import com.lorrerel.utils.extension.ContextExtensionsKt;

import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class SendFeedbackEmailAction extends Lambda<Unit> implements Function0<Unit> {
  SendFeedbackEmailAction(final WeakReference<Context> appContext, final String email) {
    super(0);
    this.appContext = appContext;
    this.email = email;
  }

  public final void sendEmail() {
    String title = StringResources.instance.getString(R.string.rate_us_email_subject);
    // "Unknown" stands in for a null model or release, so the format never receives null.
    String phoneModel = Build.MODEL != null ? Build.MODEL : "Unknown";
    String osVersion = Build.VERSION.RELEASE != null ? Build.VERSION.RELEASE : "Unknown";
    // The order must match the placeholders in the rate_us_email_text template.
    Object[] formatArgs = new Object[] { phoneModel, osVersion, "3.118.0", Integer.valueOf(3618) };
    String body = String.format(StringResources.instance.getString(R.string.rate_us_email_text), formatArgs);
    Context context = this.appContext.get();
    if(context != null) ContextExtensionsKt.sendEmail(context, this.email, title, body);
  }

  @Override
  public Unit invoke() {
    sendEmail();
    return Unit.INSTANCE;
  }

  private final WeakReference<Context> appContext;
  private final String email;
}
