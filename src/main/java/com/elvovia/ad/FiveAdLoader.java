package com.elvovia.ad;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.elvovia.ad.internal.AdError2;
import com.elvovia.ad.internal.UserPrefs;
import com.elvovia.ad.internal.ad.Ad;
import com.elvovia.ad.internal.ad.AdResource;
import com.elvovia.ad.internal.ad.SlotAd;
import com.elvovia.ad.internal.ad.beacon.ExtraTrackingBeacon;
import com.elvovia.ad.internal.ad.beacon.ExtraTrackingEventType;
import com.elvovia.ad.internal.cache.BitmapDecodeCallback;
import com.elvovia.ad.internal.cache.LocalCacheFileMap;
import com.elvovia.ad.internal.cache.LocalCacheLoader;
import com.elvovia.ad.internal.context.AdLoadInfo;
import com.elvovia.ad.internal.context.AdResourceLoader;
import com.elvovia.ad.internal.http.HttpClient;
import com.elvovia.ad.internal.http.HttpResponse;
import com.elvovia.ad.internal.http.connection.ConnectionManager;
import com.elvovia.ad.internal.hub.global.GlobalHub;
import com.elvovia.ad.internal.parser.BidResponseParser;
import com.elvovia.ad.internal.storage.FiveDirectory;
import com.elvovia.ad.internal.storage.LocalCacheStorage;
import com.elvovia.ad.internal.time.Clock;
import com.elvovia.ad.internal.tracking_data.TcfConsentData;
import com.elvovia.ad.internal.tracking_data.TcfConsentObserver;
import com.elvovia.ad.internal.tracking_data.UserIdProvider;
import com.elvovia.ad.internal.util.Failure;
import com.elvovia.ad.internal.util.HttpFailure;
import com.elvovia.ad.internal.util.HttpResult;
import com.elvovia.ad.internal.util.HttpSuccess;
import com.elvovia.ad.internal.util.Result;
import com.elvovia.ad.internal.util.Success;

import java.io.File;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads an ad for a slot from the ad server, and its images through the SDK's file cache, off the
 * main thread; results come back on the main thread. The ad server is the manifest setting
 * com.elvovia.ad.AD_SERVER (no server is built in). Each request carries the app's SDK user id and
 * the TCF consent values the app has stored (if any).
 */
public final class FiveAdLoader {
    public static final String SERVER_KEY = "com.elvovia.ad.AD_SERVER";
    private static final String TAG = "FiveAdLoader";
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static LocalCacheStorage storage;

    public interface LoadListener {
        void onAdLoaded(SlotAd slotAd);

        void onAdLoadError(FiveAdErrorCode errorCode);
    }

    private final FiveAdConfig config;
    private final String serverUrl;
    private final HttpClient httpClient;
    private final Context appContext;
    private final TcfConsentObserver consentObserver;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Clock clock = new Clock();

    public FiveAdLoader(Context context, FiveAdConfig config) {
        this.config = config;
        this.serverUrl = readServerUrl(context);
        this.httpClient = new HttpClient(context, new ConnectionManager());
        this.appContext = context.getApplicationContext();
        this.consentObserver = new TcfConsentObserver(appContext, new GlobalHub());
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
        AdLoadInfo loadInfo = new AdLoadInfo(UUID.randomUUID().toString(), config.appId, slotId, null);
        EXECUTOR.execute(() -> {
            FiveAdErrorCode error = null;
            SlotAd slotAd = null;
            if (serverUrl == null) {
                Log.w(TAG, "No ad server set (" + SERVER_KEY + ")");
                error = FiveAdErrorCode.NETWORK_ERROR;
            } else {
                Uri.Builder request = Uri.parse(serverUrl).buildUpon().appendPath("ad")
                        .appendQueryParameter("app", config.appId)
                        .appendQueryParameter("slot", loadInfo.slotId)
                        .appendQueryParameter("load", loadInfo.loadId)
                        .appendQueryParameter("user", UserIdProvider.getOrCreateUserId(appContext));
                consentObserver.refreshConsentData();
                TcfConsentData consent = consentObserver.consentData;
                if (consent.gdprApplies != null) request.appendQueryParameter("gdpr", String.valueOf(consent.gdprApplies));
                if (consent.tcString != null) request.appendQueryParameter("gdpr_consent", consent.tcString);
                String url = request.build().toString();
                HttpResult result = httpClient.request(url, "GET", null, null, null);
                if (result instanceof HttpFailure) {
                    Log.w(TAG, "Ad request failed: " + ((HttpFailure) result).error);
                    error = FiveAdErrorCode.NETWORK_ERROR;
                } else {
                    HttpResponse response = ((HttpSuccess) result).value;
                    String body = response.getContentAsString();
                    if (response.statusCode == 204) {
                        error = FiveAdErrorCode.NO_AD;
                    } else if (response.statusCode != 200 || body == null) {
                        error = FiveAdErrorCode.NETWORK_ERROR;
                    } else {
                        Result<SlotAd, AdError2> parsed = BidResponseParser.parseBidResponse(body.trim());
                        if (parsed instanceof Success) {
                            slotAd = ((Success<SlotAd, AdError2>) parsed).value;
                        } else {
                            Log.w(TAG, "Bad ad response: " + ((Failure<SlotAd, AdError2>) parsed).error);
                            error = FiveAdErrorCode.INTERNAL_ERROR;
                        }
                    }
                }
            }
            if (slotAd == null) {
                FiveAdErrorCode failed = error;
                mainHandler.post(() -> listener.onAdLoadError(failed));
            } else {
                precacheResources(slotAd, listener);
            }
        });
    }

    /**
     * Reports the ad loaded once the resources it marks as cached are in the file cache (the others
     * load when shown); a resource that fails or times out fails the load.
     */
    private void precacheResources(SlotAd slotAd, LoadListener listener) {
        LocalCacheStorage storage = cacheStorage(appContext, httpClient);
        List<AdResource> resources = slotAd.ad.allResources;
        LocalCacheFileMap files = new LocalCacheFileMap(storage.getCacheFiles(resources));
        AdResourceLoader.loadAdResources(clock, resources, files,
                () -> mainHandler.post(() -> listener.onAdLoaded(slotAd)),
                error -> {
                    Log.w(TAG, "Ad resources not loaded: " + error);
                    mainHandler.post(() -> listener.onAdLoadError(FiveAdErrorCode.NETWORK_ERROR));
                });
        for (AdResource resource : resources) {
            if (resource.isCached) storage.download(resource, files.files.get(resource));
        }
    }

    /**
     * Calls the ad's extra tracking URLs for the event, off the main thread. Only those without a
     * measurement condition are called: no viewability is measured here.
     */
    public void track(Ad ad, ExtraTrackingEventType eventType) {
        for (Object item : ad.extraTrackingBeacons) {
            ExtraTrackingBeacon beacon = (ExtraTrackingBeacon) item;
            if (beacon.extraTrackingEventType != eventType || beacon.measurementBeacon != null) continue;
            EXECUTOR.execute(() -> {
                HttpResult result = httpClient.request(beacon.url, "GET", null, null, null);
                if (result instanceof HttpFailure) Log.w(TAG, "Tracking failed: " + ((HttpFailure) result).error);
            });
        }
    }

    /**
     * Decodes the resource's image from the SDK's file cache, downloading it into the cache first
     * when it is not there; the callback hears on the main thread.
     */
    public void loadImage(AdResource resource, BitmapDecodeCallback callback) {
        LocalCacheStorage storage = cacheStorage(appContext, httpClient);
        LocalCacheFileMap files = new LocalCacheFileMap(storage.getCacheFiles(List.of(resource)));
        new LocalCacheLoader(files, new UserPrefs(appContext)).load(resource, callback);
        EXECUTOR.execute(() -> storage.download(resource, files.files.get(resource)));
    }

    /** One cache (and its thread) per process, in the app's cache directory. */
    private static synchronized LocalCacheStorage cacheStorage(Context context, HttpClient httpClient) {
        File root = new File(context.getCacheDir(), "five_ad_cache");
        if (storage == null || !storage.directory.root.equals(root)) {
            storage = new LocalCacheStorage(new FiveDirectory(root), httpClient);
        }
        return storage;
    }
}
