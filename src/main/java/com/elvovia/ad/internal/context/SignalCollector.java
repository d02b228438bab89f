/*
 * Keeps the latest media configuration and consent data, and turns each ad load request into a
 * SlotSignalContext or an error. Every public entry point posts its work to one private
 * HandlerThread, so the tasks read and write the fields in the order the calls were made, without
 * locks. onEvent and onTcfConsentDataUpdated replace the stored config, sync time and consent.
 * collectSignals reads them, picks the slot config for the request, and reports through exactly
 * one of its two callbacks per task, publishing config problems to the GlobalEventHub on the side.
 */
package com.elvovia.ad.internal.context;

import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvovia.ad.internal.AdError2;
import com.elvovia.ad.internal.DataSyncResponse;
import com.elvovia.ad.internal.ErrorCode;
import com.elvovia.ad.internal.hub.global.GlobalEventHub;
import com.elvovia.ad.internal.hub.global.GlobalEventListener;
import com.elvovia.ad.internal.hub.global.TcfConsentListener;
import com.elvovia.ad.internal.media_config.MediaConfig;
import com.elvovia.ad.internal.media_config.MediaConfigOptions;
import com.elvovia.ad.internal.media_config.SlotConfig;
import com.elvovia.ad.internal.soundstate.SoundState;
import com.elvovia.ad.internal.time.Clock;
import com.elvovia.ad.internal.tracking_data.AdIdFetcher;
import com.elvovia.ad.internal.tracking_data.TcfConsentData;
import com.elvovia.ad.internal.tracking_data.TrackingData;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

/*
媒体設定を保持し、slot毎のSignalを収集する。
*/
public final class SignalCollector implements GlobalEventListener, TcfConsentListener {
    @NonNull public final HandlerThread workerThread;
    @NonNull public final Handler handler;
    @NonNull public final Clock clock;
    @NonNull public final AdIdFetcher adIdFetcher;
    @NonNull public final GlobalEventHub globalEventHub;
    /**
     * Starts as a placeholder with an empty slot list, so every request before the first sync
     * falls back to a default slot config.
     */
    @NonNull public MediaConfig mediaConfig;
    /**
     * Stays zero until the first sync response is applied; collectSignals reads zero as an
     * uninitialized config.
     */
    public long lastSyncTime;
    @Nullable public TcfConsentData tcfConsentData;

    public SignalCollector(
            @NonNull Clock clock,
            @NonNull AdIdFetcher adIdFetcher,
            @NonNull GlobalEventHub globalEventHub) {
        Intrinsics.checkNotNullParameter(clock, "clock");
        Intrinsics.checkNotNullParameter(adIdFetcher, "adIdFetcher");
        Intrinsics.checkNotNullParameter(globalEventHub, "globalEventHub");
        this.clock = clock;
        this.adIdFetcher = adIdFetcher;
        this.globalEventHub = globalEventHub;
        // The thread is started here so that its looper exists when the Handler is built on the
        // next line.
        workerThread = new HandlerThread("signal collector worker thread");
        workerThread.start();
        handler = new Handler(workerThread.getLooper());
        mediaConfig =
                new MediaConfig(
                        new ArrayList<>(),
                        false,
                        300000L,
                        false,
                        new MediaConfigOptions(),
                        MediaConfig.DEFAULT_CONFIG);
    }

    /**
     * Quitting stops the looper without running pending or later tasks, so the callbacks of
     * collectSignals calls that are not yet processed are never invoked.
     */
    public final void stop() {
        workerThread.quit();
    }

    public final void collectSignals(
            @NonNull final AdLoadInfo loadContext,
            final long currentTimeMs,
            @NonNull final SignalCollectCallback signalCollectCallback,
            @NonNull final SignalErrorCollectCallback signalErrorCollectCallback) {
        Intrinsics.checkNotNullParameter(loadContext, "loadContext");
        Intrinsics.checkNotNullParameter(signalCollectCallback, "signalCollectCallback");
        Intrinsics.checkNotNullParameter(signalErrorCollectCallback, "signalErrorCollectCallback");
        handler.post(
                () -> {
                    // Only a gdprApplies value of 1 blocks collection. Null data, a null flag or
                    // any other value let it proceed, and no ad ID is fetched when collection is
                    // blocked.
                    if (tcfConsentData != null
                            && tcfConsentData.gdprApplies != null
                            && 1 == tcfConsentData.gdprApplies) {
                        signalErrorCollectCallback.onSignalCollectError(
                                new AdError2(
                                        ErrorCode.LOAD_AD_ERROR_SIGNAL_COLLECT_GDPR_USER));
                        return;
                    }
                    // The ad ID is fetched on the worker thread, so a slow fetch delays later
                    // posted tasks rather than the caller.
                    TrackingData adId = adIdFetcher.fetch();

                    SlotSignalContext slotSignalContext = null;

                    // このslot用のmedia_configが見つからなかった場合、mediaConfig.slotsにこのslotは存在しないと判断する。
                    for (final SlotConfig slot : mediaConfig.slots) {
                        // areEqual tolerates null slot IDs, and the first matching slot wins.
                        if (Intrinsics.areEqual(slot.slotId, loadContext.slotId)) {
                            slotSignalContext =
                                    new SlotSignalContext(
                                            loadContext,
                                            mediaConfig,
                                            slot,
                                            adId);
                            break;
                        }
                    }

                    if (slotSignalContext == null) {
                        // slotが見つからない場合は原因をGlobalEventHubに通知し、デフォルトのslot設定で続行する。
                        MediaConfigIssue cause;
                        // lastSyncTime is only set by onEvent, so zero means no sync response has
                        // been applied yet.
                        if (lastSyncTime == 0) {
                            // /syncが一度も成功していない場合。
                            cause = MediaConfigIssue.UNINITIALIZED;
                        } else {
                            cause = MediaConfigIssue.SLOT_NOT_FOUND;
                        }
                        globalEventHub.publish(cause);

                        // The request succeeds with a slot config built for this slot ID. The
                        // return skips the deliverability and staleness checks below.
                        slotSignalContext =
                                new SlotSignalContext(
                                        loadContext,
                                        mediaConfig,
                                        new SlotConfig(
                                                loadContext.slotId,
                                                true,
                                                SoundState.UNSPECIFIED,
                                                0.01,
                                                false),
                                        adId);
                        signalCollectCallback.onSignalCollected(slotSignalContext);
                        return;
                    }
                    // 配信不可のslotの場合はエラーを通知する。
                    if (!slotSignalContext.slotConfig.isDeliverable) {
                        signalErrorCollectCallback.onSignalCollectError(
                                new AdError2(
                                        ErrorCode
                                                .LOAD_AD_ERROR_SIGNAL_COLLECT_NOT_DELIVERABLE_SLOT));
                    } else {
                        signalCollectCallback.onSignalCollected(slotSignalContext);
                    }

                    // 最後の同期から閾値を超えていれば、データが古いことを通知する。
                    if (currentTimeMs - lastSyncTime > mediaConfig.staleThresholdMs) {
                        globalEventHub.publish(MediaConfigIssue.STALE_DATA);
                    }
                });
    }

    @Override
    public final void onEvent(@NonNull final DataSyncResponse dataSyncResponse) {
        Intrinsics.checkNotNullParameter(dataSyncResponse, "dataSyncResponse");
        handler.post(
                () -> {
                    // lastSyncTime comes from the system wall clock, while collectSignals compares
                    // it with the caller's currentTimeMs, so both need the same time base for the
                    // staleness check to hold.
                    lastSyncTime = System.currentTimeMillis();
                    mediaConfig = dataSyncResponse.mediaConfig;
                });
    }

    @Override
    public final void onTcfConsentDataUpdated(@NonNull final TcfConsentData tcfConsentData) {
        Intrinsics.checkNotNullParameter(tcfConsentData, "tcfConsentData");
        // Posting keeps the write on the worker thread, so a collectSignals call made after this
        // one sees the new consent.
        handler.post(() -> this.tcfConsentData = tcfConsentData);
    }
}
