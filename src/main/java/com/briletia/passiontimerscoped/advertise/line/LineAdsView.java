package com.briletia.passiontimerscoped.advertise.line;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.briletia.passiontimerscoped.R;
import com.elvovia.ad.FiveAdConfig;
import com.elvovia.ad.FiveAdErrorCode;
import com.elvovia.ad.FiveAdLoader;
import com.elvovia.ad.internal.AdError2;
import com.elvovia.ad.internal.BeaconDispatcher;
import com.elvovia.ad.internal.ad.Ad;
import com.elvovia.ad.internal.ad.beacon.ExtraTrackingEventType;
import com.elvovia.ad.internal.cache.BitmapDecodeCallback;
import com.elvovia.ad.internal.context.AdLoadContext;

import io.flutter.plugin.platform.PlatformView;

import java.util.Map;

/**
 * Platform view that shows one LINE Ads (FIVE) ad for a slot: its image, title, text and
 * advertiser; a tap opens the landing page. While shown its viewability is sampled, and the SDK
 * sends the ad's impression and viewable impression beacons and tracking URLs when their conditions
 * are met; a tap calls the ad's click tracking URLs. It has no channel: when no ad comes, the view
 * collapses (GONE) so the Flutter side shows nothing in its place.
 */
class LineAdsView implements PlatformView, FiveAdLoader.LoadListener {
    private static final String TAG = "LineAdsView";
    private static final long SAMPLE_INTERVAL_MS = 200;

    @NonNull
    private final View layoutView;
    private final View adContainer;
    private final String slotId;
    private FiveAdLoader adLoader;
    private boolean attached;
    private boolean isLoading;
    private boolean isAdLoaded;
    private long shownAt;
    private BeaconDispatcher beacons;
    private boolean sampling;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    LineAdsView(@NonNull Context context, int id, @Nullable Map<String, Object> creationParams) {
        layoutView = LayoutInflater.from(context).inflate(R.layout.line_ads_view, null);
        adContainer = layoutView.findViewById(R.id.lineAdContainer);
        // Hidden until an ad is bound, so no empty card is shown.
        adContainer.setVisibility(View.GONE);
        slotId = String.valueOf(creationParams.get("slotId"));
        adLoader = new FiveAdLoader(context, new FiveAdConfig(String.valueOf(creationParams.get("appId"))));
    }

    private void loadAd() {
        if (adLoader == null || !attached || isLoading || isAdLoaded) return;
        isLoading = true;
        adLoader.loadAd(slotId, this);
    }

    @Override
    public void onAdCreated(AdLoadContext context) {
        if (adLoader == null) return;
        isLoading = false;
        isAdLoaded = true;
        Ad ad = context.ad;
        ((TextView) layoutView.findViewById(R.id.lineAdTitle)).setText(ad.title);
        ((TextView) layoutView.findViewById(R.id.lineAdDescription)).setText(ad.description);
        ((TextView) layoutView.findViewById(R.id.lineAdAdvertiser)).setText(ad.advertiserName);
        ImageView image = layoutView.findViewById(R.id.lineAdImage);
        adContainer.setOnClickListener(v -> {
            if (adLoader != null) beacons.sendTrackingUrls(ExtraTrackingEventType.CLICK);
            openLandingPage(v.getContext(), ad.landingPageUrl);
        });
        layoutView.setVisibility(View.VISIBLE);
        adContainer.setVisibility(View.VISIBLE);
        shownAt = SystemClock.uptimeMillis();
        beacons = adLoader.show(context);
        // The first sample is taken once the card is laid out: this runs after the layout pass its
        // showing asked for.
        startSampling();
        adLoader.loadImage(context, ad.mainResource, new BitmapDecodeCallback() {
            @Override
            public void decodeSucceeded(Bitmap bitmap) {
                image.setImageBitmap(bitmap);
            }

            @Override
            public void decodeFailed(AdError2 error) {
                // The ad stays shown with its texts.
                Log.w(TAG, "Ad image not loaded: " + error);
                image.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onAdLoadError(FiveAdErrorCode errorCode) {
        if (adLoader == null) return;
        isLoading = false;
        Log.d(TAG, "No ad for slot " + slotId + ": " + errorCode);
        layoutView.setVisibility(View.GONE);
    }

    /**
     * Samples the ad's viewability every SAMPLE_INTERVAL_MS while the view is attached and a beacon
     * of the ad still waits for its condition.
     */
    private void startSampling() {
        if (sampling || beacons == null) return;
        sampling = true;
        mainHandler.post(this::sample);
    }

    private void sample() {
        sampling = false;
        if (adLoader == null || !attached) return;
        View image = layoutView.findViewById(R.id.lineAdImage);
        long now = SystemClock.uptimeMillis();
        beacons.adInstanceHub.onViewability(FiveAdLoader.measureViewability(slotId, now - shownAt, adContainer, image), now);
        if (beacons.adInstanceHub.isMeasuring()) {
            sampling = true;
            mainHandler.postDelayed(this::sample, SAMPLE_INTERVAL_MS);
        }
    }

    private static void openLandingPage(Context context, String url) {
        if (url == null) return;
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "No app opens " + url);
        }
    }

    @NonNull
    @Override
    public View getView() {
        return layoutView;
    }

    @Override
    public void onFlutterViewAttached(@NonNull View flutterView) {
        attached = true;
        loadAd();
        startSampling();
    }

    @Override
    public void onFlutterViewDetached() {
        attached = false;
    }

    @Override
    public void dispose() {
        // A null loader drops results that arrive later and stops further loads.
        if (adLoader != null) adLoader.destroy();
        adLoader = null;
    }
}
