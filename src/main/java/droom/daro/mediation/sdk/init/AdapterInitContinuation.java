/*
 * Keeps what DaroCoreSDK.initializeAdapters needs across a suspension. invokeSuspend stores the
 * resumed value in result and calls that method again, passing null arguments and this object.
 */
package droom.daro.mediation.sdk.init;

import android.app.Application;

import droom.daro.DaroCoreSDK;
import droom.daro.SDKConfig;
import droom.daro.mediation.sdk.adapter.MediationAdapter;

import java.util.Iterator;

public final class AdapterInitContinuation extends droom.daro.a.Rm.d {

    public final DaroCoreSDK sdk;
    public Object result;
    public int label;
    public MediationAdapter adapter;
    public SDKConfig config;
    public Application application;
    public Iterator iterator;

    public AdapterInitContinuation(DaroCoreSDK daroCoreSDK, droom.daro.a.Rm.d continuation) {
        super(continuation);
        this.sdk = daroCoreSDK;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        int i = this.label;
        // Sets only the sign bit and keeps the low bits, so label 2 becomes Integer.MIN_VALUE + 2.
        this.label = i | Integer.MIN_VALUE;
        return sdk.initializeAdapters(null, null, null, this);
    }
}
