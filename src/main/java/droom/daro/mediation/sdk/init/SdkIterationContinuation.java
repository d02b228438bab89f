/*
 * Keeps the locals of DaroCoreSDK.awaitAdaptersInit across suspensions: the application, config,
 * an iterator and the current adapter, plus the label that marks where to resume.
 */
package droom.daro.mediation.sdk.init;

import android.app.Application;

import droom.daro.DaroCoreSDK;
import droom.daro.SDKConfig;
import droom.daro.mediation.sdk.loader.AdLoaderFactory;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.util.Iterator;

public final class SdkIterationContinuation extends ContinuationImpl {
    public Application application;
    public SDKConfig config;
    public Iterator iterator;
    public AdLoaderFactory adapter;
    public Object result;
    public int label;
    public final DaroCoreSDK sdk;

    public SdkIterationContinuation(DaroCoreSDK sdk, ContinuationImpl completion) {
        super(completion);
        this.sdk = sdk;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        label |= Integer.MIN_VALUE;
        // Calls awaitAdaptersInit again with this continuation, which carries the saved values in
        // place of the null arguments.
        return sdk.awaitAdaptersInit(null, null, null, this);
    }
}
