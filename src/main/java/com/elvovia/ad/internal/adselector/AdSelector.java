/*
 * Runs ad selection for a slot: device signals are collected, the ad check runs on a new thread,
 * and the first winning ad is then loaded on the main thread through the load controller. Control
 * moves by callbacks: selectAdForContext waits for signals, selectAdForSlotAsync posts
 * startAdCheck to the main looper, the check reports to handleAdCheckResponse or
 * reportSlotFailure, and SUCCESS posts selectFirstAd back to the main thread. Failures end in
 * onFailureToSelectAd with a FiveAdErrorCode; some are preceded by a remote log and some by an
 * error beacon.
 */
package com.elvovia.ad.internal.adselector;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.elvovia.ad.FiveAdErrorCode;
import com.elvovia.ad.internal.AdCheckLoader;
import com.elvovia.ad.internal.AdCheckRunnable;
import com.elvovia.ad.internal.DetailedError;
import com.elvovia.ad.internal.ErrorCode;
import com.elvovia.ad.internal.ad.Ad;
import com.elvovia.ad.internal.ad_check.AdCheckErrorListener;
import com.elvovia.ad.internal.ad_check.AdCheckFreshAd;
import com.elvovia.ad.internal.ad_check.AdCheckResponse;
import com.elvovia.ad.internal.ad_check.AdCheckResponseListener;
import com.elvovia.ad.internal.beacon.BeaconEvent;
import com.elvovia.ad.internal.context.AdFormat;
import com.elvovia.ad.internal.context.AdLoadController;
import com.elvovia.ad.internal.context.AdLoadInfo;
import com.elvovia.ad.internal.context.SignalCollector;
import com.elvovia.ad.internal.context.SlotKey;
import com.elvovia.ad.internal.context.SlotSignalContext;
import com.elvovia.ad.internal.hub.global.GlobalEventHub;
import com.elvovia.ad.internal.logger.RemoteLogParam;
import com.elvovia.ad.internal.media_config.LogLevel;
import com.elvovia.ad.internal.time.Clock;

import java.util.List;
import java.util.Objects;

/**
 * 広告判定をおこない、結果リストから返却広告を選択します。
 */
public final class AdSelector {

    private static final String TAG = AdSelector.class.toString();

    // 広告の読み込みをおこないます。
    @NonNull
    private final AdLoadController context;

    // 広告判定をおこないます。
    @NonNull
    private final AdCheckLoader loader;

    // 端末状態を collect します。
    @NonNull
    private final SignalCollector signalWaiter;

    // ログやビーコンの送出先です。
    @NonNull
    private final GlobalEventHub globalHub;

    // メインスレッドへ処理を投げます。
    @NonNull
    private final Handler mainHandler;

    public AdSelector(
            @NonNull AdLoadController context,
            @NonNull AdCheckLoader loader,
            @NonNull SignalCollector signalWaiter,
            @NonNull Clock clock,
            @NonNull GlobalEventHub globalHub
    ) {
        this.context = context;
        this.loader = loader;
        this.signalWaiter = signalWaiter;
        this.globalHub = globalHub;
        // Bound to the main looper, so work posted through it runs on the UI thread whatever
        // thread calls the post methods.
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Only the first entry is loaded and later entries are ignored. An empty list counts as a
     * failure: the win-list-empty error is sent as an ERROR remote log and its public code reaches
     * the listener, without any load.
     */
    public void selectFirstAd(
            @NonNull List<AdCheckFreshAd> adList,
            @NonNull SlotKey slotKey,
            @NonNull AdSelectionListener listener
    ) {
        if (adList.isEmpty()) {
            // エラーで返却します。
            ErrorCode errorCode = ErrorCode.AD_CHECK_ERROR_WIN_AD_LIST_EMPTY;
            DetailedError error =
                    new DetailedError(
                            errorCode);
            globalHub.dispatchRemoteLog(new RemoteLogParam(
                    LogLevel.ERROR, slotKey.slotSignal.loadContext, null, error.getMessage()
            ));
            listener.onFailureToSelectAd(errorCode.fiveAdErrorCode);
        } else {
            AdCheckFreshAd adCheckFreshAd = adList.get(0);
            selectAd(adCheckFreshAd.freshAd, slotKey, listener);
        }
    }

    /**
     * Defers selectFirstAd to the main thread, so the load starts there whatever thread delivered
     * the ad check result.
     */
    public void selectAdsAsync(
            @NonNull List<AdCheckFreshAd> adList,
            @NonNull SlotKey slotKey,
            @NonNull AdSelectionListener listener
    ) {
        mainHandler.post(() -> selectFirstAd(adList, slotKey, listener));
    }

    /**
     * Posts startAdCheck to the main thread, so the SlotKey is built and the check thread is
     * started from there.
     */
    public void selectAdForSlotAsync(
            @NonNull SlotSignalContext slot,
            @NonNull AdFormat adFormat,
            @NonNull AdSelectionListener listener
    ) {
        mainHandler.post(() -> startAdCheck(slot, adFormat, listener));
    }

    /**
     * Entry point of the chain: the current wall-clock time goes to the signal collector, a
     * collected slot is passed on asynchronously, and a collection failure goes to
     * reportSelectionFailure.
     */
    public void selectAdForContext(
            @NonNull AdLoadInfo loadContext,
            @NonNull AdFormat adFormat,
            @NonNull AdSelectionListener listener
    ) {
        // 端末状態の収集を待って広告判定をおこないます。
        signalWaiter.collectSignals(loadContext, System.currentTimeMillis(), (slot) -> {
            selectAdForSlotAsync(slot, adFormat, listener);
        },  (detailedError) -> reportSelectionFailure(loadContext, listener, detailedError));
    }

    /**
     * Used when signal collection fails, before any slot exists: the error beacon carries only the
     * load context and error, with no ad, sound state, duration or player type and a timestamp of
     * 0, then the error's public code goes to the listener.
     */
    public void reportSelectionFailure(
            @NonNull AdLoadInfo loadContext,
            @NonNull AdSelectionListener listener,
            @NonNull DetailedError detailedError
    ) {
        // エラーイベントを送出します
        BeaconEvent beaconEvent =
                new BeaconEvent(null, loadContext, detailedError, null, 0, null, null);
        globalHub.dispatchErrorBeacon(beaconEvent);
        listener.onFailureToSelectAd(detailedError.errorCode.fiveAdErrorCode);
    }


    /**
     * SUCCESS requires a non-null ad list and throws NullPointerException without one; DROP maps
     * to NO_AD and SUPPRESSED to SUPPRESSED, both reported directly with no log or beacon.
     */
    public void handleAdCheckResponse(
            @NonNull SlotKey slotKey,
            @NonNull AdSelectionListener listener,
            @NonNull AdCheckResponse adCheckResponse)
    {
        switch(adCheckResponse.responseType) {
            case SUCCESS: // 広告に当選したケースです。
                selectAdsAsync(
                        Objects.requireNonNull(adCheckResponse.adCheckList),
                        slotKey,
                        listener);
                break;
            case DROP: // 広告が落選したケースです.
                listener.onFailureToSelectAd(FiveAdErrorCode.NO_AD);
                break;
            case SUPPRESSED: // 広告が抑制されたケースです.
                listener.onFailureToSelectAd(FiveAdErrorCode.SUPPRESSED);
                break;
        }
    }

    /**
     * Ad check error path: unlike signal and load failures, this one is sent as an ERROR remote
     * log using the slot's load context rather than as an error beacon.
     */
    public void reportSlotFailure(
            @NonNull SlotSignalContext slot,
            @NonNull AdSelectionListener listener,
            @NonNull DetailedError detailedError
    ) {
        AdLoadInfo loadContext = slot.loadContext;
        globalHub.dispatchRemoteLog(new RemoteLogParam(LogLevel.ERROR, loadContext, null, detailedError.getMessage()));
        listener.onFailureToSelectAd(detailedError.errorCode.fiveAdErrorCode);
    }

    public void startAdCheck(
            @NonNull SlotSignalContext slot,
            @NonNull AdFormat adFormat,
            @NonNull AdSelectionListener listener
    ) {
        // The key bundles the format, the slot, the controller's current data-sync value and the
        // check start time, and both callbacks capture it, so the response handling and the later
        // load use the same key. The data-sync value is cast to String, so any other type throws
        // ClassCastException here.
        SlotKey slotKey =
                new SlotKey(
                        adFormat,
                        slot,
                        (String) context.dataSyncValue.get(),
                        System.currentTimeMillis());

        AdCheckResponseListener responseListener =
                (acResponse) -> handleAdCheckResponse(slotKey, listener, acResponse);
        AdCheckErrorListener errorListener =
                (detailedError) -> reportSlotFailure(slot, listener, detailedError);

        // 別スレッドで広告判定を実行します.
        new Thread(new AdCheckRunnable(loader, slotKey, errorListener, responseListener)).start();
    }

    /**
     * Load failure after an ad has won: an error beacon with the slot's load context is sent, then
     * the error's public code goes to the listener.
     */
    public void reportLoadFailure(
            @NonNull SlotKey slotKey,
            @NonNull AdSelectionListener listener,
            @NonNull DetailedError detailedError
    ) {
        // エラービーコンを送出して、返却します。
        AdLoadInfo loadContext = slotKey.slotSignal.loadContext;
        BeaconEvent beaconEvent =
                new BeaconEvent(null, loadContext, detailedError, null, 0, null, null);
        globalHub.dispatchErrorBeacon(beaconEvent);
        listener.onFailureToSelectAd(detailedError.errorCode.fiveAdErrorCode);
    }

    /**
     * 当選した広告を読み込みます。
     *
     * @param selectedAd 広告読み込み対象です。
     * @param slotKey 広告読み込み条件を保持しています。
     * @param listener 広告読み込み成功・失敗を通知します。
     */
    public void selectAd(
            @NonNull Ad selectedAd,
            @NonNull SlotKey slotKey,
            @NonNull AdSelectionListener listener
    ) {
        // Null is passed as the second argument; a successful load goes straight to
        // onAdSuccessfullySelected, and a failed one goes through reportLoadFailure.
        this.context.loadAd(
                selectedAd, null, slotKey.slotSignal, slotKey.adFormat,
                listener::onAdSuccessfullySelected, (detailedError) -> {
                    reportLoadFailure(slotKey, listener, detailedError);
                });
    }


}
