/*
 * Coroutine block run with each app lifecycle state it is given. It starts a preload when the app
 * comes to the foreground, a load has been requested before and the manager has no usable ad.
 * create copies the incoming state into a fresh instance, and invoke builds that instance and runs
 * its body at once. The body never suspends and always returns Unit.
 */
package droom.daro.mediation.sdk.appopen;

import droom.daro.core.appopen.DaroAppOpenAdManager;
import droom.daro.mediation.sdk.init.AppLifecycleState;
import droom.daro.mediation.sdk.logging.Logger2;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.ResultKt;
import kotlin.Unit;

public final class ForegroundPreloader extends SuspendLambda implements Function2 {
    public final DaroAppOpenAdManager adManager;
    /**
     * Holds the lifecycle value handed to create; invokeSuspend casts it back to
     * AppLifecycleState.
     */
    public Object state;

    public ForegroundPreloader(DaroAppOpenAdManager daroAppOpenAdManager, Continuation completion) {
        super(2, completion);
        this.adManager = daroAppOpenAdManager;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        ForegroundPreloader foregroundPreloader = new ForegroundPreloader(this.adManager, completion);
        foregroundPreloader.state = obj;
        return foregroundPreloader;
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        AppLifecycleState it = (AppLifecycleState) value;
        return ((ForegroundPreloader) create(it, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(obj);
        AppLifecycleState state = (AppLifecycleState) this.state;
        // All three conditions must hold: a BACKGROUND state never loads, and a foreground move
        // with a valid cached ad, or before any load was requested, does nothing.
        if (state == AppLifecycleState.FOREGROUND && this.adManager.loadRequested && !this.adManager.isAdAvailable()) {
            Logger2.log("AppOpenAdManager", "App moved to foreground and no valid ad cached, loading ad...");
            DaroAppOpenAdManager._access$preload(this.adManager);
        }
        return Unit.INSTANCE;
    }
}
