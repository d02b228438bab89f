/*
 * Lets a Kotlin Function1 act as an androidx Observer: onChanged passes each value to the
 * function, and both equals and hashCode go through getFunctionDelegate.
 */
package com.tnkfactory.ad.observer;

import androidx.lifecycle.Observer;
import kotlin.Function;
import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function1;

// Adapts a Function1 to an observer; equality follows the wrapped function.
public final class ObserverAdapter implements Observer, FunctionAdapter {
    public final Function1 function;

    public ObserverAdapter(Function1 function1) {
        this.function = function1;
    }

    @Override
    public final void onChanged(Object obj) {
        this.function.invoke(obj);
    }

    @Override
    public final Function getFunctionDelegate() {
        return this.function;
    }

    @Override
    public final boolean equals(Object obj) {
        // Any object that is both an Observer and a FunctionAdapter with an equal delegate
        // matches, so two adapters wrapping the same function are equal.
        return (obj instanceof Observer) && (obj instanceof FunctionAdapter) && Intrinsics.areEqual(getFunctionDelegate(), ((FunctionAdapter) obj).getFunctionDelegate());
    }

    @Override
    public final int hashCode() {
        // Hashing the delegate keeps hashCode consistent with equals; a null function throws
        // NullPointerException here.
        return getFunctionDelegate().hashCode();
    }
}
