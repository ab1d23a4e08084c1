/*
 * Adapts a Kotlin one-argument function to a LiveData Observer, forwarding each value to that
 * function. Equality and hashing use the wrapped function, so two wrappers around the same
 * function count as one observer.
 */
package com.lorrerel.view.main.chart.indicator.settings;

import androidx.lifecycle.Observer;

import kotlin.Function;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;

final class LiveDataObserver
  implements Observer, FunctionAdapter
{
  private final Function1 function;
  
  LiveDataObserver(Function1 function)
  {
    this.function = function;
  }
  
  @Override
  public final Function<?> getFunctionDelegate()
  {
    return function;
  }
  
  @Override
  public final boolean equals(Object other)
  {
    // Only another Observer that is also a FunctionAdapter can be equal.
    if (((other instanceof Observer)) && ((other instanceof FunctionAdapter))) {
      return Intrinsics.areEqual(getFunctionDelegate(), ((FunctionAdapter)other).getFunctionDelegate());
    }
    return false;
  }
  
  @Override
  public final int hashCode()
  {
    return getFunctionDelegate().hashCode();
  }
  
  @Override
  public final void onChanged(Object value)
  {
    function.invoke(value);
  }
}
