/*
 * Drives one showing of a light popup for its owner DaroLightPopupAdImpl. show() registers for
 * activity lifecycle events, puts the ad view in the dialog and shows it; onDialogShown then sets
 * expiresAt, posts dismissTask and launches the timer job. Pausing and resuming the host activity
 * pause and resume the ad and relaunch that job. Timeout, close button, dialog dismissal and
 * expiry found on resume all end in dismiss, which acts only while owner.presentation is this
 * presenter.
 */
package droom.daro.mediation.sdk.loading;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;

import androidx.lifecycle.Lifecycle;

import droom.daro.adapter2.D3.f;
import droom.daro.a.mn.G0;
import droom.daro.a.mn.T;
import droom.daro.a.mn.j0;
import droom.daro.core.listener.DaroAdListener;
import droom.daro.core.listener.DaroLightPopupAdListener;
import droom.daro.core.model.DaroAdInfo;
import droom.daro.core.model.DaroViewAd;
import droom.daro.loader.DaroLightPopupAdImpl;
import droom.daro.loader.DaroLightPopupAdImpl$PresentationState$dialog$1;
import droom.daro.loader.PopupRetryLoop;
import droom.daro.mediation.sdk.popup.PopupLayoutController;
import droom.daro.mediation.sdk.resources.NativeLayoutIds;
import droom.daro.mediation.sdk.resources.ResourceHolder;
import droom.daro.mediation.sdk.ui.UiOption;

/**
 * Presents a light popup ad in a full-screen dialog over the host activity and follows
 * the activity's lifecycle while the popup is shown.
 */
public final class LightPopupPresenter implements Application.ActivityLifecycleCallbacks {
    /**
     * Shared state: this presenter reads and swaps the owner's ad, adInfo and adListener, and
     * owner.presentation marks which presenter is current.
     */
    public final DaroLightPopupAdImpl owner;

    public final Activity activity;

    /**
     * Null means no timed dismissal: no task is posted, and expiresAt becomes Long.MAX_VALUE.
     */
    public final Integer durationSeconds;

    /**
     * Only compared with zero; a nonzero value lets restartDismissTimer start the PopupRetryLoop
     * job.
     */
    public final int flags;

    public final UiOption uiOption;

    /**
     * Full-screen dialog shell around the presented ad view.
     *
     * When shown, the dialog window is made transparent, unpadded and matched to the screen.
     */
    public final DaroLightPopupAdImpl$PresentationState$dialog$1 dialog;

    /**
     * Whether the host activity is resumed; it gates resuming the ad and starting the timer job.
     */
    public boolean resumed;
    /**
     * Latest job launched by restartDismissTimer; G0.a.a is applied to it before each relaunch, on
     * pause and in dismiss.
     */
    public G0 dismissJob;

    /**
     * Posted on the owner's handler for durationSeconds and removed in dismiss, so it cannot fire
     * after teardown.
     */
    public final Runnable dismissTask;

    /**
     * Timestamp (elapsed realtime) at which the popup should be dismissed, or null until the dialog is shown.
     */
    public Long expiresAt;

    public LightPopupPresenter(
            DaroLightPopupAdImpl owner,
            Activity activity,
            Integer durationSeconds,
            int flags,
            UiOption uiOption
    ) {
        this.owner = owner;
        this.activity = activity;
        this.durationSeconds = durationSeconds;
        this.flags = flags;
        this.uiOption = uiOption;
        this.dialog = new DaroLightPopupAdImpl$PresentationState$dialog$1(this, owner, this.activity);
        // A resume callback does not arrive for an activity that is already resumed when callbacks
        // are registered, so the starting state is read here.
        boolean atLeastResumed;
        f lifecycleOwner = activity instanceof f ? (f) activity : null;
        Lifecycle lifecycle = lifecycleOwner != null ? lifecycleOwner.getLifecycle() : null;
        Lifecycle.State currentState = lifecycle != null ? lifecycle.getCurrentState() : null;
        if (currentState != null) {
            atLeastResumed = currentState.isAtLeast(Lifecycle.State.RESUMED);
        } else {
            // Without a Lifecycle from an f activity, window focus decides whether the activity
            // counts as resumed.
            atLeastResumed = activity.hasWindowFocus();
        }
        this.resumed = atLeastResumed;
        Runnable task = new Runnable() {
            @Override
            public final void run() {
                LightPopupPresenter.dismissFromTask(LightPopupPresenter.this);
            }
        };
        this.dismissTask = task;
    }

    // Starts the display timer once the dialog is on screen.
    public static final void onDialogShown(DaroLightPopupAdImpl popup, LightPopupPresenter presenter, DialogInterface dialogInterface) {
        // A presenter that was dismissed or replaced before the dialog finished showing must not
        // start timers or report onShown.
        if (popup.presentation != presenter) {
            return;
        }
        Integer duration = presenter.durationSeconds;
        // Example: 5 seconds at elapsedRealtime 10000 gives expiresAt 15000; null gives
        // Long.MAX_VALUE, which never expires but still marks the dialog as shown for the
        // onDismiss check.
        presenter.expiresAt = duration != null ? Long.valueOf(((long) duration.intValue()) * 1000L + SystemClock.elapsedRealtime()) : Long.valueOf(Long.MAX_VALUE);
        Integer delaySeconds = presenter.durationSeconds;
        if (delaySeconds != null) {
            // This delay is not tied to pause, so a popup whose host is paused can still be
            // dismissed by the task.
            DaroLightPopupAdImpl._access$getHandler(popup).postDelayed(presenter.dismissTask, ((long) delaySeconds.intValue()) * 1000L);
        }
        if (presenter.resumed) {
            popup.ad.resume();
        }
        presenter.restartDismissTimer();
        DaroLightPopupAdListener listener = popup.popupListener;
        if (listener != null) {
            listener.onShown(popup.adInfo);
        }
    }

    /**
     * Swaps a new ad into the live popup. The old ad is destroyed only after the new one is
     * attached and resumed; on failure the old ad, info and listener are restored and rebound, the
     * new ad is destroyed, and the caller still gets the original exception.
     */
    public static final void replaceAd(LightPopupPresenter presenter, DaroViewAd daroViewAd, DaroAdInfo daroAdInfo, DaroAdListener daroAdListener) {
        DaroViewAd previousAd = presenter.owner.ad;
        DaroAdInfo previousAdInfo = presenter.owner.adInfo;
        DaroAdListener previousListener = presenter.owner.adListener;
        presenter.owner.ad = daroViewAd;
        presenter.owner.adInfo = daroAdInfo;
        presenter.owner.adListener = daroAdListener;
        DaroLightPopupAdImpl._access$bindEvents(presenter.owner);
        try {
            presenter.attachContent();
            presenter.owner.ad.resume();
        } catch (Exception e) {
            presenter.owner.ad = previousAd;
            presenter.owner.adInfo = previousAdInfo;
            presenter.owner.adListener = previousListener;
            DaroLightPopupAdImpl._access$bindEvents(presenter.owner);
            daroViewAd.destroy();
            try {
                // If even the old ad cannot be reattached, the popup is dismissed with
                // notification rather than left empty.
                presenter.attachContent();
            } catch (Exception e2) {
                presenter.dismiss(true);
            }
            throw e;
        }
        previousAd.destroy();
    }

    /**
     * Tears down this presentation once; notify false suppresses only the onDismiss callback, not
     * the teardown itself.
     */
    public final void dismiss(boolean notify) {
        if (this.owner.presentation != this) {
            return;
        }
        // Cleared first so that re-entrant calls return early, such as the OnDismissListener
        // firing from dialog.dismiss() below and calling dismiss(true) again.
        this.owner.presentation = null;
        DaroLightPopupAdImpl._access$getHandler(this.owner).removeCallbacks(this.dismissTask);
        G0 job = this.dismissJob;
        if (job != null) {
            G0.a.a(job, null, 1, null);
        }
        this.activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        this.owner.ad.pause();
        if (this.dialog.isShowing()) {
            // An IllegalArgumentException from a window that is no longer attached is swallowed so
            // that teardown still completes.
            try {
                this.dialog.dismiss();
            } catch (IllegalArgumentException ignored) {
            }
        }
        // expiresAt is set only in onDialogShown, so a popup dismissed before it ever appeared
        // never reports onDismiss.
        if (notify && this.expiresAt != null) {
            DaroLightPopupAdListener listener = this.owner.popupListener;
            if (listener != null) {
                listener.onDismiss(this.owner.adInfo);
            }
        }
    }

    public final void show() {
        // Callbacks and content are set up before dialog.show(), so the show listener and
        // lifecycle handling are in place when the dialog appears.
        this.dialog.setOwnerActivity(this.activity);
        this.activity.getApplication().registerActivityLifecycleCallbacks(this);
        attachContent();
        DaroLightPopupAdImpl$PresentationState$dialog$1 popupDialog = this.dialog;
        DaroLightPopupAdImpl popup = this.owner;
        popupDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public final void onShow(DialogInterface dialogInterface) {
                LightPopupPresenter.onDialogShown(popup, LightPopupPresenter.this, dialogInterface);
            }
        });
        this.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public final void onDismiss(DialogInterface dialogInterface) {
                LightPopupPresenter.onDialogDismissed(LightPopupPresenter.this, dialogInterface);
            }
        });
        this.dialog.show();
        Window window = this.dialog.getWindow();
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setLayout(-1, -1);
        }
    }

    /**
     * Relaunches the timed PopupRetryLoop job with the current expiresAt; nothing is launched
     * before the dialog is shown, while paused, or when flags is zero, although the old job still
     * goes through G0.a.a.
     */
    public final void restartDismissTimer() {
        G0 job = this.dismissJob;
        if (job != null) {
            G0.a.a(job, null, 1, null);
        }
        Long l = this.expiresAt;
        if (l != null) {
            long longValue = l.longValue();
            if (this.resumed && this.flags != 0) {
                this.dismissJob = droom.daro.a.mn.i.d(T.a(j0.c().Z0()), null, null, new PopupRetryLoop(this, longValue, this.owner, null), 3, null);
            }
        }
    }

    public final void onActivityCreated(Activity activity, Bundle bundle) {
    }

    public final void onActivityDestroyed(Activity activity) {
        // Host destruction destroys the whole owner rather than only dismissing this presentation.
        if (activity == this.activity) {
            this.owner.destroy();
        }
    }

    public final void onActivityPaused(Activity activity) {
        // Callbacks are registered on the Application and fire for every activity, so both the
        // activity check and the current-presentation check are needed.
        if (activity == this.activity && this.owner.presentation == this) {
            this.resumed = false;
            G0 job = this.dismissJob;
            if (job != null) {
                G0.a.a(job, null, 1, null);
            }
            this.owner.ad.pause();
        }
    }

    public final void onActivityResumed(Activity activity) {
        if (activity == this.activity && this.owner.presentation == this) {
            Long l = this.expiresAt;
            if (l != null) {
                long longValue = l.longValue();
                // Time spent paused counts toward the limit: with expiresAt 15000 and a resume at
                // 16000, the popup is dismissed instead of resumed.
                if (SystemClock.elapsedRealtime() >= longValue) {
                    dismiss(true);
                    return;
                }
            }
            this.resumed = true;
            this.owner.ad.resume();
            restartDismissTimer();
        }
    }

    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    public final void onActivityStarted(Activity activity) {
    }

    public final void onActivityStopped(Activity activity) {
    }

    public final void attachContent() {
        // The ad view is detached from any earlier parent first, since a view that still has a
        // parent cannot be set as the dialog content.
        View adView = this.owner.ad.getView();
        ViewParent parent = adView.getParent();
        ViewGroup viewGroup = null;
        if (parent instanceof ViewGroup) {
            viewGroup = (ViewGroup) parent;
        }
        if (viewGroup != null) {
            viewGroup.removeView(adView);
        }
        this.dialog.setContentView(adView);
        // Without layout ids the view is still shown, but no UI option is applied and no close
        // button is wired.
        if (ResourceHolder.layoutIds == null) {
            Log.w("DARO SDK", "DaroResources not initialized. Please call Daro.init() first.");
        }
        NativeLayoutIds layoutIds = ResourceHolder.layoutIds;
        if (layoutIds != null) {
            View contentView = adView.findViewById(layoutIds.contentViewId());
            ViewParent parent2 = contentView != null ? contentView.getParent() : null;
            // The PopupLayoutController is looked for as the tag of the content view's
            // grandparent; any other tag or a missing view skips this step.
            ViewParent parent3 = parent2 != null ? parent2.getParent() : null;
            View view = parent3 instanceof View ? (View) parent3 : null;
            Object tag = view != null ? view.getTag() : null;
            PopupLayoutController controller = tag instanceof PopupLayoutController ? (PopupLayoutController) tag : null;
            if (controller != null) {
                controller.uiOption = this.uiOption;
                controller.applyUiOption();
            }
            View closeButton = adView.findViewById(layoutIds.closeButtonId());
            if (closeButton != null) {
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View clicked) {
                        LightPopupPresenter.onDismissClick(LightPopupPresenter.this, clicked);
                    }
                });
            }
        }
    }

    /**
     * The handler task, the close button and the dialog's own dismissal all call dismiss(true),
     * relying on its presentation guard to end repeated calls.
     */
    public static final void dismissFromTask(LightPopupPresenter presenter) {
        presenter.dismiss(true);
    }

    public static final void onDismissClick(LightPopupPresenter presenter, View view) {
        presenter.dismiss(true);
    }

    public static final void onDialogDismissed(LightPopupPresenter presenter, DialogInterface dialogInterface) {
        presenter.dismiss(true);
    }
}
