/*
 * Bundles the result of signal collection for one request: the load info, the media config it was
 * resolved against, the chosen slot config and the ad ID. SignalCollector builds it either from a
 * slot found in the config or from a default slot config made for the requested slot ID.
 */
package com.elvovia.ad.internal.context;

import androidx.annotation.NonNull;

import com.elvovia.ad.internal.media_config.MediaConfig;
import com.elvovia.ad.internal.media_config.SlotConfig;
import com.elvovia.ad.internal.tracking_data.TrackingData;

import kotlin.jvm.internal.Intrinsics;

/*
ロード情報、媒体設定、slot設定、広告IDをまとめて保持する。
 */
public final class SlotSignalContext {
    @NonNull public final AdLoadInfo loadContext;

    @NonNull public final MediaConfig mediaConfig;

    @NonNull public final SlotConfig slotConfig;

    @NonNull public final TrackingData adId;

    public SlotSignalContext(
            @NonNull AdLoadInfo loadContext,
            @NonNull MediaConfig mediaConfig,
            @NonNull SlotConfig slotConfig,
            @NonNull TrackingData adId) {
        Intrinsics.checkNotNullParameter(loadContext, "loadContext");
        Intrinsics.checkNotNullParameter(mediaConfig, "mediaConfig");
        Intrinsics.checkNotNullParameter(slotConfig, "slotConfig");
        Intrinsics.checkNotNullParameter(adId, "adId");

        this.loadContext = loadContext;
        this.mediaConfig = mediaConfig;
        this.slotConfig = slotConfig;
        this.adId = adId;
    }
}
