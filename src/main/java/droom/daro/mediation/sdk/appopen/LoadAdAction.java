/*
 * Suspend block that starts one app open ad load for the manager. It builds a loader from the
 * manager's application and ad unit, binds three handlers to the manager, wraps them in a
 * LoaderListenerAdapter and calls load. It returns Unit once the load has been started; results
 * reach the manager later through onLoadSuccess, onLoadFailure or onLegacyLoadFailure.
 */
package droom.daro.mediation.sdk.appopen;

import droom.daro.core.adunit.DaroAppOpenAdUnit;
import droom.daro.core.appopen.DaroAppOpenAdManager;
import droom.daro.core.listener.DaroAppOpenAdLoaderListener;
import droom.daro.core.model.DaroAppOpenAd;
import droom.daro.loader.DaroAdLoader;
import droom.daro.loader.DaroAppOpenAdLoader;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class LoadAdAction extends SuspendLambda implements Function1 {
    public final DaroAppOpenAdManager manager;

    public LoadAdAction(DaroAppOpenAdManager daroAppOpenAdManager, Continuation completion) {
        super(1, completion);
        this.manager = daroAppOpenAdManager;
    }

    @Override
    public final Object invoke(Object continuation) {
        // Each call builds a new instance, so every run creates its own loader and listener.
        return ((LoadAdAction) create((Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Continuation completion) {
        return new LoadAdAction(this.manager, completion);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(obj);
        DaroAdLoader<DaroAppOpenAdUnit, DaroAppOpenAd, DaroAppOpenAdLoaderListener> loader = new DaroAppOpenAdLoader(this.manager.application, this.manager.adUnit);
        LoadSuccessHandler loadSuccessHandler = new LoadSuccessHandler(this.manager);
        LegacyLoadFailureHandler legacyLoadFailureHandler = new LegacyLoadFailureHandler(this.manager);
        LoadFailureHandler loadFailureHandler = new LoadFailureHandler(this.manager);
        Intrinsics.checkNotNullParameter(loadSuccessHandler, "onAdLoadSuccess");
        Intrinsics.checkNotNullParameter(legacyLoadFailureHandler, "onLegacyAdLoadFail");
        Intrinsics.checkNotNullParameter(loadFailureHandler, "onAdLoadFail");
        // The listener is attached before load() so that a result delivered during load still
        // reaches the manager.
        loader.setListener(new LoaderListenerAdapter(loadSuccessHandler, legacyLoadFailureHandler, loadFailureHandler));
        loader.load();
        return Unit.INSTANCE;
    }
}
