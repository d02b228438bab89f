package com.tnkfactory.ad.task;

import kotlin.jvm.functions.Function1;

import droom.daro.adapter.B3.o;
import droom.daro.adapter.Zl.h;
import droom.daro.a.rm.n;
import droom.daro.a.rm.t;

/**
 * Adapts a Function1 into an observer whose equality and hash follow the wrapped function, so
 * wrappers of one function are interchangeable.
 */
public final class FunctionDelegateObserver implements o, n {
    public final Function1 function;

    public FunctionDelegateObserver(Function1 function1) {
        // Fails fast with a null pointer exception when no function is given.
        function1.getClass();
        this.function = function1;
    }

    @Override
    public final boolean equals(Object name) {
        if ((name instanceof o) && (name instanceof n)) {
            return t.e(getFunctionDelegate(), ((n) name).getFunctionDelegate());
        }
        return false;
    }

    @Override
    public final h getFunctionDelegate() {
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
