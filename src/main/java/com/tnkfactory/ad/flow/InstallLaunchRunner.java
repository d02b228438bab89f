/*
 * Shows a TAlertDialog with the info_check_run message and runs invokeSuspend$lambda$1 on confirm;
 * cancel does nothing. The callback finds which installer installed the ad's package. If there is
 * none, it shows a toast. Otherwise it launches the app and passes a new RewardInstallSuspend,
 * together with the handler's lifecycle scope, on for launching. The ad, handler and listener
 * captured at construction flow unchanged from invokeSuspend into the callback.
 */
package com.tnkfactory.ad.flow;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

import androidx.lifecycle.LifecycleOwnerKt;

import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.tnkfactory.ad.Logger;
import com.tnkfactory.ad.TnkError;
import com.tnkfactory.ad.off.AdEventHandler;
import com.tnkfactory.ad.off.AdEventListener;
import com.tnkfactory.ad.off.data.AdListVo;
import com.tnkfactory.ad.rwd.Resources;
import com.tnkfactory.ad.rwd.Utils;
import com.tnkfactory.ad.rwd.common.TAlertDialog;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import java.util.Objects;

public final class InstallLaunchRunner extends SuspendLambda implements Function2 {
    public final AdListVo adVo;
    public final AdEventHandler handler;
    public final AdEventListener listener;

    public InstallLaunchRunner(AdEventHandler adEventHandler, AdListVo adListVo, AdEventListener adEventListener, Continuation continuation) {
        super(2, continuation);
        this.handler = adEventHandler;
        this.adVo = adListVo;
        this.listener = adEventListener;
    }

    public static final Unit invokeSuspend$lambda$1(AdEventHandler adEventHandler, AdListVo adListVo, AdEventListener adEventListener) {
        String str;
        try {
            // From API level 30 getInstallSourceInfo is used; lower levels fall back to
            // getInstallerPackageName, which is deprecated from level 30.
            if (Build.VERSION.SDK_INT >= 30) {
                str = adEventHandler.getMActivity().getPackageManager().getInstallSourceInfo(adListVo.getApp_pkg()).getInstallingPackageName();
            } else {
                str = adEventHandler.getMActivity().getPackageManager().getInstallerPackageName(adListVo.getApp_pkg());
            }
        } catch (Exception e) {
            Logger.e("failed to get installer package of " + adListVo.getApp_pkg() + " : " + e);
            str = null;
        }
        // When Utils.isNull reports the installer missing, including the null set after a failed
        // lookup, only a long toast with the not-installed-through-market text is shown. Nothing
        // is launched.
        if (Utils.isNull(str)) {
            Toast.makeText(adEventHandler.getMActivity(), Resources.getResources().error_not_installed_through_market, 1).show();
        } else {
            try {
                Intent launchIntent = Utils.getLaunchIntent(adEventHandler.getMActivity(), adListVo.getApp_pkg());
                // With no launch intent for the package, nothing is started and no
                // RewardInstallSuspend is created.
                if (launchIntent != null) {
                    safedkStartActivity(adEventHandler.getMActivity(), launchIntent);
                    // Reached only after startActivity returned without throwing. A new
                    // RewardInstallSuspend for this ad, handler and listener is handed over along
                    // with the lifecycle scope of the handler's lifecycle owner.
                    droom.daro.adapter.Cm.i.d(LifecycleOwnerKt.getLifecycleScope(adEventHandler.getLifecycleOwner()), droom.daro.adapter.Cm.i0.b(), null, new RewardInstallSuspend(adListVo, adEventHandler, adEventListener, null), 2, null);
                }
            } catch (Exception e2) {
                e2.printStackTrace();
                adEventListener.onError(new TnkError(99, Objects.requireNonNull(Resources.getResources().error_check_run_failed), null));
            }
        }
        return Unit.INSTANCE;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        return new InstallLaunchRunner(this.handler, this.adVo, this.listener, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((InstallLaunchRunner) create(coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(obj);
        AdEventHandler adEventHandler = this.handler;
        AdListVo adListVo = this.adVo;
        AdEventListener adEventListener = this.listener;
        Function0 function0 = () -> InstallLaunchRunner.invokeSuspend$lambda$1(adEventHandler, adListVo, adEventListener);
        TAlertDialog tAlertDialog = new TAlertDialog(this.handler.getMActivity());
        String check_run = Resources.getResources().info_check_run;
        tAlertDialog.setMessage(check_run);
        tAlertDialog.setOnCancel(InstallLaunchRunner::invokeSuspend$lambda$0);
        tAlertDialog.setOnConfirm(function0);
        tAlertDialog.show();
        return Unit.INSTANCE;
    }

    /**
     * Cancel callback; it only returns Unit.
     */
    public static final Unit invokeSuspend$lambda$0() {
        return Unit.INSTANCE;
    }

    /**
     * Logs the call and skips a null intent. Otherwise it reports the intent to
     * BrandSafetyUtils.detectAdClick with a fixed package name before starting it from the given
     * context.
     */
    public static void safedkStartActivity(Context context, Intent intent) {
        com.safedk.android.utils.Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        BrandSafetyUtils.detectAdClick(intent, "com.android.billingclient");
        context.startActivity(intent);
    }
}
