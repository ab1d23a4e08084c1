/*
 * Singleton one-argument function that accepts a rating and does nothing; RateUsDialog starts with
 * it as onRatingSelected, so invoking the callback before one is set has no effect.
 */
package com.lorrerel.investing.dialogs;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * No-op default for the rating callback.
 */
final class EmptyIntListener extends Lambda<Unit> implements Function1<Integer, Unit> {
  public static final EmptyIntListener INSTANCE = new EmptyIntListener();

  EmptyIntListener() {
    super(1);
  }

  public final void onValue(int rating) {
  }

  @Override
  public Unit invoke(Integer rating) {
    onValue(rating.intValue());
    return Unit.INSTANCE;
  }
}
