/*
 * Adapts a Kotlin one-argument function to an androidx Observer, passing each changed value
 * straight to the function. equals and hashCode use only the wrapped function, so two wrappers
 * around the same function are equal and hash alike.
 */
package com.tnkfactory.ad.callback;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.FunctionAdapter;
import androidx.lifecycle.Observer;
import kotlin.Function;
import kotlin.jvm.functions.Function1;

public final class ObserverFunctionWrapper implements Observer, FunctionAdapter {
    public final Function1 function;

    public ObserverFunctionWrapper(Function1 function) {
        // getClass throws NullPointerException on a null function, so a null is rejected at
        // construction.
        function.getClass();
        this.function = function;
    }

    @Override
    public final boolean equals(Object other) {
        boolean result;
        // Any object that is both an Observer and a FunctionAdapter qualifies, so an
        // ObserverFunctionAdapter around the same function also counts as equal.
        if (other instanceof Observer && other instanceof FunctionAdapter) {
            result = Intrinsics.areEqual(this.getFunctionDelegate(), ((FunctionAdapter) other).getFunctionDelegate());
        } else {
            result = false;
        }

        return result;
    }

    @Override
    public final Function getFunctionDelegate() {
        return this.function;
    }

    @Override
    public final int hashCode() {
        return this.getFunctionDelegate().hashCode();
    }

    @Override
    public final void onChanged(Object value) {
        function.invoke(value);
    }

}
