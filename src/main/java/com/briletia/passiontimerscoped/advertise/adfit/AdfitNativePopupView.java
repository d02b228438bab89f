/*
 * Flutter platform view that inflates a native ad layout, loads one Kakao AdFit native ad when the
 * Flutter view attaches, and reports the outcome to Dart over a per-view MethodChannel. The
 * constructor wires the layout's child views into an AdFitNativeAdLayout and creates the loader
 * from the "clientId" creation param. onFlutterViewAttached starts loadNativeAd, and the result
 * arrives in onAdLoaded or onAdLoadError. The attached, isLoading and isAdLoaded flags allow at
 * most one request in flight and stop reloading after a success. dispose unbinds the ad and nulls
 * the loader so late callbacks are ignored.
 */
package com.briletia.passiontimerscoped.advertise.adfit;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kakao.adfit.ads.na.AdFitAdInfoIconPosition;
import com.kakao.adfit.ads.na.AdFitMediaView;
import com.kakao.adfit.ads.na.AdFitNativeAdBinder;
import com.kakao.adfit.ads.na.AdFitNativeAdLayout;
import com.kakao.adfit.ads.na.AdFitNativeAdLoader;
import com.kakao.adfit.ads.na.AdFitNativeAdRequest;
import com.kakao.adfit.ads.na.AdFitNativeAdView;
import com.briletia.passiontimerscoped.R;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;

import java.util.Map;

class AdfitNativePopupView implements PlatformView, AdFitNativeAdLoader.AdLoadListener {
    private static final String TAG = "AdfitNativePopup";

    @NonNull
    private final View layoutView;

    private final AdFitNativeAdView nativeAdView;
    private final AdFitNativeAdLayout nativeAdLayout;

    private AdFitNativeAdLoader nativeAdLoader;
    private AdFitNativeAdBinder nativeAdBinder;
    /**
     * Cleared on detach, so results arriving while detached are dropped and no new request starts.
     */
    private boolean attached = true;
    private boolean isLoading = false;

    /**
     * Once true, re-attaching does not request another ad; only dispose resets it.
     */
    private boolean isAdLoaded = false;

    @Nullable
    private final MethodChannel channel;
    public AdfitNativePopupView(@NonNull Context context, int id, @Nullable Map<String, Object> creationParams, @Nullable BinaryMessenger binaryMessenger) {
        LayoutInflater inflater = LayoutInflater.from(context);
        layoutView = inflater.inflate(R.layout.adfit_native_popup_view, null);

        // The channel name ends with the platform view id, e.g. id 3 gives
        // "KAKAO_ADFIT_NATIVE_POPUP_VIEW_TYPE_3", so Dart can listen to each view separately. With
        // no messenger, no events are sent.
        channel = binaryMessenger != null ? new MethodChannel(binaryMessenger, "KAKAO_ADFIT_NATIVE_POPUP_VIEW_TYPE_" + id) : null;

        // creationParams must hold a "clientId" entry; its string form is the ad unit the loader
        // requests.
        String clientId = creationParams.get("clientId").toString();

        layoutView.setBackgroundColor(Color.WHITE);
        nativeAdView = layoutView.findViewById(R.id.nativeAdView);

        AdFitMediaView mediaView = layoutView.findViewById(R.id.mediaView);
        TextView titleView = layoutView.findViewById(R.id.titleView);
        TextView bodyView = layoutView.findViewById(R.id.bodyView);
        ImageView profileIconView = layoutView.findViewById(R.id.profileIconView);
        TextView profileNameView = layoutView.findViewById(R.id.profileNameView);
        Button callToActionButton = layoutView.findViewById(R.id.callToActionButton);

        // ARGB black at alpha 0xDB (about 86% opacity) for the title and profile name, and 0x99
        // (60%) for the body.
        titleView.setTextColor(0xDB000000);
        profileNameView.setTextColor(0xDB000000);
        bodyView.setTextColor(0x99000000);

        nativeAdLayout = new AdFitNativeAdLayout.Builder(nativeAdView)
                .setMediaView(mediaView)
                .setTitleView(titleView)
                .setBodyView(bodyView)
                .setProfileIconView(profileIconView)
                .setProfileNameView(profileNameView)
                .setCallToActionButton(callToActionButton)
                .setContainerViewClickable(true)
                .build();

        nativeAdLoader = AdFitNativeAdLoader.create(context, clientId);
    }

    private void loadNativeAd() {
        // Returns without a request after dispose, while detached, while a request is pending, or
        // once an ad is shown.
        if (nativeAdLoader == null || !attached || isLoading || isAdLoaded) {
            return;
        }
        isLoading = true;
        AdFitNativeAdRequest request = new AdFitNativeAdRequest.Builder()
                .setAdInfoIconPosition(AdFitAdInfoIconPosition.RIGHT_TOP)
                .build();
        // The result comes back through this view's onAdLoaded or onAdLoadError.
        nativeAdLoader.loadAd(request, this);
    }

    @Override
    public void dispose() {
        // Nulling the loader makes both load callbacks return early if they arrive after disposal.
        if (nativeAdBinder != null) {
            nativeAdBinder.unbind();
            nativeAdBinder = null;
        }
        isLoading = false;
        isAdLoaded = false;
        nativeAdLoader = null;
    }

    @Nullable
    @Override
    public View getView() {
        return layoutView;
    }

    @Override
    public void onAdLoadError(int errorCode) {
        // A failed load clears isLoading but leaves isAdLoaded false, so the next attach retries.
        if (nativeAdLoader == null || !attached) return;
        isLoading = false;
        Log.d(TAG, "onAdLoadError: " + errorCode);

        // Dart receives "onAdFailed" with no arguments; the error code is only logged.
        if (channel != null)
            channel.invokeMethod("onAdFailed", null);
    }

    @Override
    public void onAdLoaded(@NonNull AdFitNativeAdBinder binder) {
        // 광고를 바인딩한 후 광고 레이아웃을 노출합니다.
        if (nativeAdLoader == null || !attached) return;
        // The binder is kept so dispose can unbind it; an earlier one is unbound first.
        if (nativeAdBinder != null) {
            nativeAdBinder.unbind();
        }
        // Any earlier binder was unbound above, so only the current binder is kept for dispose to
        // unbind.
        nativeAdBinder = binder;
        nativeAdBinder.bind(nativeAdLayout);
        nativeAdView.setVisibility(View.VISIBLE);
        isLoading = false;
        isAdLoaded = true;
        if (channel != null)
            channel.invokeMethod("onAdLoaded", null);
    }

    @Override
    public void onFlutterViewAttached(@NonNull View flutterView) {
        PlatformView.super.onFlutterViewAttached(flutterView);
        attached = true;
        loadNativeAd();
    }

    @Override
    public void onFlutterViewDetached() {
        PlatformView.super.onFlutterViewDetached();
        // isLoading is cleared even if a request is still running. Its callback is then dropped by
        // the attached check, and the next attach can start a fresh request.
        attached = false;
        isLoading = false;
    }
}
