/*
 * Shows an AgreePrivacyPopupDialog on the navigator's activity, with a popup listener built from
 * the navigator and the disagree and agree actions. When an onDismiss action exists, it is wrapped
 * with an AtomicBoolean so that the dismiss listener, the lifecycle observer and the failure paths
 * share one guard. The observer is added before show and removed on dismiss, on a failed show and
 * when the popup does not appear. create and invoke rebuild the instance from the captured values
 * and run the body.
 */
package com.tnkfactory.ad.flow;

import android.content.DialogInterface;

import com.tnkfactory.ad.off.TnkOffNavi;
import com.tnkfactory.ad.off.TnkOffNavi$showTerms$1$1$1;
import com.tnkfactory.ad.off.TnkOffNavi$showTerms$1$1$destroyObserver$1;
import com.tnkfactory.ad.rwd.AgreePrivacyPopupDialog;
import com.tnkfactory.ad.rwd.Settings;

import droom.daro.adapter.Cm.Q;
import droom.daro.adapter.Zl.L;
import droom.daro.adapter.Zl.v;
import droom.daro.a.fm.f;
import droom.daro.a.gm.c;
import droom.daro.a.hm.m;
import droom.daro.a.qm.a;
import droom.daro.a.qm.o;

import java.util.concurrent.atomic.AtomicBoolean;

// Shows the privacy agreement popup; when a dismiss action is given, it runs at most once
// if the popup is closed unresolved, cannot be shown, or the activity is destroyed.
public final class TermsDialogShower extends m implements o {
    public final TnkOffNavi navi;
    public final a $onDismiss;
    public final a $onAgree;
    public final a $onDisagree;

    public TermsDialogShower(TnkOffNavi tnkOffNavi, a function0, a function02, a function03, f continuation) {
        super(2, continuation);
        this.navi = tnkOffNavi;
        this.$onDismiss = function0;
        this.$onAgree = function02;
        this.$onDisagree = function03;
    }

    /**
     * compareAndSet flips the flag from false to true for exactly one caller, so the first call
     * runs the action and every later call returns without running it; L.INSTANCE is returned
     * either way.
     */
    public static final L runOnce(AtomicBoolean hasRun, a action) {
        if (hasRun.compareAndSet(false, true)) {
            action.invoke();
        }
        return L.INSTANCE;
    }

    @Override
    public final f create(Object obj, f continuation) {
        return new TermsDialogShower(this.navi, this.$onDismiss, this.$onAgree, this.$onDisagree, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((TermsDialogShower) create((Q) coroutineScope, (f) continuation)).invokeSuspend(L.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        c.g();
        v.b(obj);
        AgreePrivacyPopupDialog agreePrivacyPopupDialog = new AgreePrivacyPopupDialog(this.navi.getActivity());
        a function0 = this.$onDismiss;
        TnkOffNavi tnkOffNavi = this.navi;
        a function02 = this.$onAgree;
        final a function03 = this.$onDisagree;
        agreePrivacyPopupDialog.setAgreePrivacyPopupListener(new TnkOffNavi$showTerms$1$1$1(tnkOffNavi, function03, function02));
        // With no dismiss action, the popup is shown without the guard or the observer, and an
        // exception from show propagates.
        if (function0 != null) {
            final AtomicBoolean atomicBoolean = new AtomicBoolean(false);
            a function04 = () -> runOnce(atomicBoolean, function0);

            // The observer receives the guarded action, so it cannot run onDismiss a second time
            // after another path has already run it.
            final TnkOffNavi$showTerms$1$1$destroyObserver$1 destroyObserver = new TnkOffNavi$showTerms$1$1$destroyObserver$1(tnkOffNavi, agreePrivacyPopupDialog, function04);

            agreePrivacyPopupDialog.setOnDismissListener(dialogInterface -> {
                onDialogDismiss(tnkOffNavi, destroyObserver, agreePrivacyPopupDialog, function04, dialogInterface);
            });

            tnkOffNavi.getActivity().getLifecycle().addObserver(destroyObserver);
            try {
                // show is wrapped so that a failure detaches the observer and runs the dismiss
                // action once, instead of leaving the observer registered.
                agreePrivacyPopupDialog.show();
            } catch (Exception e) {
                tnkOffNavi.getActivity().getLifecycle().removeObserver(destroyObserver);
                function04.invoke();
                return L.INSTANCE;
            }
            // For example, if show returns but the popup is not visible, onAgree runs when privacy
            // is already agreed; otherwise the guarded dismiss action runs.
            if (!agreePrivacyPopupDialog.isShowing()) {
                tnkOffNavi.getActivity().getLifecycle().removeObserver(destroyObserver);
                if (Settings.INSTANCE.isAgreePrivacy(tnkOffNavi.getActivity())) {
                    function02.invoke();
                } else {
                    function04.invoke();
                }
            }
        } else {
            agreePrivacyPopupDialog.show();
        }
        return L.INSTANCE;
    }

    public static final void onDialogDismiss(final TnkOffNavi tnkOffNavi, final TnkOffNavi$showTerms$1$1$destroyObserver$1 destroyObserver, AgreePrivacyPopupDialog agreePrivacyPopupDialog, a function0, DialogInterface dialogInterface) {
        // The observer is removed on every dismissal, resolved or not.
        tnkOffNavi.getActivity().getLifecycle().removeObserver(destroyObserver);
        // Only an unresolved popup triggers the dismiss action, and through the guard that action
        // runs at most once.
        if (!agreePrivacyPopupDialog.getResolved()) {
            function0.invoke();
        }
    }
}
