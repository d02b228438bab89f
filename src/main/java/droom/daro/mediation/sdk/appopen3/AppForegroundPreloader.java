package droom.daro.mediation.sdk.appopen3;

import droom.daro.adapter.Zl.L;
import droom.daro.adapter.Zl.v;
import droom.daro.a.fm.f;
import droom.daro.a.gm.c;
import droom.daro.a.hm.m;
import droom.daro.a.qm.o;
import droom.daro.core.appopen.DaroAppOpenAdManager;
import droom.daro.mediation.sdk.init.AppState;
import droom.daro.mediation.sdk.log.DaroLogger2;

/**
 * Suspend lambda that preloads an ad when the app moves to the foreground.
 *
 * When the new state is FOREGROUND, loading has been requested and no valid ad
 * is cached, it starts a preload on the manager.
 */
public final class AppForegroundPreloader extends m implements o {

    public Object state;

    /**
     * Shared with every instance made by create and invoke, so all of them act on one manager.
     */
    public final DaroAppOpenAdManager manager;

    public AppForegroundPreloader(DaroAppOpenAdManager manager, f completion) {
        super(2, completion);
        this.manager = manager;
    }

    @Override
    public final f create(Object p1, f completion) {
        AppForegroundPreloader preloader = new AppForegroundPreloader(this.manager, completion);
        // Each new instance gets its own state, so concurrent emissions do not overwrite one
        // another.
        preloader.state = p1;
        return preloader;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        AppState appState = (AppState) p1;
        f completion = (f) p2;
        AppForegroundPreloader preloader = new AppForegroundPreloader(this.manager, completion);
        preloader.state = appState;
        return preloader.invokeSuspend(L.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        c.g();
        v.b(result);
        // All three checks must pass: a foreground move does nothing unless loading was requested
        // and no usable ad is cached. This avoids replacing a valid cached ad.
        if ((AppState) this.state == AppState.FOREGROUND && this.manager.loadRequested && !this.manager.isAdAvailable()) {
            DaroLogger2.logWithTag("AppOpenAdManager", "App moved to foreground and no valid ad cached, loading ad...");
            // Goes through the manager's accessor instead of calling preload directly.
            DaroAppOpenAdManager._access$preload(this.manager);
        }
        return L.INSTANCE;
    }
}
