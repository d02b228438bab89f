/*
 * Given the scope object, builds a new DaroNativeKt$DaroNative$3$1$invoke$$inlined$onDispose$1
 * around the captured holder. Each call produces a fresh object, but all of them refer to the same
 * holder.
 */
package droom.daro.mediation.sdk.nativead2;

import droom.daro.compose.DaroAdViewHolder;
import droom.daro.compose.DaroNativeKt$DaroNative$3$1$invoke$$inlined$onDispose$1;

import kotlin.jvm.functions.Function1;

public final class HolderDisposeEffect extends droom.daro.a.rm.v implements Function1 {
    public final DaroAdViewHolder holder;

    public HolderDisposeEffect(DaroAdViewHolder holder) {
        super(1);
        this.holder = holder;
    }

    @Override
    public final Object invoke(Object scope) {
        droom.daro.a.rm.t.j((droom.daro.adapter.J0.P) scope, "$this$DisposableEffect");
        DaroAdViewHolder holder = this.holder;
        return new DaroNativeKt$DaroNative$3$1$invoke$$inlined$onDispose$1(holder);
    }
}
