package com.elvovia.ad;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.elvovia.ad.internal.AdError2;
import com.elvovia.ad.internal.ErrorCode;
import com.elvovia.ad.internal.ad.AdResource;
import com.elvovia.ad.internal.ad.SlotAd;
import com.elvovia.ad.internal.context.AdLoadInfo;
import com.elvovia.ad.internal.http.HttpClient;
import com.elvovia.ad.internal.http.HttpResponse;
import com.elvovia.ad.internal.http.connection.ConnectionManager;
import com.elvovia.ad.internal.hub.global.GlobalHub;
import com.elvovia.ad.internal.parser.BidResponseParser;
import com.elvovia.ad.internal.tracking_data.TcfConsentData;
import com.elvovia.ad.internal.tracking_data.TcfConsentObserver;
import com.elvovia.ad.internal.tracking_data.UserIdProvider;
import com.elvovia.ad.internal.util.Failure;
import com.elvovia.ad.internal.util.HttpFailure;
import com.elvovia.ad.internal.util.HttpResult;
import com.elvovia.ad.internal.util.HttpSuccess;
import com.elvovia.ad.internal.util.Result;
import com.elvovia.ad.internal.util.Success;

import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads an ad for a slot from the ad server and its images, off the main thread; results come
 * back on the main thread. The ad server is the manifest setting com.elvovia.ad.AD_SERVER. Each
 * request carries the app's SDK user id and the TCF consent values the app has stored (if any).
 */
public final class FiveAdLoader {
    public static final String SERVER_KEY = "com.elvovia.ad.AD_SERVER";
    private static final String TAG = "FiveAdLoader";
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public interface LoadListener {
        void onAdLoaded(SlotAd slotAd);

        void onAdLoadError(FiveAdErrorCode errorCode);
    }

    public interface ImageListener {
        void onImageLoaded(Bitmap bitmap);

        void onImageLoadError(AdError2 error);
    }

    private final FiveAdConfig config;
    private final String serverUrl;
    private final HttpClient httpClient;
    private final Context appContext;
    private final TcfConsentObserver consentObserver;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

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
            SlotAd loaded = slotAd;
            FiveAdErrorCode failed = error;
            mainHandler.post(() -> {
                if (loaded != null) listener.onAdLoaded(loaded);
                else listener.onAdLoadError(failed);
            });
        });
    }

    public void loadImage(AdResource resource, ImageListener listener) {
        EXECUTOR.execute(() -> {
            HttpResult result = httpClient.request(resource.url, "GET", null, "image/*", null);
            Bitmap bitmap = null;
            AdError2 error;
            if (result instanceof HttpFailure) {
                error = ((HttpFailure) result).error;
            } else {
                byte[] bytes = ((HttpSuccess) result).value.rawContents;
                bitmap = bytes != null ? BitmapFactory.decodeByteArray(bytes, 0, bytes.length) : null;
                error = bitmap != null ? null : new AdError2(
                        ErrorCode.BITMAP_FACTORY_DECODE_FAIL_BYTE_ARRAY_INVALID_IMAGE, "URL: " + resource.url, null);
            }
            Bitmap decoded = bitmap;
            mainHandler.post(() -> {
                if (decoded != null) listener.onImageLoaded(decoded);
                else listener.onImageLoadError(error);
            });
        });
    }
}
