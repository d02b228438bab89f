/*
 * Coroutine body that initializes one ad network adapter by calling initializeSdk with the
 * application and config. It has no suspension points, so it runs straight through and completes
 * with Unit.
 */
package droom.daro.mediation.sdk.init;

import android.app.Application;

import droom.daro.SDKConfig;
import droom.daro.mediation.sdk.loader.AdLoaderFactory;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SdkInitAction extends SuspendLambda implements Function2 {
    public final AdLoaderFactory adapter;
    public final Application application;
    public final SDKConfig config;

    public SdkInitAction(AdLoaderFactory adapter, Application application, SDKConfig config, Continuation completion) {
        super(2, completion);
        this.adapter = adapter;
        this.application = application;
        this.config = config;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // Builds a fresh instance bound to the given completion; the scope argument is not kept.
        return new SdkInitAction(adapter, application, config, completion);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        // Starts the body directly on a new instance, with Unit as the initial result.
        return ((SdkInitAction) create((CoroutineScope) value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // The suspension marker is fetched but never returned, since nothing here suspends.
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // Rethrows if the coroutine was resumed with a failure, so initializeSdk is never called
        // in that case.
        ResultKt.throwOnFailure(result);
        adapter.initializeSdk(application, config);
        return Unit.INSTANCE;
    }
}
