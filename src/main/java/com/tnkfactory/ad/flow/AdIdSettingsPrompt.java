/*
 * Runs as a coroutine body that hides the handler's loading indicator and then shows a
 * TAlertDialog in the handler's activity. The dialog has a fixed message and two fixed button
 * labels. One callback opens the system settings screen through safedkStartActivity, and the other
 * does nothing. The handler is the only captured state, and create and invoke each wrap it in a
 * new instance for the given continuation.
 */
package com.tnkfactory.ad.flow;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.utils.Logger;
import com.tnkfactory.ad.off.AdEventHandler;
import com.tnkfactory.ad.rwd.common.TAlertDialog;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class AdIdSettingsPrompt extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AdEventHandler handler;

    public AdIdSettingsPrompt(AdEventHandler adEventHandler, Continuation continuation) {
        super(2, continuation);
        this.handler = adEventHandler;
    }

    /**
     * Settings callback: starts an activity for the android.settings.SETTINGS action from the
     * handler's activity, then returns Unit as the dialog's callback type needs.
     */
    public static final Unit invokeSuspend$lambda$0(AdEventHandler adEventHandler) {
        safedkStartActivity(adEventHandler.getMActivity(), new Intent("android.settings.SETTINGS"));
        return Unit.INSTANCE;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        return new AdIdSettingsPrompt(this.handler, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object coroutineScope, Object continuation) {
        return new AdIdSettingsPrompt(this.handler, (Continuation) continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(obj);
        this.handler.getNavi().showLoading(false);
        TAlertDialog.Companion companion = TAlertDialog.Companion;
        FragmentActivity mActivity = this.handler.getMActivity();
        String setting = "\uad11\uace0ID \uc124\uc815\uc774 \ud544\uc694\ud55c \uad11\uace0\uc785\ub2c8\ub2e4.\n[\uc124\uc815] -> [\uac1c\uc778\uc815\ubcf4 \ubcf4\ud638] -> [\uad11\uace0] -> [\uc0c8 \uad11\uace0ID \ubc1b\uae30]";
        AdEventHandler adEventHandler = this.handler;
        // The handler is copied into a local first so the settings lambda captures only that
        // handler. The second callback, invokeSuspend$lambda$1, is a no-op.
        companion.show(mActivity, setting, "\uc124\uc815\ud558\uae30", "\ucde8\uc18c", () -> AdIdSettingsPrompt.invokeSuspend$lambda$0(adEventHandler), AdIdSettingsPrompt::invokeSuspend$lambda$1);
        return Unit.INSTANCE;
    }

    public static final Unit invokeSuspend$lambda$1() {
        return Unit.INSTANCE;
    }

    /**
     * Logs the call and returns at once on a null intent. Otherwise it reports the intent to
     * BrandSafetyUtils.detectAdClick with a fixed package name, then starts the activity from the
     * given context.
     */
    public static void safedkStartActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        BrandSafetyUtils.detectAdClick(intent, "com.android.billingclient");
        context.startActivity(intent);
    }
}
