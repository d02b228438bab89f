/*
 * Starts one app open ad load per run, with the three caller callbacks supplied at construction.
 * create and invoke both copy the manager and callbacks into a fresh instance, so each run works
 * on its own object and only the completion changes. The success callback is wrapped before it
 * reaches the loader, which puts caching ahead of the caller's notice. setListener runs before
 * load(), so the listener is in place when loading begins.
 */
package droom.daro.mediation.sdk.appopen3;

import droom.daro.adapter.Zl.L;
import droom.daro.adapter.Zl.v;
import droom.daro.a.fm.f;
import droom.daro.a.gm.c;
import droom.daro.a.hm.m;
import droom.daro.a.qm.o;
import droom.daro.a.rm.t;
import droom.daro.core.adunit.DaroAppOpenAdUnit;
import droom.daro.core.appopen.DaroAppOpenAdManager;
import droom.daro.core.listener.DaroAppOpenAdLoaderListener;
import droom.daro.core.model.DaroAppOpenAd;
import droom.daro.loader.DaroAdLoader;
import droom.daro.loader.DaroAppOpenAdLoader;

import kotlin.jvm.functions.Function1;

/**
 * Suspend lambda that performs the actual ad loading operation.
 *
 * It creates a DaroAppOpenAdLoader for the manager's application and ad unit,
 * attaches a listener that caches the ad on success and routes failures to the
 * given handlers, and starts loading.
 */
public final class AdLoadCoroutine extends m implements Function1 {

    /**
     * Supplies the application and adUnit for the loader; the success wrapper also caches into it.
     */
    public final DaroAppOpenAdManager manager;

    /**
     * Receives failures reported as DaroAdLoadError, passed through the loader callback unchanged.
     */
    public final Function1 onLegacyFailure;

    /**
     * Receives failures reported as DaroError, the other onAdLoadFail overload.
     */
    public final Function1 onDaroFailure;

    /**
     * Called with the ad and its info only after LoadSuccessCallback has cached the ad in the
     * manager.
     */
    public final o onSuccess;

    public AdLoadCoroutine(DaroAppOpenAdManager manager, Function1 onLegacyFailure, Function1 onDaroFailure, o onSuccess, f completion) {
        super(1, completion);
        this.manager = manager;
        this.onLegacyFailure = onLegacyFailure;
        this.onDaroFailure = onDaroFailure;
        this.onSuccess = onSuccess;
    }

    @Override
    public final f create(f completion) {
        // Only the completion differs from this instance; the manager and callbacks are reused as
        // they are.
        return new AdLoadCoroutine(this.manager, this.onLegacyFailure, this.onDaroFailure, this.onSuccess, completion);
    }

    @Override
    public final Object invoke(Object continuation) {
        // Runs the fresh copy's body directly with L.INSTANCE as its input.
        return ((AdLoadCoroutine) this.create((f) continuation)).invokeSuspend(L.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        c.g();
        v.b(result);
        // A new loader is built on every run, so repeated runs start separate loads instead of
        // reusing one.
        DaroAdLoader<DaroAppOpenAdUnit, DaroAppOpenAd, DaroAppOpenAdLoaderListener> loader = new DaroAppOpenAdLoader(this.manager.application, this.manager.adUnit);
        LoadSuccessCallback onSuccess = new LoadSuccessCallback(this.manager, this.onSuccess);
        Function1 onLegacyFailure = this.onLegacyFailure;
        Function1 onDaroFailure = this.onDaroFailure;
        t.j(onSuccess, "onSuccess");
        t.j(onLegacyFailure, "onLegacyFailure");
        t.j(onDaroFailure, "onDaroFailure");
        loader.setListener(new AppOpenAdLoaderCallback(onSuccess, onLegacyFailure, onDaroFailure));
        loader.load();
        // Results reach the caller only through the listener callbacks, never through this return
        // value.
        return L.INSTANCE;
    }
}
