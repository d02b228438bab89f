/*
 * Adapts a Kotlin one-argument function to an androidx Observer: each onChanged value is passed
 * straight to the function. equals and hashCode both go through the wrapped function, so two
 * adapters around the same function compare equal and hash alike.
 */
package com.tnkfactory.ad.task;

import kotlin.jvm.functions.Function1;

import androidx.lifecycle.Observer;
import kotlin.Function;
import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;

public final class FunctionCallbackObserver implements Observer, FunctionAdapter {
    public final Function1 function1;

    public FunctionCallbackObserver(Function1 function1) {
        // Fails with NullPointerException on a null function.
        function1.getClass();
        this.function1 = function1;
    }

    @Override
    public final boolean equals(Object obj) {
        if ((obj instanceof Observer) && (obj instanceof FunctionAdapter)) {
            return Intrinsics.areEqual(getFunctionDelegate(), ((FunctionAdapter) obj).getFunctionDelegate());
        }
        return false;
    }

    @Override
    public final Function getFunctionDelegate() {
        return this.function1;
    }

    @Override
    public final int hashCode() {
        return getFunctionDelegate().hashCode();
    }

    @Override
    public final void onChanged(Object obj) {
        this.function1.invoke(obj);
    }
}
