/*
 * Starts a load whose outcome is only logged. The manager's internal load runs with the three
 * logger singletons as its success and failure callbacks. Whatever is passed as the first argument
 * to create or invoke is ignored; only the manager and the completion are kept.
 */
package droom.daro.mediation.sdk.appopen3;

import droom.daro.adapter.Zl.L;
import droom.daro.adapter.Zl.v;
import droom.daro.a.fm.f;
import droom.daro.a.gm.c;
import droom.daro.a.hm.m;
import droom.daro.a.qm.o;
import droom.daro.core.appopen.DaroAppOpenAdManager;

/**
 * Suspend lambda that starts loading an ad with the logging preload callbacks.
 */
public final class PreloadCoroutine extends m implements o {

    public final DaroAppOpenAdManager manager;

    public PreloadCoroutine(DaroAppOpenAdManager manager, f completion) {
        super(2, completion);
        this.manager = manager;
    }

    @Override
    public final f create(Object p1, f completion) {
        return new PreloadCoroutine(this.manager, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        f completion = (f) p2;
        // Discards p1 and runs a fresh copy's body directly.
        return new PreloadCoroutine(this.manager, completion).invokeSuspend(L.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        c.g();
        v.b(result);
        // The loggers have no fields, so every preload reuses the same three objects.
        DaroAppOpenAdManager._access$loadAdInternal(this.manager, PreloadSuccessLogger.INSTANCE, PreloadFailLogger.INSTANCE, PreloadErrorLogger.INSTANCE);
        return L.INSTANCE;
    }
}
