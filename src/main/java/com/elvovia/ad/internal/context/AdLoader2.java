/*
 * Turns a decoded Ad and a slot request into an AdLoadContext and starts loading its resources.
 * loadAd picks the format config mapped to the slot and checks it against the requested format and
 * creative type. Under the LocalCacheCleaner's lock it builds a LocalCacheFileMap and registers it
 * so later sweeps keep its files. It then posts auxiliary downloads, and
 * AdResourceLoader.loadAdResources ends in either the create callback or the failure callback. As
 * a GlobalEventListener it also records the data of each data sync response.
 */
package com.elvovia.ad.internal.context;

import com.elvovia.ad.AdSlotConfig;
import com.elvovia.ad.FiveAdConfig;
import com.elvovia.ad.MediationInfo;
import com.elvovia.ad.internal.AdError2;
import com.elvovia.ad.internal.DataSyncResponse;
import com.elvovia.ad.internal.ErrorCode;
import com.elvovia.ad.internal.UserPrefs;
import com.elvovia.ad.internal.ad.Ad;
import com.elvovia.ad.internal.ad.MoviePlayerType;
import com.elvovia.ad.internal.ad.SlotToConfigId;
import com.elvovia.ad.internal.ad.format_config.FormatConfig;
import com.elvovia.ad.internal.beacon.PerformanceTiming;
import com.elvovia.ad.internal.cache.LocalCacheCleaner;
import com.elvovia.ad.internal.cache.LocalCacheFileMap;
import com.elvovia.ad.internal.http.auxcache.AuxiliaryCacheDownloadTask;
import com.elvovia.ad.internal.http.auxcache.AuxiliaryResourceCacheDownloadManager;
import com.elvovia.ad.internal.hub.global.GlobalEventHub;
import com.elvovia.ad.internal.hub.global.GlobalEventListener;
import com.elvovia.ad.internal.time.Clock;
import com.elvovia.ad.internal.util.Outcome;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

// Creates load contexts for ads and loads their resources.
public final class AdLoader2 implements GlobalEventListener {

    /**
     * Only appId is read, to fill new AdLoadInfo objects.
     */
    public final FiveAdConfig fiveAdConfig;
    /**
     * Its storage supplies cache files, and its lock and weak listener list protect new mappings
     * from a concurrent sweep.
     */
    public final LocalCacheCleaner localCacheFileCollection;
    public final Clock clock;
    public final AuxiliaryResourceCacheDownloadManager auxCacheDownloader;
    public final GlobalEventHub globalEventHub;
    public final UserPrefs userPrefs;

    // Latest value received with a data sync response.
    public final AtomicReference dataSyncValue;

    public AdLoader2(FiveAdConfig fiveAdConfig,
                     LocalCacheCleaner localCacheFileCollection,
                     Clock clock,
                     AuxiliaryResourceCacheDownloadManager auxiliaryResourceCacheDownloadManager,
                     GlobalEventHub globalEventHub,
                     UserPrefs userPrefs) {
        droom.daro.a.rm.t.j(fiveAdConfig, "fiveAdConfig");
        droom.daro.a.rm.t.j(localCacheFileCollection, "localCacheFileCollection");
        droom.daro.a.rm.t.j(clock, "clock");
        droom.daro.a.rm.t.j(auxiliaryResourceCacheDownloadManager, "auxiliaryResourceCacheDownloadManager");
        droom.daro.a.rm.t.j(globalEventHub, "globalEventHub");
        droom.daro.a.rm.t.j(userPrefs, "userPrefs");

        this.fiveAdConfig = fiveAdConfig;
        this.localCacheFileCollection = localCacheFileCollection;
        this.clock = clock;
        this.auxCacheDownloader = auxiliaryResourceCacheDownloadManager;
        this.globalEventHub = globalEventHub;
        this.userPrefs = userPrefs;
        // Starts empty and holds null until the first data sync response reaches onEvent.
        this.dataSyncValue = new AtomicReference<>();
    }

    // Creates a new loadId and AdLoadInfo from a slotId.
    // This function can be called from any threads.
    public final AdLoadInfo createLoadInfoFromSlotId(String slotId) {
        droom.daro.a.rm.t.j(slotId, "slotId");
        // A random UUID string gives each load its own id without shared state, which is why this
        // can be called from any thread.
        String loadId = UUID.randomUUID().toString();
        String app = this.fiveAdConfig.appId;
        return new AdLoadInfo(loadId, app, slotId, null);
    }

    public final AdLoadInfo createLoadInfoFromSlotConfig(AdSlotConfig adSlotConfig) {
        droom.daro.a.rm.t.j(adSlotConfig, "adSlotConfig");
        String loadId = UUID.randomUUID().toString();
        String app = this.fiveAdConfig.appId;
        String slotId = adSlotConfig.slotId;
        // Mediation info comes from the slot config, unlike the slot-id path, which passes null.
        MediationInfo mediationInfo = adSlotConfig.getMediationInfo();
        return new AdLoadInfo(loadId, app, slotId, mediationInfo);
    }

    // This function can be called from any threads.
    public static Outcome selectMoviePlayerType(
            Ad ad) {
        // Creative types other than IMAGE and MOVIE become a failure outcome naming the type's
        // value, which loadAd passes to its failure callback.
        switch (ad.creativeType) {
            case IMAGE:
                return new Outcome(true, null, PerformanceTiming.NOT_MOVIE);
            case MOVIE:
                // Only a movie marked FULL_CACHE_PLAYER gets the full-cache player; any other
                // player type on a movie falls back to streaming.
                return new Outcome(true, null,
                        ad.moviePlayerType == MoviePlayerType.FULL_CACHE_PLAYER
                                ? PerformanceTiming.FULL_CACHE_PLAYER
                                : PerformanceTiming.STREAMING_PLAYER);
            default:
                return new Outcome(false, new AdError2(ErrorCode.LOAD_AD_ERROR_UNEXPECTED_CREATIVE_TYPE, "CreativeType: " + ad.creativeType.value, null), null);
        }
    }

    public void loadAd(Ad ad, String loadId, SlotSignalContext slotSignal, AdFormat2 adFormat, AdCreateCallback createCallback, AdLoadFailureCallback failureCallback) {
        droom.daro.a.rm.t.j(ad, "ad");
        droom.daro.a.rm.t.j(slotSignal, "slotSignal");
        droom.daro.a.rm.t.j(adFormat, "adFormat");
        droom.daro.a.rm.t.j(createCallback, "createCallback");
        droom.daro.a.rm.t.j(failureCallback, "failureCallback");

        FormatConfig requestedFormatConfig;
        // The slot id comes from the load context inside the slot signal, not from the ad.
        String slotId = slotSignal.loadContext.slotId;
        if (ad == null) {
            requestedFormatConfig = null;
        } else {
            if (slotId == null) {
                requestedFormatConfig = null;
            } else {
                // The last entry for this slot decides which format config is used.
                ListIterator it = ad.slotToConfigIds.listIterator(ad.slotToConfigIds.size());
                SlotToConfigId slotToConfigId = null;
                Object obj;
                // Walking from the end, the loop stops at the first entry whose slotId passes the
                // check, so when two entries name the slot the later one wins; running past the
                // start leaves obj null.
                while (true) {
                    if (!it.hasPrevious()) {
                        obj = null;
                        break;
                    }
                    obj = it.previous();
                    if (droom.daro.a.rm.t.e(slotId, ((SlotToConfigId) obj).slotId)) {
                        break;
                    }
                }
                slotToConfigId = (SlotToConfigId) obj;
                if (slotToConfigId == null) {
                    requestedFormatConfig = null;
                } else {
                    int configId = slotToConfigId.configId;
                    // Searches configWithIds in order for the first config whose formatId equals
                    // the mapped configId, e.g. a mapping to 7 with configs 3 and 7 picks the
                    // second; no match leaves requestedFormatConfig null.
                    Iterator it2 = ad.configWithIds.iterator();
                    while (true) {
                        if (it2.hasNext()) {
                             Object next = it2.next();
                             if (configId == ((FormatConfig) next).formatId) {
                            requestedFormatConfig = (FormatConfig) next;
                            break;
                          }
                        } else {
                            requestedFormatConfig = null;
                            break;
                        }
                    }
                }
            }
        }
        // Every path that finds no slot mapping or no matching config ends here with one error
        // code.
        if (requestedFormatConfig == null) {
            failureCallback.onFailure(new AdError2(ErrorCode.LOAD_AD_ERROR_FAIL_TO_GET_CONFIG_FROM_AD_TOKEN));
            return;
        }
        // Formats 0 and 1 need a custom layout config, formats 2 and 3 a fullscreen config.
        switch (adFormat.ordinal()) {
            case 0:
            case 1:
                if (requestedFormatConfig.customLayout == null) {
                    failureCallback.onFailure(new AdError2(ErrorCode.LOAD_AD_ERROR_FAIL_TO_GET_CUSTOM_LAYOUT_CONFIG));
                    return;
                }
                break;
            case 2:
            case 3:
                if (requestedFormatConfig.fullscreen == null) {
                    failureCallback.onFailure(new AdError2(ErrorCode.LOAD_AD_ERROR_FAIL_TO_GET_FULLSCREEN_CONFIG));
                    return;
                }
                break;
            // Any other format ordinal throws rather than reporting through the failure callback.
            default:
                throw new droom.daro.adapter.Zl.q();
        }

        // Runs after the config checks, so a config error is reported first when both would fail.
        Outcome moviePlayerTypeOutcome = AdLoader2.selectMoviePlayerType(ad);
        if (!moviePlayerTypeOutcome.success) {
            failureCallback.onFailure(moviePlayerTypeOutcome.error);
            return;
        }
        PerformanceTiming selectedMoviePlayerType = (PerformanceTiming) moviePlayerTypeOutcome.value;

        // Just before we try to load, create LocalCacheFileMapping.
        LocalCacheCleaner cleaner = this.localCacheFileCollection;
        List allResources = ad.allResources;
        // The cleaner's lock keeps a concurrent sweep from missing this mapping.
        LocalCacheFileMap localCacheFileMapping;
        // Holding the cleaner's monitor, the same one LocalCacheCleaner.onEvent takes, keeps a
        // sweep from running between building this map and registering it.
        synchronized (cleaner) {
            // Maps every resource of the ad to its cache file.
            HashMap fileMap = cleaner.storage.getCacheFiles(allResources);
            localCacheFileMapping = new LocalCacheFileMap(fileMap);
            // The map is held weakly, so once it is garbage collected the cleaner no longer counts
            // its resources in a sweep.
            cleaner.listeners.references.add(new WeakReference(localCacheFileMapping));
        }
 
        // And then create AdLoadContext and provide that
        AdLoadContext adLoadContext = new AdLoadContext(ad, loadId, slotSignal, requestedFormatConfig, adFormat, localCacheFileMapping, this.userPrefs, selectedMoviePlayerType);

        // Start downloading auxiliary resources in the background.
        AuxiliaryResourceCacheDownloadManager auxCacheDownloader = this.auxCacheDownloader;
        // Auxiliary downloads run on the download manager's handler and are not waited for before
        // the callbacks below.
        auxCacheDownloader.handler.post(new AuxiliaryCacheDownloadTask(auxCacheDownloader, adLoadContext));

        // Load all resources of the ad, then report success or failure.
        AdResourceLoader.loadAdResources(
                this.clock,
                ad.allResources,
                localCacheFileMapping,
                () -> invokeCreateCallback(createCallback, adLoadContext),
                error -> invokeFailureCallback(failureCallback, error));

    }

    /**
     * Success continuation of loadAdResources; it only forwards the context.
     */
    public static void invokeCreateCallback(AdCreateCallback callback, AdLoadContext adLoadContext) {
        callback.onAdCreated(adLoadContext);
    }

    /**
     * Failure continuation of loadAdResources, receiving the error that stopped loading.
     */
    public static void invokeFailureCallback(AdLoadFailureCallback callback, AdError2 detailedError) {
        droom.daro.a.rm.t.j(detailedError, "detailedError");
        callback.onFailure(detailedError);
    }

    @Override
    public void onEvent(DataSyncResponse dataSyncResponse) {
        droom.daro.a.rm.t.j(dataSyncResponse, "dataSyncResponse");

        // Replaces the previous value, so only the latest response's data is kept; the atomic
        // reference makes the update visible to other threads.
        this.dataSyncValue.set(dataSyncResponse.data);
    }
}
