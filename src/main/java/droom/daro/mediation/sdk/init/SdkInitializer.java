/*
 * Wraps a single call to MediationAdapter.initializeSdk as a two-argument block. invoke uses
 * create to build a fresh copy bound to the given continuation, then runs invokeSuspend on that
 * copy. invokeSuspend calls initializeSdk with the stored application and config and finishes with
 * L.INSTANCE. It has no suspension point, so the adapter's setup runs to completion in that one
 * call.
 */
package droom.daro.mediation.sdk.init;

import android.app.Application;

import droom.daro.SDKConfig;
import droom.daro.a.Jm.L;
import droom.daro.a.Jm.v;
import droom.daro.a.Pm.f;
import droom.daro.a.Qm.c;
import droom.daro.a.Rm.m;
import droom.daro.a.an.o;
import droom.daro.a.mn.S;
import droom.daro.mediation.sdk.adapter.MediationAdapter;

public final class SdkInitializer extends m implements o {

    public final MediationAdapter adapter;
    public final Application application;
    public final SDKConfig config;

    public SdkInitializer(MediationAdapter mediationAdapter, Application application, SDKConfig sDKConfig, f continuation) {
        super(2, continuation);
        this.adapter = mediationAdapter;
        this.application = application;
        this.config = sDKConfig;
    }

    @Override
    public final f create(Object obj, f continuation) {
        return new SdkInitializer(this.adapter, this.application, this.config, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument is cast to S but not otherwise used. Each call gets its own instance,
        // so runs never share a continuation.
        return ((SdkInitializer) create((S) obj, (f) obj2)).invokeSuspend(L.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        c.g();
        v.b(obj);
        this.adapter.initializeSdk(this.application, this.config);
        return L.INSTANCE;
    }
}
