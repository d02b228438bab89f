/*
 * Resolves which ad was chosen and passes it, with the listener, to the handler's onItemSelected.
 * A given AdItemDto is converted with toAdListVo. With no item, the repository's ad list is
 * searched for the first entry whose app id equals appId, and a miss is reported to the listener
 * as error 1003. appId is read only when no item was given.
 */
package com.tnkfactory.ad.flow;

import com.tnkfactory.ad.TnkError;
import com.tnkfactory.ad.off.AdEventHandler;
import com.tnkfactory.ad.off.AdEventListener;
import com.tnkfactory.ad.off.data.AdListVo;
import com.tnkfactory.ad.off.data.AdListVoKt;
import com.tnkfactory.ad.repository.db.entity.AdItemDto;
import com.tnkfactory.ad.rwd.TnkCore;
import com.tnkfactory.ad.rwd.data.constants.ErrorCodes;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import java.util.ArrayList;

public final class ItemSelectRunner extends SuspendLambda implements Function2<Object, Object, Object> {
    public final long appId;
    public final AdEventHandler handler;
    public final AdItemDto item;
    public final AdEventListener listener;

    public ItemSelectRunner(AdItemDto adItemDto, AdEventHandler adEventHandler, AdEventListener adEventListener, long appId, Continuation continuation) {
        super(2, continuation);
        this.item = adItemDto;
        this.handler = adEventHandler;
        this.listener = adEventListener;
        this.appId = appId;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        return new ItemSelectRunner(this.item, this.handler, this.listener, this.appId, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((ItemSelectRunner) create(coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        Object next;
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(obj);
        AdItemDto adItemDto = this.item;
        if (adItemDto == null) {
            // No item given: look the ad up by its app id
            ArrayList<AdListVo> adList = TnkCore.INSTANCE.getOffRepository().getAdList();
            long appId = this.appId;
            int size = adList.size();
            int i = 0;
            // Linear scan that stops at the first match, so duplicate app ids resolve to the
            // earliest entry, and reaching size leaves next null. Example: ids [5, 7, 7] with
            // appId 7 stop at index 1 with i at 2. An empty list leaves next null without reading
            // any entry.
            while (true) {
                if (i >= size) {
                    next = null;
                    break;
                }
                next = adList.get(i);
                i++;
                if (((AdListVo) next).getAppId() == appId) {
                    break;
                }
            }
            AdListVo adListVo = (AdListVo) next;
            if (adListVo != null) {
                this.handler.onItemSelected(adListVo, this.listener);
            } else {
                // The message for code 1003 comes from ErrorCodes, and onItemSelected is not
                // called on this path.
                this.listener.onError(new TnkError(1003, ErrorCodes.INSTANCE.getErrorMessage(1003), null));
            }
        } else {
            // A given item is used as is, even if appId names a different ad.
            this.handler.onItemSelected(AdListVoKt.toAdListVo(adItemDto), this.listener);
        }
        return Unit.INSTANCE;
    }
}
