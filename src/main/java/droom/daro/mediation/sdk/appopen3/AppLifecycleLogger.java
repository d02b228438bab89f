/*
 * Writes one log line per AppState it runs with, for example "app lifecycle state: FOREGROUND" for
 * the FOREGROUND constant. Each state change goes through a fresh instance that carries its state
 * in the state field, so no instance is shared between changes.
 */
package droom.daro.mediation.sdk.appopen3;

import droom.daro.adapter.Zl.L;
import droom.daro.adapter.Zl.v;
import droom.daro.a.fm.f;
import droom.daro.a.gm.c;
import droom.daro.a.hm.m;
import droom.daro.a.qm.o;
import droom.daro.mediation.sdk.init.AppState;
import droom.daro.mediation.sdk.log.DaroLogger2;

/**
 * Suspend lambda that logs each app lifecycle state change.
 */
public final class AppLifecycleLogger extends m implements o {

    /**
     * Set by create or invoke before invokeSuspend runs, and must hold an AppState or the cast
     * there fails.
     */
    public Object state;

    public AppLifecycleLogger(f completion) {
        super(2, completion);
    }

    @Override
    public final f create(Object value, f completion) {
        AppLifecycleLogger logger = new AppLifecycleLogger(completion);
        logger.state = value;
        return logger;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        AppState appState = (AppState) p1;
        f completion = (f) p2;
        // Builds the copy itself rather than calling create, with the same result.
        AppLifecycleLogger logger = new AppLifecycleLogger(completion);
        logger.state = appState;
        return logger.invokeSuspend(L.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        c.g();
        v.b(result);
        // name() returns the constant's declared name; a null state throws here.
        DaroLogger2.log("app lifecycle state: " + ((AppState) this.state).name());
        return L.INSTANCE;
    }
}
