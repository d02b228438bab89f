package com.tnkfactory.ad.callback;

import kotlin.jvm.functions.Function1;

/**
 * Wraps a Kotlin function as an observer whose identity is the wrapped function.
 */
public final class ObserverFunctionAdapter implements droom.daro.adapter.B3.o, droom.daro.a.rm.n {
    public final Function1 function;

    /**
     * Rejects a null function up front with NullPointerException.
     */
    public ObserverFunctionAdapter(Function1 function) {
        function.getClass();
        this.function = function;
    }

    /**
     * Two adapters are equal when their function delegates are equal, so re-registering the same
     * function matches the earlier registration.
     */
    @Override
    public final boolean equals(Object other) {
        boolean result;
        if (other instanceof droom.daro.adapter.B3.o && other instanceof droom.daro.a.rm.n) {
            result = droom.daro.a.rm.t.e(this.getFunctionDelegate(), ((droom.daro.a.rm.n) other).getFunctionDelegate());
        } else {
            result = false;
        }

        return result;
    }

    @Override
    public final droom.daro.adapter.Zl.h getFunctionDelegate() {
        return this.function;
    }

    /**
     * Kept consistent with equals by hashing only the delegate.
     */
    @Override
    public final int hashCode() {
        return this.getFunctionDelegate().hashCode();
    }

    @Override
    public final void onChanged(Object value) {
        function.invoke(value);
    }

}
