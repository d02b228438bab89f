/*
 * Checks the device's advertising ID for one ad-list entry as a coroutine body that never
 * suspends. Only entries whose adid flag is the exact string "Y" are checked; the model's
 * need-adid-setting flag is set to true when the ID is limited. If reading the ID throws, an error
 * dialog naming the offer ID is shown instead, and the stack trace is printed. create copies the
 * entry, model and offer ID onto a new continuation, and invoke runs that copy's invokeSuspend
 * with Unit.
 */
package com.tnkfactory.ad.callback;

import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.jvm.internal.Boxing;
import kotlin.ResultKt;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import com.tnkfactory.ad.TnkAdListModel;
import com.tnkfactory.ad.off.data.AdListVo;
import com.tnkfactory.ad.rwd.AdidManager;

import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;

public final class AdidCheckAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AdListVo adListVo;
    public final TnkAdListModel model;
    public final long offerId;

    public AdidCheckAction(AdListVo adListVo, TnkAdListModel model, long offerId, Continuation continuation) {
        super(2, continuation);
        this.adListVo = adListVo;
        this.model = model;
        this.offerId = offerId;
    }

    // callback for the error dialog, does nothing
    public static final Unit onDialogClosed() {
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // All three captured values are carried over unchanged, so the copy checks the same entry
        // and reports the same offer ID.
        return new AdidCheckAction(this.adListVo, this.model, this.offerId, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // The scope is cast but not used by the body; the fresh copy from create runs immediately
        // with Unit as its result.
        return ((AdidCheckAction) this.create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // If the resumed result holds a failure it is rethrown here, so no ID check or dialog
        // happens.
        ResultKt.throwOnFailure($result);
        // areEqual is null-safe, so a null or any value other than "Y" skips the whole check and
        // the method just returns Unit.
        if (Intrinsics.areEqual(this.adListVo.getAdid_yn(), "Y")) {
            try {
                // A non-limited ID leaves the flag as it was; this path never resets it to false.
                if (AdidManager.INSTANCE.getAdvertisingIdThread().isLimited()) {
                    this.model.get_isNeedAdidSetting().setValue(Boxing.boxBoolean(true));
                }
            } catch (Exception exception) {
                // The offer ID is appended directly after the message text with no separator, so
                // offer 123 ends the text with ".123"; closing the dialog runs onDialogClosed,
                // which only returns Unit.
                this.model.getTnkContext().getNavi().showDialog(this.model.getMContext(), "광고아이디를 획득 할 수 없는 기기입니다." + this.offerId,
                        AdidCheckAction::onDialogClosed);
                exception.printStackTrace();
            }
        }

        return Unit.INSTANCE;
    }
}
