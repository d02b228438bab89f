/*
 * Wraps a Function1 as an androidx Observer, forwarding every onChanged value to it. Identity is
 * the wrapped function: getFunctionDelegate returns it, and equals and hashCode are both derived
 * from it.
 */
package com.tnkfactory.ad.task;

import kotlin.jvm.functions.Function1;

import androidx.lifecycle.Observer;
import kotlin.Function;
import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;

public final class FunctionDelegateObserver implements Observer, FunctionAdapter {
    public final Function1 function;

    public FunctionDelegateObserver(Function1 function1) {
        function1.getClass();
        this.function = function1;
    }

    @Override
    public final boolean equals(Object name) {
        // Equality holds for any object that is both an Observer and a FunctionAdapter with an
        // equal delegate, even one of another class.
        if ((name instanceof Observer) && (name instanceof FunctionAdapter)) {
            return Intrinsics.areEqual(getFunctionDelegate(), ((FunctionAdapter) name).getFunctionDelegate());
        }
        return false;
    }

    @Override
    public final Function getFunctionDelegate() {
        return this.function;
    }

    @Override
    public final int hashCode() {
        return getFunctionDelegate().hashCode();
    }

    @Override
    public final void onChanged(Object obj) {
        this.function.invoke(obj);
    }
}
