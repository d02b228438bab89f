/*
 * Runs as a Kotlin SuspendLambda that shows or hides the TnkOffNavi's loading dialog according to
 * the captured flag. create copies the flag and the navigator into a new instance for the given
 * continuation, and invoke runs create and then invokeSuspend in one pass. The dialog is stored on
 * the navigator, so later toggles reuse the same instance.
 */
package com.tnkfactory.ad.flow;

import android.app.Dialog;

import com.briletia.passiontimerscoped.R;
import com.tnkfactory.ad.basic.TnkLoadingDialog;
import com.tnkfactory.ad.off.TnkOffNavi;

import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

// Shows the navigator's loading dialog, creating it on first use, or dismisses it.
public final class LoadingDialogToggle extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean $show;
    public final TnkOffNavi navi;

    public LoadingDialogToggle(boolean z, TnkOffNavi tnkOffNavi, Continuation continuation) {
        super(2, continuation);
        this.$show = z;
        this.navi = tnkOffNavi;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LoadingDialogToggle(this.$show, this.navi, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((LoadingDialogToggle) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(obj);
        if (this.$show) {
            // The dialog is created lazily from the navigator's activity with the
            // TnkRwdLoadingDialog style. This step sits outside the try, so a failure here
            // propagates to the caller.
            if (this.navi.getLoading() == null) {
                TnkOffNavi tnkOffNavi = this.navi;
                tnkOffNavi.setLoading(new TnkLoadingDialog(tnkOffNavi.getActivity(), R.style.TnkRwdLoadingDialog));
            }
            try {
                Dialog loading = this.navi.getLoading();
                // An already showing dialog is skipped, so repeated show requests do not call show
                // twice.
                if (loading != null && !loading.isShowing()) {
                    Dialog loading2 = this.navi.getLoading();
                    if (loading2 != null) {
                        loading2.show();
                    }
                }
            } catch (Exception e) {
                // Exceptions from show are printed and swallowed, so the caller is not affected.
                e.printStackTrace();
            }
        } else {
            Dialog loading3 = this.navi.getLoading();
            if (loading3 != null) {
                // Dismissal leaves the dialog stored on the navigator, so the next show reuses it;
                // hiding when no dialog was ever created does nothing.
                loading3.dismiss();
            }
        }
        return Unit.INSTANCE;
    }
}
