/*
 * Same shape as HolderDisposeEffect, but it wraps holder in
 * DaroNativeKt$DaroNative$9$1$invoke$$inlined$onDispose$1. Each call creates a new object around
 * the one captured holder.
 */
package droom.daro.mediation.sdk.nativead2;

import droom.daro.compose.DaroAdViewHolder;
import droom.daro.compose.DaroNativeKt$DaroNative$9$1$invoke$$inlined$onDispose$1;

import kotlin.jvm.functions.Function1;

public final class HolderDisposeEffectCopy extends droom.daro.a.rm.v implements Function1 {
    public final DaroAdViewHolder holder;

    public HolderDisposeEffectCopy(DaroAdViewHolder holder) {
        super(1);
        this.holder = holder;
    }

    @Override
    public final Object invoke(Object scope) {
        droom.daro.a.rm.t.j((droom.daro.adapter.J0.P) scope, "$this$DisposableEffect");
        DaroAdViewHolder holder = this.holder;
        return new DaroNativeKt$DaroNative$9$1$invoke$$inlined$onDispose$1(holder);
    }
}
