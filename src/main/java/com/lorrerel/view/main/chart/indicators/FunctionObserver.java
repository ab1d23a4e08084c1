/*
 * Lets a Kotlin lambda act as a LiveData observer. Each onChanged value goes straight to the
 * wrapped function, and equality and hashing are delegated to that function.
 */
package com.lorrerel.view.main.chart.indicators;

import androidx.lifecycle.Observer;

import kotlin.Function;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;

// Forwards LiveData changes to a Kotlin function.
final class FunctionObserver
  implements Observer, FunctionAdapter
{
  private final Function1 function;
  
  FunctionObserver(Function1 function)
  {
    Intrinsics.checkNotNullParameter(function, "function");
    this.function = function;
  }
  
  @Override
  public final boolean equals(Object other)
  {
    boolean result;
    // Any other Observer that also exposes a function delegate is equal when the delegates are
    // equal, so two wrappers around one function count as the same observer.
    if (((other instanceof Observer)) && ((other instanceof FunctionAdapter))) {
      result = Intrinsics.areEqual(getFunctionDelegate(), ((FunctionAdapter)other).getFunctionDelegate());
    } else {
      result = false;
    }
    return result;
  }
  
  @Override
  public final Function<?> getFunctionDelegate()
  {
    return (Function)function;
  }
  
  @Override
  public final int hashCode()
  {
    // Hashes the delegate, which keeps hashCode consistent with equals.
    return getFunctionDelegate().hashCode();
  }
  
  @Override
  public final void onChanged(Object value)
  {
    function.invoke(value);
  }
}
