/*
 * Shows the current view ad of a DaroLightPopupAdImpl in a full-screen translucent Dialog over one
 * Activity, and keeps the ad and its auto-dismiss timers in step with that Activity's lifecycle.
 * The popup ad's presentedAd field marks the presenter that owns the screen: the show listener,
 * the pause and resume callbacks and dismiss act only while it points here, and dismiss clears it.
 * show registers the callbacks, attaches the view and opens the dialog. Once the dialog reports
 * shown, a deadline is fixed, a delayed dismiss is posted and a coroutine timer may start.
 */
package droom.daro.mediation.sdk.lightpopup;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;

import androidx.lifecycle.Lifecycle;

import androidx.lifecycle.LifecycleOwner;

import java.util.concurrent.CancellationException;

import kotlinx.coroutines.Job;
import kotlin.jvm.internal.Intrinsics;
import droom.daro.core.listener.DaroAdListener;
import droom.daro.core.listener.DaroLightPopupAdListener;
import droom.daro.core.model.DaroAdInfo;
import droom.daro.core.model.DaroViewAd;
import droom.daro.loader.DaroLightPopupAdImpl;
import droom.daro.loader.NativeAdAwaitCoroutine;
import droom.daro.mediation.sdk.config.PopupStyle;
import droom.daro.mediation.sdk.resources.NativeAdViewIds;
import droom.daro.mediation.sdk.resources.ResourcesHolder;
import droom.daro.mediation.sdk.view2.LightPopupAdLayout;

public final class PopupPresenter implements Application.ActivityLifecycleCallbacks {
    public final Activity activity;
    public final Dialog dialog;
    /**
     * Auto-dismiss delay in seconds. When it is null, no delayed dismiss is posted and the
     * deadline becomes Long.MAX_VALUE.
     */
    public final Integer durationSeconds;

    /**
     * Deadline on the elapsedRealtime clock, set only in the show listener. While it is null,
     * dismiss does not report onDismiss, so a popup that never appeared is not reported as
     * dismissed.
     */
    public Long dismissAtMillis;

    /**
     * Posted on the popup ad's handler once the dialog is shown and removed only in dismiss.
     * Pausing the activity leaves it in place, so the deadline still applies in the background.
     */
    public final Runnable dismissRunnable;

    public final DaroLightPopupAdImpl popupAd;
    /**
     * Whether the host activity is in the foreground. It decides whether the ad is resumed on show
     * and whether the coroutine timer is launched.
     */
    public boolean resumed;

    /**
     * At most one timer is kept, because startDismissTimer cancels the previous job before it
     * launches another.
     */
    public Job timerJob;

    public final PopupStyle uiOption;
    /**
     * Only compared with zero here: a value of 0 stops startDismissTimer from launching the
     * coroutine timer.
     */
    public final int timeoutSeconds;

    public PopupPresenter(DaroLightPopupAdImpl popupAd, Activity activity, Integer durationSeconds, int timeoutSeconds, PopupStyle uiOption) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(uiOption, "uiOption");
        this.popupAd = popupAd;
        this.activity = activity;
        this.durationSeconds = durationSeconds;
        this.timeoutSeconds = timeoutSeconds;
        this.uiOption = uiOption;
        this.dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
        Lifecycle lifecycle;
        Lifecycle.State currentState;
        LifecycleOwner lifecycleOwner = activity instanceof LifecycleOwner ? (LifecycleOwner) activity : null;
        // Lifecycle callbacks are registered only in show, so the starting state is read here. An
        // activity that exposes a Lifecycle counts as resumed at RESUMED or later; any other
        // activity falls back to window focus.
        this.resumed = (lifecycleOwner == null || (lifecycle = lifecycleOwner.getLifecycle()) == null || (currentState = lifecycle.getCurrentState()) == null) ? activity.hasWindowFocus() : currentState.isAtLeast(Lifecycle.State.RESUMED);
        this.dismissRunnable = () -> {
            dismissRunnable$lambda$0(this);
        };
    }

    /**
     * Runs when the dialog is shown, and returns early if this presenter no longer owns the popup.
     * Example: durationSeconds 10 at elapsedRealtime 50_000 gives a deadline of 60_000 and a
     * dismiss posted 10_000 ms later. A null duration gives Long.MAX_VALUE, which the resume check
     * can never reach.
     */
    public static final void show$lambda$1(DaroLightPopupAdImpl $popupAd, PopupPresenter this$0, DialogInterface dialogInterface) {
        if ($popupAd.presentedAd != this$0) {
            return;
        }
        Number seconds = this$0.durationSeconds;
        this$0.dismissAtMillis = seconds != null ? Long.valueOf((((long) seconds.intValue()) * 1000) + SystemClock.elapsedRealtime()) : Long.valueOf(Long.MAX_VALUE);
        Number seconds2 = this$0.durationSeconds;
        if (seconds2 != null) {
            long delayMs = ((long) seconds2.intValue()) * 1000;
            $popupAd.getHandler().postDelayed(this$0.dismissRunnable, delayMs);
        }
        // In the background the ad stays paused here, and onActivityResumed resumes it later.
        if (this$0.resumed) {
            $popupAd.currentViewAd.resume();
        }
        this$0.startDismissTimer();
        DaroLightPopupAdListener daroLightPopupAdListener = $popupAd.getListener();
        if (daroLightPopupAdListener != null) {
            daroLightPopupAdListener.onShown($popupAd.currentAdInfo);
        }
    }

    /**
     * Any dialog dismissal, such as a back press, goes through dismiss(true). When dismiss itself
     * closes the dialog, presentedAd is already null, so this call returns at the guard.
     */
    public static final void show$lambda$2(PopupPresenter this$0, DialogInterface dialogInterface) {
        this$0.dismiss(true);
    }

    /**
     * Puts the current view ad into the dialog. It then applies the popup style to the layout
     * reached through the content container and wires the close button. Both show and rebindAd
     * call it.
     */
    public final void attachView() {
        View view = this.popupAd.currentViewAd.getView();
        ViewParent parent = view.getParent();
        ViewGroup viewGroup = parent instanceof ViewGroup ? (ViewGroup) parent : null;
        if (viewGroup != null) {
            // A View can have only one parent, so it is detached from any previous container
            // before it becomes the dialog content.
            viewGroup.removeView(view);
        }
        this.dialog.setContentView(view);
        // Without resource ids the view is still shown, but no style is applied and the close
        // button stays unwired.
        if (ResourcesHolder.resources == null) {
            Log.w("DARO SDK", "DaroResources not initialized. Please call Daro.init() first.");
        }
        NativeAdViewIds nativeAdViewIds = ResourcesHolder.resources;
        if (nativeAdViewIds != null) {
            View viewFindViewById = view.findViewById(nativeAdViewIds.getContentContainerId());
            ViewParent directParent;
            // The layout object is stored as the tag of the content view's grandparent
            ViewParent grandParent = (viewFindViewById != null && (directParent = viewFindViewById.getParent()) != null) ? directParent.getParent() : null;
            View view2 = grandParent instanceof View ? (View) grandParent : null;
            Object tag = view2 != null ? view2.getTag() : null;
            LightPopupAdLayout lightPopupAdLayout = tag instanceof LightPopupAdLayout ? (LightPopupAdLayout) tag : null;
            if (lightPopupAdLayout != null) {
                PopupStyle value = this.uiOption;
                Intrinsics.checkNotNullParameter(value, "value");
                lightPopupAdLayout.setStyle(value);
            }
            View viewFindViewById2 = view.findViewById(nativeAdViewIds.getCloseButtonId());
            if (viewFindViewById2 != null) {
                viewFindViewById2.setOnClickListener(view3 -> attachView$lambda$7(this, view3));
            }
        }
    }

    public static final void attachView$lambda$7(PopupPresenter this$0, View view) {
        this$0.dismiss(true);
    }

    /**
     * Replaces any running timer job. A new one is launched only when the deadline is known, the
     * activity is resumed and timeoutSeconds is nonzero.
     */
    public final void startDismissTimer() {
        Job job = this.timerJob;
        if (job != null) {
            job.cancel((CancellationException) null);
        }
        Long dismissAtMillis = this.dismissAtMillis;
        if (dismissAtMillis != null) {
            long target = dismissAtMillis.longValue();
            if (this.resumed && this.timeoutSeconds != 0) {
                this.timerJob = NativeAdAwaitCoroutine.launch(this, target, this.popupAd);
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // Destroying the host activity destroys the whole popup ad, not just this presentation.
        if (activity == this.activity) {
            this.popupAd.destroy();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // Ignored for other activities, or once this presenter no longer owns the popup. Only the
        // coroutine timer is cancelled here, not the posted runnable.
        if (activity == this.activity && this.popupAd.presentedAd == this) {
            this.resumed = false;
            Job job = this.timerJob;
            if (job != null) {
                job.cancel((CancellationException) null);
            }
            this.popupAd.currentViewAd.pause();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        if (activity == this.activity && this.popupAd.presentedAd == this) {
            Long dismissAtMillis = this.dismissAtMillis;
            // Example: with a deadline of 60_000, a resume at 61_000 dismisses the popup instead
            // of resuming the ad.
            if (dismissAtMillis != null && SystemClock.elapsedRealtime() >= dismissAtMillis.longValue()) {
                dismiss(true);
                return;
            }
            this.resumed = true;
            this.popupAd.currentViewAd.resume();
            startDismissTimer();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle state) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(state, "state");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    /**
     * Only the owning presenter gets past the guard, so repeated calls do nothing. After ownership
     * is released, the posted runnable and the timer are stopped, the callbacks are unregistered
     * and the ad is paused before the dialog closes.
     */
    public final void dismiss(boolean notifyListener) {
        if (this.popupAd.presentedAd != this) {
            return;
        }
        // Cleared first, so the dialog's dismiss listener can re-enter this method and return
        // immediately.
        this.popupAd.presentedAd = null;
        this.popupAd.getHandler().removeCallbacks(this.dismissRunnable);
        Job job = this.timerJob;
        if (job != null) {
            job.cancel((CancellationException) null);
        }
        this.activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        this.popupAd.currentViewAd.pause();
        if (this.dialog.isShowing()) {
            try {
                // An IllegalArgumentException from closing a dialog whose window is already
                // detached is ignored, so the listener step below still runs.
                this.dialog.dismiss();
            } catch (IllegalArgumentException unused) {
            }
        }
        // Dismissal is reported only when the caller asks for it and the show listener actually
        // ran.
        if (notifyListener && this.dismissAtMillis != null) {
            DaroLightPopupAdListener daroLightPopupAdListener = this.popupAd.getListener();
            if (daroLightPopupAdListener != null) {
                daroLightPopupAdListener.onDismiss(this.popupAd.currentAdInfo);
            }
        }
    }

    /**
     * presentedAd must already point at this presenter, because the show listener does nothing for
     * a presenter that does not own the popup.
     */
    public final void show() {
        this.dialog.setOwnerActivity(this.activity);
        this.activity.getApplication().registerActivityLifecycleCallbacks(this);
        attachView();
        Dialog this_$iv = this.dialog;
        DaroLightPopupAdImpl daroLightPopupAdImpl = this.popupAd;
        this_$iv.setOnShowListener(dialogInterface -> show$lambda$1(daroLightPopupAdImpl, this, dialogInterface));
        this.dialog.setOnDismissListener(dialogInterface -> {
            show$lambda$2(this, dialogInterface);
        });
        this.dialog.show();
        Window window = this.dialog.getWindow();
        if (window != null) {
            // After showing, the window loses the dim-behind flag (2), gets a fully transparent
            // background (color 0) and is stretched to match its parent in both directions (-1).
            window.clearFlags(2);
            window.setBackgroundDrawable(new ColorDrawable(0));
            View view = window.getDecorView();
            view.setPadding(0, 0, 0, 0);
            window.setLayout(-1, -1);
        }
    }

    /**
     * Swaps a new view ad, ad info and listener into the popup while it is shown. The old view ad
     * is destroyed only after the new one is attached and resumed. On failure, the old values are
     * restored and rebound and the new view ad is destroyed. The old view is then reattached, or
     * the popup is dismissed if that also fails, and the original exception is rethrown.
     */
    public static final void rebindAd(PopupPresenter popupPresenter, DaroViewAd daroViewAd, DaroAdInfo daroAdInfo, DaroAdListener daroAdListener) {
        DaroViewAd daroViewAd2 = popupPresenter.popupAd.currentViewAd;
        DaroAdInfo daroAdInfo2 = popupPresenter.popupAd.currentAdInfo;
        DaroAdListener daroAdListener2 = popupPresenter.popupAd.adListener;
        popupPresenter.popupAd.currentViewAd = daroViewAd;
        popupPresenter.popupAd.currentAdInfo = daroAdInfo;
        popupPresenter.popupAd.adListener = daroAdListener;
        popupPresenter.popupAd.bindEvents();
        try {
            popupPresenter.attachView();
            popupPresenter.popupAd.currentViewAd.resume();
        } catch (Exception e) {
            // Roll back to the previous ad when the new one cannot be attached
            popupPresenter.popupAd.currentViewAd = daroViewAd2;
            popupPresenter.popupAd.currentAdInfo = daroAdInfo2;
            popupPresenter.popupAd.adListener = daroAdListener2;
            popupPresenter.popupAd.bindEvents();
            daroViewAd.destroy();
            try {
                popupPresenter.attachView();
            } catch (Exception e2) {
                popupPresenter.dismiss(true);
            }
            throw e;
        }
        daroViewAd2.destroy();
    }

    public static final void dismissRunnable$lambda$0(PopupPresenter this$0) {
        this$0.dismiss(true);
    }
}
