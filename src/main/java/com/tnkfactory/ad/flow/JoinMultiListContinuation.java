/*
 * Holds the resume state of a loadJoinMultiList call on the given repository: result keeps the
 * value it is resumed with, and label keeps its progress.
 */
package com.tnkfactory.ad.flow;

import com.tnkfactory.ad.off.TnkOffRepository;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class JoinMultiListContinuation extends ContinuationImpl {
    public Object result;
    public final TnkOffRepository repository;
    public int label;

    public JoinMultiListContinuation(TnkOffRepository tnkOffRepository, Continuation continuation) {
        super(continuation);
        this.repository = tnkOffRepository;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the top bit of label while keeping its lower bits, then re-enters loadJoinMultiList
        // with this same object.
        this.label |= 0x80000000;
        return this.repository.loadJoinMultiList(this);
    }
}
