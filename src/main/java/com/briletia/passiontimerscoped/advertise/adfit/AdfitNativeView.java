/*
 * Flutter platform view that shows one Kakao AdFit ad in a BizBoard template layout, hidden until
 * an ad is bound. The constructor creates the loader from "clientId", onFlutterViewAttached
 * triggers loadNativeAd, and onAdLoaded binds the ad and reveals the template. The attached,
 * isLoading and isAdLoaded flags prevent duplicate loads and loads after dispose. The view has no
 * MethodChannel, so Dart is not told whether loading succeeded.
 */
package com.briletia.passiontimerscoped.advertise.adfit;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kakao.adfit.ads.AdError;
import com.kakao.adfit.ads.na.AdFitAdInfoIconPosition;
import com.kakao.adfit.ads.na.AdFitBizBoardAdTemplateLayout;
import com.kakao.adfit.ads.na.AdFitNativeAdBinder;
import com.kakao.adfit.ads.na.AdFitNativeAdLoader;
import com.kakao.adfit.ads.na.AdFitNativeAdRequest;
import com.briletia.passiontimerscoped.R;

import io.flutter.plugin.platform.PlatformView;

import java.util.Map;

class AdfitNativeView implements PlatformView, AdFitNativeAdLoader.AdLoadListener {

    @NonNull
    private final View layoutView;
    private AdFitBizBoardAdTemplateLayout bizBoardAdTemplateLayout;
    private AdFitNativeAdLoader nativeAdLoader;
    private AdFitNativeAdBinder nativeAdBinder;

    String TAG = "NativeView";
    private String adUnitId;
    private boolean attached = true;
    private boolean isLoading = false;

    private boolean isAdLoaded = false;

    public AdfitNativeView(@NonNull Context context, int id, @Nullable Map<String, Object> creationParams) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        layoutView = inflater.inflate(R.layout.activity_adfit_native_view, null);
        adUnitId = creationParams.get("clientId").toString();

        bizBoardAdTemplateLayout = layoutView.findViewById(R.id.bizBoardAdTemplateLayout);
        // Kept GONE so no empty template takes up space until onAdLoaded binds an ad.
        bizBoardAdTemplateLayout.setVisibility(View.GONE);

        nativeAdLoader = AdFitNativeAdLoader.create(context, adUnitId);
        Log.d(TAG, "NativeView: CREATED");
    }

    private void loadNativeAd() {
        Log.d(TAG, "NativeView: loadNativeAd");
        if (nativeAdLoader == null || !attached) return;
        if (isLoading || isAdLoaded) {
            Log.d(TAG, "NativeView: loadNativeAd skipped - already loading or loaded");
            return;
        }
        // When clientId equals this exact literal, a toast is shown and no request is made.
        // isLoading stays false, so each later attach shows the toast again.
        if (TextUtils.equals(adUnitId, "발급받은 광고단위 ID")) {
            Toast.makeText(getView().getContext(), "광고단위 ID를 확인해주세요.", Toast.LENGTH_SHORT).show();
            return;
        }
        // Set before loadAd so an attach during the request is skipped.
        isLoading = true;
        AdFitNativeAdRequest adRequest = new AdFitNativeAdRequest.Builder()
                .setAdInfoIconPosition(AdFitAdInfoIconPosition.RIGHT_BOTTOM)
                .build();
        nativeAdLoader.loadAd(adRequest, this);
    }

    @Override
    public void dispose() {
        Log.d(TAG, "NativeView: DISPOSE");
        // Unbinds the current ad and nulls the loader, so callbacks arriving later return early.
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
        Log.d(TAG, "NativeView: GET VIEW");
        return layoutView;
    }

    @Override
    public void onAdLoadError(int errorCode) {
        // 지정한 광고단위의 광고를 못받아왔을 경우 호출됩니다.
        if (nativeAdLoader == null || !attached) return;
        // Clearing isLoading while isAdLoaded stays false lets the next attach retry the request.
        isLoading = false;
        if (errorCode != AdError.NO_AD.getErrorCode()) {
            AdError.HTTP_FAILED.getErrorCode();
        }
    }

    @Override
    public void onAdLoaded(@NonNull AdFitNativeAdBinder adFitNativeAdBinder) {
        // 광고를 바인딩한 후 광고 레이아웃을 노출합니다.
        if (nativeAdLoader == null || !attached) return;
        // Any earlier binder is unbound before the new one is kept, so dispose always unbinds the
        // current one.
        if (nativeAdBinder != null) {
            nativeAdBinder.unbind();
        }
        nativeAdBinder = adFitNativeAdBinder;
        nativeAdBinder.bind(bizBoardAdTemplateLayout);

        bizBoardAdTemplateLayout.setVisibility(View.VISIBLE);
        isLoading = false;
        isAdLoaded = true;
    }

    @Override
    public void onFlutterViewAttached(@NonNull View flutterView) {
        // 플러터 뷰가 붙었을 때
        Log.d(TAG, "onFlutterViewAttached: ");
        PlatformView.super.onFlutterViewAttached(flutterView);
        attached = true;
        Log.d(TAG, "onFlutterViewAttached: ====> ATTACHED??");
        loadNativeAd();
    }

    @Override
    public void onFlutterViewDetached() {
        Log.d(TAG, "NativeView: onFlutterViewDetached");
        PlatformView.super.onFlutterViewDetached();
        // A request still running when the view detaches has its result dropped by the attached
        // check, and the next attach starts a new one.
        attached = false;
        isLoading = false;
    }
}
