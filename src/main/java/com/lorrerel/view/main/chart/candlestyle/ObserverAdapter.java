/*
 * Lets a Function1 act as a LiveData Observer: onChanged forwards each value to the function.
 * Equality and hash come from the wrapped function, so two adapters around the same function count
 * as the same observer.
 */
package com.lorrerel.view.main.chart.candlestyle;

import androidx.lifecycle.Observer;

import kotlin.Function;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;

/**
 * Wraps a function so it can be used as a LiveData observer.
 */
final class ObserverAdapter implements Observer, FunctionAdapter {

    private final Function1 function;

    ObserverAdapter(Function1 function) {
        this.function = function;
    }

    public final void onChanged(Object value) {
        function.invoke(value);
    }

    public final Function<?> getFunctionDelegate() {
        return (Function<?>) function;
    }

    public final boolean equals(Object obj) {
        // Equal only to an object that is both an Observer and a FunctionAdapter and whose
        // delegate equals this one's.
        if (obj instanceof Observer && obj instanceof FunctionAdapter) {
            return Intrinsics.areEqual(getFunctionDelegate(), ((FunctionAdapter) obj).getFunctionDelegate());
        }
        return false;
    }

    public final int hashCode() {
        return getFunctionDelegate().hashCode();
    }
}
