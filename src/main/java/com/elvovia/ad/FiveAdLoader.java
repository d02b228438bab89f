package com.elvovia.ad;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.elvovia.ad.internal.AdError2;
import com.elvovia.ad.internal.BeaconDispatcher;
import com.elvovia.ad.internal.ErrorCode;
import com.elvovia.ad.internal.EventReporter;
import com.elvovia.ad.internal.RequestBuilder;
import com.elvovia.ad.internal.ServerBaseUrl;
import com.elvovia.ad.internal.ServerConfig;
import com.elvovia.ad.internal.TaskManager;
import com.elvovia.ad.internal.UserPrefs;
import com.elvovia.ad.internal.ad.Ad;
import com.elvovia.ad.internal.ad.AdResource;
import com.elvovia.ad.internal.ad.SlotAd;
import com.elvovia.ad.internal.beacon.BeaconEvent;
import com.elvovia.ad.internal.beacon.BeaconManager;
import com.elvovia.ad.internal.beacon.PerformanceTiming;
import com.elvovia.ad.internal.beacon.ViewFrame;
import com.elvovia.ad.internal.beacon.ViewabilityPositions;
import com.elvovia.ad.internal.beacon.ViewabilityState;
import com.elvovia.ad.internal.beacon.ViewabilityUncalculatedReason;
import com.elvovia.ad.internal.bgtask.TaskScheduler;
import com.elvovia.ad.internal.bgtask.TaskWorker;
import com.elvovia.ad.internal.cache.BitmapDecodeCallback;
import com.elvovia.ad.internal.cache.LocalCacheCleaner;
import com.elvovia.ad.internal.cache.LocalCacheFileMap;
import com.elvovia.ad.internal.context.AdCreateCallback;
import com.elvovia.ad.internal.context.AdFormat2;
import com.elvovia.ad.internal.context.AdLoadContext;
import com.elvovia.ad.internal.context.AdLoadInfo;
import com.elvovia.ad.internal.context.AdResourceLoader;
import com.elvovia.ad.internal.context.ContextEvent;
import com.elvovia.ad.internal.context.SignalCollector;
import com.elvovia.ad.internal.context.SignalCreationContext;
import com.elvovia.ad.internal.context.SlotSignalContext;
import com.elvovia.ad.internal.http.HttpClient;
import com.elvovia.ad.internal.http.HttpResponse;
import com.elvovia.ad.internal.http.connection.ConnectionManager;
import com.elvovia.ad.internal.hub.ad_instance.AdInstanceEventHub;
import com.elvovia.ad.internal.hub.global.GlobalEventHub;
import com.elvovia.ad.internal.hub.global.GlobalHub;
import com.elvovia.ad.internal.logger.Logger2;
import com.elvovia.ad.internal.logger.RemoteLogParam;
import com.elvovia.ad.internal.media_config.LogLevel;
import com.elvovia.ad.internal.parser.BidResponseParser;
import com.elvovia.ad.internal.soundstate.MergedSoundState;
import com.elvovia.ad.internal.soundstate.SoundState;
import com.elvovia.ad.internal.soundstate.SoundStateController;
import com.elvovia.ad.internal.storage.FiveDirectory;
import com.elvovia.ad.internal.storage.LocalCacheStorage;
import com.elvovia.ad.internal.time.Clock;
import com.elvovia.ad.internal.tracking_data.AdIdFetcher;
import com.elvovia.ad.internal.tracking_data.TcfConsentData;
import com.elvovia.ad.internal.tracking_data.TcfConsentObserver;
import com.elvovia.ad.internal.tracking_data.TrackingData;
import com.elvovia.ad.internal.util.Failure;
import com.elvovia.ad.internal.util.HttpFailure;
import com.elvovia.ad.internal.util.HttpResult;
import com.elvovia.ad.internal.util.HttpSuccess;
import com.elvovia.ad.internal.util.Result;
import com.elvovia.ad.internal.util.Success;
import com.elvovia.ad.internal.viewability.ViewableAreaRatio;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads an ad for a slot from the ad server, and its images through the SDK's file cache, off the
 * main thread; results come back on the main thread. The ad server is the manifest setting
 * com.elvovia.ad.AD_SERVER (no server is built in).
 *
 * The SDK's core is made once per process (per server and app): it syncs the media config with the
 * server at start and whenever a load finds it missing or stale; a load asks the signal collector
 * first, which refuses GDPR users (TCF consent the app stored) and slots the server does not deliver
 * to. Beacons, error beacons, tracking URLs and remote logs go through the SDK's background task
 * queue, which retries failed sends.
 */
public final class FiveAdLoader {
    public static final String SERVER_KEY = "com.elvovia.ad.AD_SERVER";
    private static final String TAG = "FiveAdLoader";
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static Core core;

    public interface LoadListener extends AdCreateCallback {
        void onAdLoadError(FiveAdErrorCode errorCode);
    }

    /** The SDK's parts shared by every loader of the process. */
    public static final class Core {
        public final Context appContext;
        public final String serverUrl;
        public final String appId;
        public final Clock clock = new Clock();
        public final HttpClient httpClient;
        public final GlobalEventHub hub = new GlobalEventHub();
        public final GlobalHub globalHub = new GlobalHub();
        public final TaskScheduler scheduler;
        public final RequestBuilder requestBuilder;
        public final TaskManager taskManager;
        public final EventReporter reporter;
        public final SignalCollector signalCollector;
        public final LocalCacheStorage storage;
        public final LocalCacheCleaner cleaner;
        public final SoundStateController soundStateController;
        public final TcfConsentObserver consentObserver;

        Core(Context appContext, String serverUrl, String appId) {
            this.appContext = appContext;
            this.serverUrl = serverUrl;
            this.appId = appId;
            httpClient = new HttpClient(appContext, new ConnectionManager());
            scheduler = new TaskScheduler(hub, 1, clock, new Logger2(hub));
            hub.taskListeners.add(scheduler);
            AdIdFetcher adIdFetcher = new AdIdFetcher(appContext);
            TrackingData trackingData = adIdFetcher.fetch();
            requestBuilder = new RequestBuilder(new ServerBaseUrl(serverUrl), appId, trackingData.userId);
            taskManager = new TaskManager(hub, requestBuilder, httpClient, clock);
            reporter = new EventReporter(scheduler, requestBuilder, httpClient, trackingData, LogLevel.ERROR);
            hub.beaconListeners.add(reporter);
            signalCollector = new SignalCollector(clock, adIdFetcher, hub);
            hub.listeners.add(signalCollector);
            globalHub.tcfConsentListeners.add(signalCollector);
            consentObserver = new TcfConsentObserver(appContext, globalHub);
            storage = new LocalCacheStorage(new FiveDirectory(new File(appContext.getCacheDir(), "five_ad_cache")), httpClient);
            cleaner = new LocalCacheCleaner(storage);
            hub.listeners.add(cleaner);
            soundStateController = new SoundStateController(SoundState.UNSPECIFIED, signalCollector.mediaConfig, globalHub);
            hub.listeners.add(response -> {
                soundStateController.onServerConfigUpdated(new ServerConfig(response.mediaConfig));
                // The media's log level and tracking switch apply to what the reporter sends.
                synchronized (reporter.lock) {
                    reporter.minRemoteLogLevel = response.mediaConfig.options.minRemoteLogLevel;
                    reporter.trackingData = new TrackingData(trackingData.userId, trackingData.advertisingId,
                            response.mediaConfig.trackingDisabled ? Integer.valueOf(1) : trackingData.status);
                }
            });
            taskManager.requestSync(ContextEvent.SDK_INITIALIZED);
        }

        /** Ends the core's threads (a new core replaces it). */
        void stop() {
            signalCollector.stop();
            for (TaskWorker worker : scheduler.workers) worker.thread.quitSafely();
            storage.handler.getLooper().quitSafely();
        }
    }

    private final FiveAdConfig config;
    private final Context appContext;
    private final Core sdk;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    // The cache maps of this loader's ads; the cache keeps their files until destroy().
    private final List<LocalCacheFileMap> fileMaps = new ArrayList<>();

    public FiveAdLoader(Context context, FiveAdConfig config) {
        this.config = config;
        this.appContext = context.getApplicationContext();
        this.sdk = core(appContext, readServerUrl(context), config.appId);
    }

    /** The process's SDK core, made anew when the application, server or app id changes; null without a server. */
    public static synchronized Core core(Context appContext, String serverUrl, String appId) {
        if (serverUrl == null) return null;
        if (core == null || core.appContext != appContext || !core.serverUrl.equals(serverUrl) || !core.appId.equals(appId)) {
            if (core != null) core.stop();
            core = new Core(appContext, serverUrl, appId);
        }
        return core;
    }

    private static String readServerUrl(Context context) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData != null ? metaData.getString(SERVER_KEY) : null;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public void loadAd(String slotId, LoadListener listener) {
        if (sdk == null) {
            Log.w(TAG, "No ad server set (" + SERVER_KEY + ")");
            mainHandler.post(() -> listener.onAdLoadError(FiveAdErrorCode.NETWORK_ERROR));
            return;
        }
        AdLoadInfo loadInfo = new AdLoadInfo(UUID.randomUUID().toString(), config.appId, slotId, null);
        EXECUTOR.execute(() -> {
            // Stored consent changes reach the signal collector before it collects for this load.
            sdk.consentObserver.refreshConsentData();
            sdk.signalCollector.collectSignals(loadInfo, sdk.clock.currentTimeMillis(),
                    slotSignal -> EXECUTOR.execute(() -> requestAd(slotSignal, listener)),
                    error -> fail(loadInfo, error, error.code == ErrorCode.LOAD_AD_ERROR_SIGNAL_COLLECT_GDPR_USER
                            ? FiveAdErrorCode.SUPPRESSED : FiveAdErrorCode.NO_AD, listener));
        });
    }

    /** Reports a failed load to the server (error beacon and an ERROR log line) and to the listener. */
    private void fail(AdLoadInfo loadInfo, AdError2 error, FiveAdErrorCode errorCode, LoadListener listener) {
        Log.w(TAG, "Ad not loaded for slot " + loadInfo.slotId + ": " + error);
        sdk.hub.dispatchErrorBeacon(new BeaconEvent(null, loadInfo, error, null, 0, null, null));
        sdk.hub.dispatchRemoteLog(new RemoteLogParam(LogLevel.ERROR, loadInfo, null, error.toString()));
        mainHandler.post(() -> listener.onAdLoadError(errorCode));
    }

    private void requestAd(SlotSignalContext slotSignal, LoadListener listener) {
        SignalCreationContext signal = new SignalCreationContext(slotSignal.loadContext, slotSignal.adId, sdk.requestBuilder.sessionId);
        AdLoadInfo loadInfo = signal.loadContext;
        Uri.Builder request = Uri.parse(sdk.serverUrl).buildUpon().appendPath("ad")
                .appendQueryParameter("app", config.appId)
                .appendQueryParameter("slot", loadInfo.slotId)
                .appendQueryParameter("load", loadInfo.loadId)
                .appendQueryParameter("user", signal.adId.userId);
        if (signal.sdkSessionId != null) request.appendQueryParameter("ses", signal.sdkSessionId);
        TcfConsentData consent = sdk.consentObserver.consentData;
        if (consent.gdprApplies != null) request.appendQueryParameter("gdpr", String.valueOf(consent.gdprApplies));
        if (consent.tcString != null) request.appendQueryParameter("gdpr_consent", consent.tcString);
        HttpResult result = sdk.httpClient.request(request.build().toString(), "GET", null, null, null);
        if (result instanceof HttpFailure) {
            Log.w(TAG, "Ad request failed: " + ((HttpFailure) result).error);
            mainHandler.post(() -> listener.onAdLoadError(FiveAdErrorCode.NETWORK_ERROR));
            return;
        }
        HttpResponse response = ((HttpSuccess) result).value;
        String body = response.getContentAsString();
        if (response.statusCode == 204) {
            mainHandler.post(() -> listener.onAdLoadError(FiveAdErrorCode.NO_AD));
        } else if (response.statusCode != 200 || body == null) {
            mainHandler.post(() -> listener.onAdLoadError(FiveAdErrorCode.NETWORK_ERROR));
        } else {
            Result<SlotAd, AdError2> parsed = BidResponseParser.parseBidResponse(body.trim());
            if (parsed instanceof Success) {
                precacheResources(((Success<SlotAd, AdError2>) parsed).value.ad, slotSignal, listener);
            } else {
                fail(loadInfo, ((Failure<SlotAd, AdError2>) parsed).error, FiveAdErrorCode.INTERNAL_ERROR, listener);
            }
        }
    }

    /**
     * Reports the ad loaded once the resources it marks as cached are in the file cache (the others
     * load when shown); a resource that fails or times out fails the load.
     */
    private void precacheResources(Ad ad, SlotSignalContext slotSignal, LoadListener listener) {
        List<AdResource> resources = ad.allResources;
        LocalCacheFileMap files = cacheFiles(resources);
        PerformanceTiming player = ad.creativeType == CreativeType.IMAGE ? PerformanceTiming.NOT_MOVIE
                : ad.moviePlayerType == com.elvovia.ad.internal.ad.MoviePlayerType.FULL_CACHE_PLAYER
                ? PerformanceTiming.FULL_CACHE_PLAYER : PerformanceTiming.STREAMING_PLAYER;
        AdLoadContext context = new AdLoadContext(ad, slotSignal.loadContext.loadId, slotSignal,
                slotSignal.mediaConfig.formatConfig, AdFormat2.NATIVE, files, new UserPrefs(appContext), player);
        AdResourceLoader.loadAdResources(sdk.clock, resources, files,
                () -> {
                    synchronized (context) {
                        context.startTime = sdk.clock.currentTimeMillis();
                    }
                    mainHandler.post(() -> listener.onAdCreated(context));
                },
                error -> fail(slotSignal.loadContext, error, FiveAdErrorCode.NETWORK_ERROR, listener));
        for (AdResource resource : resources) {
            if (resource.isCached) sdk.storage.download(resource, files.files.get(resource));
        }
    }

    /** A cache map of the resources, registered with the cache cleaner so sweeps keep its files. */
    private LocalCacheFileMap cacheFiles(List<AdResource> resources) {
        LocalCacheFileMap files;
        synchronized (sdk.cleaner) {
            files = new LocalCacheFileMap(sdk.storage.getCacheFiles(resources));
            sdk.cleaner.listeners.references.add(new WeakReference<>(files));
        }
        synchronized (fileMaps) {
            fileMaps.add(files);
        }
        return files;
    }

    /**
     * Measures how much of the ad is on screen: the share of its container and of its main asset
     * inside the window's visible area. Views covering the ad are not looked for.
     */
    public static ViewabilityState measureViewability(String slotId, long duration, View adContainer, View mainAsset) {
        ViewFrame containerFrame = frameOf(adContainer);
        ViewFrame assetFrame = frameOf(mainAsset);
        ViewabilityUncalculatedReason reason = !adContainer.isAttachedToWindow() ? ViewabilityUncalculatedReason.NOT_ATTACHED
                : containerFrame.width * containerFrame.height == 0 ? ViewabilityUncalculatedReason.NO_AREA
                : ViewabilityUncalculatedReason.NONE;
        ViewableAreaRatio ratio = reason != ViewabilityUncalculatedReason.NONE ? new ViewableAreaRatio(0, 0)
                : new ViewableAreaRatio(visibleShare(mainAsset), visibleShare(adContainer));
        return new ViewabilityState(slotId, duration, ratio, new ViewabilityPositions(assetFrame, containerFrame,
                List.of(), List.of(), List.of(), List.of(), reason));
    }

    private static ViewFrame frameOf(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new ViewFrame(location[0], location[1], view.getWidth(), view.getHeight());
    }

    private static double visibleShare(View view) {
        Rect visible = new Rect();
        double area = (double) view.getWidth() * view.getHeight();
        if (area == 0 || !view.getGlobalVisibleRect(visible)) return 0;
        return visible.width() * (double) visible.height() / area;
    }

    /**
     * Starts the beacons of a shown ad: its impression, viewable impression and measured tracking
     * URLs are sent when the viewability samples given to the returned dispatcher's ad hub meet
     * their conditions (BeaconManager); its other tracking URLs go through sendTrackingUrls.
     */
    public BeaconDispatcher show(AdLoadContext context) {
        SoundState sound = new MergedSoundState(SoundState.UNSPECIFIED, context.slotSignal.slotConfig.soundState,
                SoundState.UNSPECIFIED, sdk.soundStateController.getSoundStatePair()).isSoundEnabled()
                ? SoundState.ENABLED : SoundState.DISABLED;
        AdInstanceEventHub adInstanceHub = new AdInstanceEventHub();
        BeaconDispatcher dispatcher = new BeaconDispatcher(sdk.hub, sdk.scheduler, sdk.httpClient, sdk.clock, context, sound, adInstanceHub);
        new BeaconManager(context.ad, adInstanceHub, dispatcher);
        return dispatcher;
    }

    /**
     * Decodes the resource's image from the SDK's file cache, downloading it into the cache first
     * when it is not there; the callback hears on the main thread.
     */
    public void loadImage(AdLoadContext context, AdResource resource, BitmapDecodeCallback callback) {
        LocalCacheFileMap files = context.localCacheFileMapping;
        context.localCacheFileLoader.load(resource, callback);
        EXECUTOR.execute(() -> sdk.storage.download(resource, files.files.get(resource)));
    }

    /** Lets cache sweeps delete the files of this loader's ads. */
    public void destroy() {
        synchronized (fileMaps) {
            for (LocalCacheFileMap files : fileMaps) files.notDestroyed = false;
            fileMaps.clear();
        }
    }
}
