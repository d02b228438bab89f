/*
 * Starts one interstitial ad load at a time. loadAd checks the ad unit ID, fills the shared
 * request builder, builds an interstitial component whose listeners are dispatched on the
 * executor, and starts that component's load producer. The future it returns is kept in
 * pendingRequest. isLoading treats any unfinished future there as a load in progress, so further
 * loadAd calls are refused until it completes or clearPendingRequest drops it. The result is
 * handed to a LoadResultCallback on the executor, together with this requester, the caller's
 * LoadCallback, the optional trace, the load time tracker and the component.
 */
package droom.daro.db;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import androidx.annotation.Nullable;

import com.google.android.gms.ads.internal.client.zzay;
import com.google.android.gms.ads.internal.client.zzba;
import com.google.android.gms.ads.internal.client.zzm;
import com.google.android.gms.ads.internal.client.zzr;
import com.google.android.gms.ads.internal.util.client.zzo;
import com.google.android.gms.ads.internal.util.zze;
import com.google.android.gms.ads.internal.zzt;

import droom.daro.internal.concurrent.ResultFuture;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

public final class AdRequester implements AdLoader {
    public final Context context;
    public final Executor executor;

    public final AdComponentFactory requestFactory;
    public final AdEventListener adListener;
    public final ContentListener contentListener;
    /**
     * Taken from the factory once, in the constructor, and exposed unchanged through getSignals.
     */
    public final SignalCollector signals;
    public final AdRequestConfigBuilder requestBuilder;

    /**
     * Holds the future of the load most recently started, or null. isLoading reads only this
     * field, so it alone decides whether a new loadAd call is accepted.
     */
    public ResultFuture pendingRequest;
    /**
     * Read each time loadAd builds a CallbackModule. Changing it affects only loads started after
     * the change.
     */
    @Nullable public AdEventCallback callback;

    public AdRequester(Context context,
                       Executor executor,
                       AdComponentFactory requestFactory,
                       AdEventListener adListener,
                       ContentListener contentListener,
                       AdRequestConfigBuilder requestBuilder) {
        this.context = context;
        this.executor = executor;
        this.requestFactory = requestFactory;
        this.adListener = adListener;
        this.requestBuilder = requestBuilder;
        this.contentListener = contentListener;
        this.signals = requestFactory.signalCollector();
    }

    @Override
    public final boolean loadAd(zzm adRequest, String adUnitId, LoadParams params, LoadCallback loadCallback) {
        // A null ad unit fails fast. The message is logged, and error code 6 reaches adListener
        // later on the executor, after loadAd has already returned false. pendingRequest is left
        // untouched.
        if (adUnitId == null) {
            int ignored = zze.zza;
            zzo.zzf("Ad unit ID should not be null for interstitial ad.");
            executor.execute(() -> {
                adListener.onError(AdErrors.create(
                        6,
                        null,
                        null));
            });
            return false;
        }

        // While a load is pending, the call returns false and notifies no listener, so the first
        // request keeps running unaffected.
        if (isLoading()) {
            return false;
        }

        if (((Boolean) zzba.zzc().d(AdFlags.enableClientInit)).booleanValue()) {
            zzay.zzc();
        }

        if (((Boolean) zzba.zzc().d(AdFlags.enableRequestFlag)).booleanValue() && adRequest.zzf) {
            requestFactory.config().setFlag(true);
        }


        // params must be an InterstitialLoadParams, or this cast throws ClassCastException before
        // the shared builder is modified.
        zzr adSize = ((InterstitialLoadParams)params).adSize;
        // Two latency marks go into the request extras: the value carried by adRequest.zzz under
        // the public-API key, and the current clock time under the dynamite-enter key.
        Bundle extras =
                BundleUtils.of(
                        new Pair<>(
                                LatencyMarker.PUBLIC_API_CALL.key(), adRequest.zzz),
                        new Pair<>(
                                LatencyMarker.DYNAMITE_ENTER.key(),
                                zzt.zzk().currentTimeMillis()));

        // This is the shared field, not a fresh builder. Each setter overwrites what the previous
        // load set, so build() must come after all four setters for the config to reflect this
        // call.
        AdRequestConfigBuilder requestBuilder_ = requestBuilder;
        requestBuilder_.setAdUnitId(adUnitId);
        requestBuilder_.setAdSize(adSize);
        requestBuilder_.setAdRequest(adRequest);
        requestBuilder_.setExtras(extras);

        Context ctx = context;
        AdRequestConfig request = requestBuilder_.build();

        // Format code 4 is also given to the trace at setFormat(4), so both describe the load with
        // the same format.
        LoadTimeTracker loadTimeTracker = LoadTimeTracker.create(ctx, AdFormats.of(request), 4, adRequest);
        InterstitialComponent adControllerImplApi;

        // The basic-listener path registers adListener only for failure and ad-loaded events, and
        // ignores contentListener entirely.
        if (((Boolean) zzba.zzc().d(AdFlags.useBasicListeners)).booleanValue()) {
            InterstitialComponentBuilder builder = requestFactory.interstitialBuilder();

            RequestComponentBuilder componentBuilder = new RequestComponentBuilder();
            componentBuilder.setContext(ctx);
            componentBuilder.setConfig(request);
            builder.setRequestComponent(componentBuilder.build());

            ListenerSetBuilder listeners = new ListenerSetBuilder();

            AdEventListener adListener_ = adListener;
            Executor executor_ = executor;
            listeners.addFailureListener(adListener_, executor_);

            listeners.addAdLoadedListener(adListener_, executor_);
            builder.setListeners(listeners.build());
            // CallbackModule receives the callback value as it is at this moment, which may be
            // null if setCallback was never called.
            builder.setCallbackModule(new CallbackModule(callback));
            adControllerImplApi = builder.build();
        } else {
            // The full path registers contentListener for click, event and impression when it is
            // non-null. It then registers adListener for nine event kinds, all on the same
            // executor.
            ListenerSetBuilder listeners = new ListenerSetBuilder();
            ContentListener contentListener_ = contentListener;

            if (contentListener_ != null) {
                Executor executor_ = executor;
                listeners.addClickListener(contentListener_, executor_);
                listeners.addEventListener(contentListener_, executor_);
                listeners.addImpressionListener(contentListener_, executor_);
            }

            InterstitialComponentBuilder builder = requestFactory.interstitialBuilder();

            RequestComponentBuilder componentBuilder = new RequestComponentBuilder();
            componentBuilder.setContext(ctx);
            componentBuilder.setConfig(request);
            builder.setRequestComponent(componentBuilder.build());

            AdEventListener adListener_ = adListener;
            Executor executor_ = executor;
            listeners.addFailureListener(adListener_, executor_);
            listeners.addClickListener(adListener_, executor_);
            listeners.addEventListener(adListener_, executor_);
            listeners.addImpressionListener(adListener_, executor_);
            listeners.addMetadataListener(adListener_, executor_);
            listeners.addAppEventListener(adListener_, executor_);
            listeners.addAdLoadedListener(adListener_, executor_);
            listeners.addVideoListener(adListener_, executor_);
            listeners.addDisplayListener(adListener_, executor_);

            builder.setListeners(listeners.build());
            builder.setCallbackModule(new CallbackModule(callback));
            adControllerImplApi = builder.build();
        }

        // Stays null unless tracing is enabled, so LoadResultCallback must handle a missing trace.
        LoadTrace loadTrace = null;

        if (((Boolean) TraceFlags.enabled.get()).booleanValue()) {
            LoadTrace trace = adControllerImplApi.trace();
            trace.setFormat(4);
            trace.setSource(adRequest.zzp);
            trace.setExtras(adRequest.zzm);
            loadTrace = trace;
        }

        LoadProducer loadAdProducer = adControllerImplApi.loadProducer();
        // The future is stored before the result callback is attached, so isLoading reports true
        // as soon as loadAd returns, unless the producer's future has already finished.
        pendingRequest = loadAdProducer.produce(loadAdProducer.createRequest());
        ResultFuture future = pendingRequest;
        LoadResultCallback resultCallback = new LoadResultCallback(this, loadCallback, loadTrace, loadTimeTracker, adControllerImplApi);
        Executor executor_ = executor;
        // The result callback runs on the executor, not on the thread that called loadAd.
        FutureUtils.addCallback(future, resultCallback, executor_);
        return true;
    }

    public final void setCallback(AdEventCallback callback_) {
        callback = callback_;
    }

    public final Executor getExecutor() {
        return executor;
    }

    public final AdEventListener getAdListener() {
        return adListener;
    }

    public final ContentListener getContentListener() {
        return contentListener;
    }

    public final SignalCollector getSignals() {
        return signals;
    }

    /**
     * Clears the field whichever future is passed in. isLoading then returns false and the next
     * loadAd call is accepted.
     */
    public final void clearPendingRequest(ResultFuture future) {
        pendingRequest = null;
    }

    @Override
    public final boolean isLoading() {
        // Reading the field once means the null check and isDone() apply to the same future, even
        // if clearPendingRequest runs concurrently.
        Future future = pendingRequest;
        return null != future && !future.isDone();
    }

}
