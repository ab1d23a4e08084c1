/*
 * Init lambda that RateUsDialog passes to showPrimary for ratings below four. It fills a
 * ConfirmationDialog with the link name as title, the feedback message and button label from
 * string resources, and a positive action that e-mails the captured address. All values are fixed
 * when the object is built, and the context is held only weakly.
 */
package com.lorrerel.investing.dialogs;

import android.content.Context;

import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class FeedbackConfirmInit extends Lambda<Unit> implements Function1<ConfirmationDialog, Unit> {
  FeedbackConfirmInit(final String name, final WeakReference<Context> appContext, final String email) {
    super(1);
    this.name = name;
    this.appContext = appContext;
    this.email = email;
  }

  public final void configure(ConfirmationDialog $receiver) {
    $receiver.setTitle(new FeedbackTitleProvider(this.name));
    $receiver.setMessage(FeedbackMessageProvider.INSTANCE);
    $receiver.setPositiveButtonName(FeedbackPositiveButtonProvider.INSTANCE);
    $receiver.setOnPositive(new SendFeedbackEmailAction(this.appContext, this.email));
  }

  @Override
  public Unit invoke(ConfirmationDialog p1) {
    configure(p1);
    return Unit.INSTANCE;
  }

  private final String name;
  private final WeakReference<Context> appContext;
  private final String email;
}
