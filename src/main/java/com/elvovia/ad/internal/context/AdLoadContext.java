/*
 * Bundles what is needed to build and show one loaded ad: the ad, its load id, the slot signal,
 * the chosen format config and format, the player type picked from the creative, and the cache
 * file map built for this load. AdLoader2.loadAd creates it after validation and hands it both to
 * the auxiliary download task and to the create callback.
 */
package com.elvovia.ad.internal.context;

import com.elvovia.ad.internal.UserPrefs;
import com.elvovia.ad.internal.ad.Ad;
import com.elvovia.ad.internal.ad.format_config.FormatConfig;
import com.elvovia.ad.internal.beacon.PerformanceTiming;
import com.elvovia.ad.internal.cache.LocalCacheFileMap;
import com.elvovia.ad.internal.cache.LocalCacheLoader;

// To pass information required for loaders, we create structure that only holds those information.
public final class AdLoadContext {
    public long startTime;
    public final Ad ad;
    // we copy loadId from load request, and it will stick with loaded ad.
    public final String loadId;
    public final SlotSignalContext slotSignal;

    // format config to be used to load ad.
    public final FormatConfig adConfig;
    public final AdFormat2 adFormat;
    // local-cache map for this load. Filled from localCacheFileCollection
    public final LocalCacheFileMap localCacheFileMapping;
    /**
     * Value from AdLoader2.selectMoviePlayerType: NOT_MOVIE for image creatives, FULL_CACHE_PLAYER
     * or STREAMING_PLAYER for movies.
     */
    public final PerformanceTiming selectedMoviePlayerType;
    public final LocalCacheLoader localCacheFileLoader;

    public AdLoadContext(Ad ad,
                  String loadId,
                  SlotSignalContext slotSignal,
                  FormatConfig adConfig,
                  AdFormat2 adFormat,
                  LocalCacheFileMap localCacheFileMapping,
                  UserPrefs userPrefs,
                  PerformanceTiming selectedMoviePlayerType) {
        // A null in any of these arguments throws at construction; loadId is not checked.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(ad, "ad");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(slotSignal, "slotSignal");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adConfig, "adConfig");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adFormat, "adFormat");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(localCacheFileMapping, "localCacheFileMapping");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(userPrefs, "userPrefs");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(selectedMoviePlayerType, "selectedMoviePlayerType");

        this.ad = ad;
        this.loadId = loadId;
        this.slotSignal = slotSignal;
        this.adConfig = adConfig;
        this.adFormat = adFormat;
        this.localCacheFileMapping = localCacheFileMapping;
        this.selectedMoviePlayerType = selectedMoviePlayerType;
        // Each context owns its own loader bound to this load's cache map, so bitmap lookups only
        // find resources mapped for this ad.
        this.localCacheFileLoader = new LocalCacheLoader(localCacheFileMapping, userPrefs);
    }


}
