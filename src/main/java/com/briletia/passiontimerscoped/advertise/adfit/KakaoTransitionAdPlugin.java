package com.briletia.passiontimerscoped.advertise.adfit;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import com.kakao.adfit.ads.popup.AdFitPopupAd;
import com.kakao.adfit.ads.popup.AdFitPopupAdDialogFragment;
import com.kakao.adfit.ads.popup.AdFitPopupAdLoader;
import com.kakao.adfit.ads.popup.AdFitPopupAdRequest;

import androidx.lifecycle.LifecycleOwner;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

/**
 * 카카오 AdFit 전면(Transition) 광고를 Flutter로 노출합니다.
 *
 * <p>광고를 받으면 Activity가 {@code RESUMED}이고 표시 가능한 상태일 때 바로 띄우고,
 * 그렇지 않으면 다음 resume까지 미룹니다.
 * {@link #showTransitionAd}의 {@code result}는 *광고 표시 시작 시도*의 성공만 반환합니다
 * (즉시 {@code true}). 실제 노출/로드 실패는 {@link #CHANNEL}의 {@code onTransitionAdEvent}
 * 콜백({@code stage}: {@code shown}/{@code deferred}/{@code dropped}/{@code load_error} 등)으로
 * Flutter 쪽에 전달됩니다.
 *
 * <p><b>프리로드</b>: {@link #preload}로 광고를 <i>미리 내려받아 보관</i>해 두면,
 * {@code show} 호출이 즉시 그 광고를 써서 노출합니다. 프리로드 호출 자체는
 * 광고를 내려받기만 할 뿐(무음) 표시하지 않습니다. 로딩 중일 때 {@code show}가 오면
 * "받자마자 표시"로 전환합니다.
 * 보관 광고는 3분 뒤 폐기합니다.
 */
public class KakaoTransitionAdPlugin implements MethodChannel.MethodCallHandler {

    public static final String CHANNEL = "com.briletia.passiontimerscoped.kakaoTransitionAd";
    private static final String TAG = "KakaoTransitionAd";

    /** resume 대기 중인 광고의 유효 시간. 이 시간을 넘기면 표시를 폐기합니다. */
    private static final long DEFER_VALIDITY_MS = 180_000L;

    /** 보관된 프리로드 광고의 유효 시간. 이 시간이 지나면 보관 광고를 폐기합니다. */
    private static final long PRELOAD_VALIDITY_MS = 180_000L;

    /** 프리로드가 로딩에 걸릴 수 있는 최대 시간. 넘으면 프리로드를 포기합니다. */
    private static final long PRELOAD_TIMEOUT_MS = 20_000L;

    private final FragmentActivity activity;
    private final MethodChannel channel;
    private AdFitPopupAdLoader loader;

    /** 보관된 프리로드 광고 */
    @Nullable
    private AdFitPopupAd preloadedAd;

    /** 보관된 프리로드 광고의 만료 시각(elapsedRealtime 기준) */
    private long preloadedDeadline;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Runs on the main looper 180 seconds after storing. If the ad was already taken, preloadedAd
     * is null and nothing is reported.
     */
    private final Runnable expirePreloaded = () -> {
        if (preloadedAd != null) {
            preloadedAd = null;
            reportPreload("expired", null, -1);
        }
    };

    /** 진행 중인 프리로드 로더. */
    private AdFitPopupAdLoader preloadLoader;

    /** 프리로드 로딩 중 여부. 로딩 중 show가 오면 받자마자 표시로 전환합니다. */
    private boolean preloading = false;

    /** 로딩 중 표시 예약: true면 프리로드가 끝나는 즉시 표시합니다. */
    private boolean showWhenPreloaded = false;

    /**
     * 프리로드 세대 카운터. 새 프리로드가 시작되거나 타임아웃될 때 증가하며, 콜백은 자신의 세대와
     * 일치할 때만 처리합니다. 이전 로드가 뒤늦게 도착해 현재 상태를 덮어쓰는 것을 막습니다.
     */
    private int preloadGeneration = 0;

    /** 로딩이 너무 오래 걸릴 때 프리로드를 포기하는 안전망. */
    private final Runnable preloadTimeout = () -> {
        if (!preloading) return;
        preloading = false;
        preloadLoader = null;
        // Bumping the generation makes any load response that arrives after the timeout fail the
        // generation check in its listener, so a late ad is reported as "late" and discarded
        // rather than stored.
        preloadGeneration++; // 늦게 도착하는 응답 무시
        // The "show_waiting" reason tells Flutter that a show was waiting on this preload. That
        // show is silently cancelled here, with no onTransitionAdEvent.
        reportPreload("timeout", showWhenPreloaded ? "show_waiting" : null, -1);
        showWhenPreloaded = false;
    };

    public KakaoTransitionAdPlugin(@NonNull FragmentActivity activity, @NonNull BinaryMessenger messenger) {
        this.activity = activity;
        this.channel = new MethodChannel(messenger, CHANNEL);
        this.channel.setMethodCallHandler(this);
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        // Only "show" and "preload" are handled. Both require a non-empty clientId, checked before
        // any state changes.
        if (!"show".equals(call.method) && !"preload".equals(call.method)) {
            result.notImplemented();
            return;
        }
        String clientId = call.argument("clientId");
        if (clientId == null || clientId.isEmpty()) {
            result.error("NO_CLIENT_ID", "clientId is required", null);
            return;
        }

        // 프리로드: 내려받아 보관만 하고 표시하지 않는다(무음).
        if ("preload".equals(call.method)) {
            preload(clientId, result);
            return;
        }

        // show: 1) 프리로드된 광고가 있으면 즉시 표시한다.
        if (takePreloadedAndShow()) {
            result.success(true);
            return;
        }
        // 2) 프리로드 로딩 중이면 받자마자 표시로 전환한다. 광고를 못 받으면 예약이 취소된다.
        if (preloading) {
            // No new load is started here. The pending preload decides the outcome, and the caller
            // gets true even if that load later fails. Failure arrives only as a load_error event.
            showWhenPreloaded = true;
            result.success(true);
            return;
        }
        // 3) 아직 시작도 안 했으면 지금 통합 로드+표시로 진행한다.
        showTransitionAd(clientId, result);
    }

    private void showTransitionAd(@NonNull String clientId, @NonNull MethodChannel.Result result) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            result.error("ACTIVITY_UNAVAILABLE", "activity finishing/destroyed", null);
            return;
        }

        // A direct show is rejected while its own loader is still loading. A preload in progress
        // does not block this path, because that case is handled earlier in onMethodCall.
        if (loader != null && loader.isLoading()) {
            result.error("LOADING", "already loading", null);
            return;
        }

        // The loader is kept in a field so that later show and preload calls can check isLoading
        // on it.
        loader = AdFitPopupAdLoader.create(activity, clientId);

        // The policy check runs before any request is sent. A blocked loader produces an error
        // result, not an event.
        if (loader.isBlockedByRequestPolicy()) {
            result.error("BLOCKED", "blocked by request policy", null);
            return;
        }

        AdFitPopupAdRequest request = new AdFitPopupAdRequest.Builder(AdFitPopupAd.Type.Transition).build();
        loader.loadAd(request, new AdFitPopupAdLoader.OnAdLoadListener() {
            @Override
            public void onAdLoadError(int errorCode) {
                Log.d(TAG, "onAdLoadError: " + errorCode);
                // Errors from a direct show go only to onTransitionAdEvent. The method result has
                // already been sent as true.
                reportEvent("load_error", null, errorCode);
            }

            @Override
            public void onAdLoaded(@NonNull AdFitPopupAd ad) {
                // Activity가 표시 가능한 상태가 아니면 resume까지 미룬다.
                present(ad, SystemClock.elapsedRealtime() + DEFER_VALIDITY_MS);
            }
        });

        // 호출 성공(광고 표시 시작)을 알린다. 실제 표시/실패는 onTransitionAdEvent로 들어온다.
        result.success(true);
    }

    /** 광고를 표시 가능 시점(즉시 또는 resume)에 띄운다. 만료되면 버린다. */
    private void present(@NonNull AdFitPopupAd ad, long deadline) {
        // present is also reached from preload callbacks. The Activity may have gone away while
        // the ad was loading.
        if (activity.isFinishing() || activity.isDestroyed()) {
            reportEvent("dropped", "activity_gone", -1);
            return;
        }
        // If the Activity is not ready now, the ad is held until the next ON_RESUME instead of
        // being shown in the background.
        if (isReadyToShow()) {
            showPopup(ad);
        } else {
            deferShow(ad, deadline);
        }
    }

    /** 프리로드: 광고를 내려받아 보관만 한다(무음). 성공/실패를 app 레벨(onPreloadEvent)로 보고한다. */
    private void preload(@NonNull String clientId, @NonNull MethodChannel.Result result) {
        // 이미 보관 중이거나 통합 로드가 진행 중이면 새 로드를 시작하지 않는다.
        if (preloading || preloadedAd != null || (loader != null && loader.isLoading())) {
            result.success(false); // 무시
            return;
        }
        if (activity.isFinishing() || activity.isDestroyed()) {
            result.success(false);
            return;
        }

        AdFitPopupAdLoader l = AdFitPopupAdLoader.create(activity, clientId);
        if (l.isBlockedByRequestPolicy()) {
            reportPreload("blocked", null, -1);
            result.success(false);
            return;
        }
        preloadLoader = l;
        preloading = true;
        showWhenPreloaded = false; // 새 프리로드는 기본적으로 보관만. 표시 예약은 show 시 설정.
        // Captured per load. Listeners compare it with the current preloadGeneration so that only
        // the newest preload may change preloading, preloadLoader or the stored ad.
        final int generation = ++preloadGeneration; // 이 로드의 세대

        // 로딩이 너무 오래 걸리면 프리로드를 포기한다.
        mainHandler.postDelayed(preloadTimeout, PRELOAD_TIMEOUT_MS);

        reportPreload("requested", null, -1);
        Log.d(TAG, "preload requested");
        AdFitPopupAdRequest request = new AdFitPopupAdRequest.Builder(AdFitPopupAd.Type.Transition).build();
        l.loadAd(request, new AdFitPopupAdLoader.OnAdLoadListener() {
            @Override
            public void onAdLoadError(int errorCode) {
                Log.d(TAG, "preload onAdLoadError: " + errorCode);
                // 늦게 온 이전 세대의 오류는 무시(현재 로드를 건드리지 않음).
                if (generation != preloadGeneration) return;
                mainHandler.removeCallbacks(preloadTimeout);
                preloading = false;
                preloadLoader = null;
                reportPreload("load_error", null, errorCode);
                // A show that was waiting on this preload gets a second report on the show
                // channel, so Flutter's show listener learns of the failure too.
                if (showWhenPreloaded) {
                    // 표시 의도가 있었으므로 통합 로드 실패로도 알린다.
                    showWhenPreloaded = false;
                    reportEvent("load_error", null, errorCode);
                }
            }

            @Override
            public void onAdLoaded(@NonNull AdFitPopupAd ad) {
                // 현재 세대가 아니면(취소·재시작된 이전 로드의 늦은 응답) 버린다.
                if (generation != preloadGeneration) {
                    reportPreload("late", null, -1);
                    return;
                }
                mainHandler.removeCallbacks(preloadTimeout);
                preloading = false;
                preloadLoader = null;
                long deadline = SystemClock.elapsedRealtime() + PRELOAD_VALIDITY_MS;
                if (showWhenPreloaded) {
                    // 로딩 중 show가 왔다면: 보관하지 않고 받자마자 표시로 전환한다.
                    showWhenPreloaded = false;
                    reportPreload("waited", null, -1);
                    // The deadline for the deferred show is the preload validity window, measured
                    // from the moment of arrival. If the Activity is not ready, the ad waits for
                    // resume until 180 seconds after loading.
                    present(ad, deadline);
                } else {
                    Log.d(TAG, "preload loaded");
                    // 보관은 광고 만료 시까지만. (그 전 show 가 오면 즉시 표시.)
                    reportPreload("loaded", null, -1);
                    preloadedAd = ad;
                    preloadedDeadline = deadline;
                    // Any earlier expiry callback is cleared before the new one is posted. Only
                    // one timer then governs the stored ad. PRELOAD_VALIDITY_MS matches the
                    // deadline stored just above.
                    mainHandler.removeCallbacks(expirePreloaded);
                    mainHandler.postDelayed(expirePreloaded, PRELOAD_VALIDITY_MS);
                }
            }
        });
        result.success(true);
    }

    /** 보관된 프리로드 광고를 표시한다. 표시했으면 true(호출측이 통합 로드를 생략). 만료나 Activity 종료면 폐기 후 false. */
    private boolean takePreloadedAndShow() {
        if (preloadedAd == null) return false;
        AdFitPopupAd ad = preloadedAd;
        preloadedAd = null;
        mainHandler.removeCallbacks(expirePreloaded);
        // The stored ad is cleared and its expiry callback removed before the checks. Whichever
        // way this returns, the stored ad is used at most once.
        if (SystemClock.elapsedRealtime() > preloadedDeadline) {
            reportPreload("expired", null, -1);
            return false; // 만료: 폐기하고 호출측이 통합 로드로 처리
        }
        if (activity.isFinishing() || activity.isDestroyed()) {
            reportPreload("expired", "activity_gone", -1);
            return false;
        }
        reportPreload("used", null, -1);
        // The ad is passed with its original preload deadline, not a fresh one. Time spent in
        // storage counts against the deferral window.
        present(ad, preloadedDeadline);
        return true;
    }

    /**
     * 지금 바로 광고를 띄워도 되는지 확인합니다.
     *
     * <p>Activity가 종료 중이 아니고 {@code RESUMED} 상태이며, FragmentManager 검사도
     * 통과할 때만 true를 반환합니다.
     */
    private boolean isReadyToShow() {
        if (activity.isFinishing() || activity.isDestroyed()) return false;
        if (!activity.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) return false;
        // The FragmentManager check guards dialog.show below, which must not run after state has
        // been saved.
        if (activity.getSupportFragmentManager().isStateSaved()) return false;
        return true;
    }

    /** Activity가 다시 RESUMED 될 때까지 광고를 보관했다가, 만료 전이면 표시합니다. */
    private void deferShow(@NonNull final AdFitPopupAd ad, final long deadline) {
        reportEvent("deferred", null, -1);
        // Each deferred ad registers its own observer, so several pending ads can be waiting at
        // the same time.
        activity.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_RESUME) {
                    // The observer removes itself on the first resume or on destroy, so each
                    // deferred ad fires at most once. Other lifecycle events leave it registered.
                    source.getLifecycle().removeObserver(this);
                    // elapsedRealtime keeps counting during deep sleep and does not jump with
                    // wall-clock changes. This keeps the 180 second deadline meaningful across a
                    // long background stay.
                    if (SystemClock.elapsedRealtime() > deadline) {
                        reportEvent("expired", null, -1);
                        return;
                    }
                    // resume 시점에도 아직 표시할 수 없으면 표시를 포기하고 dropped로 알린다.
                    if (isReadyToShow()) {
                        showPopup(ad);
                    } else {
                        reportEvent("dropped", "not_ready_on_resume", -1);
                    }
                } else if (event == Lifecycle.Event.ON_DESTROY) {
                    source.getLifecycle().removeObserver(this);
                    reportEvent("dropped", "destroyed_before_resume", -1);
                }
            }
        });
    }

    private void showPopup(@NonNull AdFitPopupAd ad) {
        // Any exception from creating or showing the dialog becomes a show_failed event, so a
        // failed show never crashes the call.
        try {
            AdFitPopupAdDialogFragment dialog = new AdFitPopupAdDialogFragment(ad);
            dialog.show(activity.getSupportFragmentManager(), "AdFitPopupAdDialogFragment");
            reportEvent("shown", null, -1);
        } catch (Exception e) {
            Log.w(TAG, "showPopup failed", e);
            reportEvent("show_failed", e.getClass().getSimpleName(), -1);
        }
    }

    /** 네이티브로 받은 광고의 노출/로드 결과를 Flutter로 전달합니다. */
    private void reportEvent(@NonNull String stage, @Nullable String reason, int errorCode) {
        Map<String, Object> payload = new HashMap<>();
        payload.put("stage", stage);
        if (reason != null) payload.put("reason", reason);
        // A negative errorCode means there is none, and the key is left out of the payload. -1 is
        // used for this throughout.
        if (errorCode >= 0) payload.put("errorCode", errorCode);
        // If sending to Flutter fails, the failure is only logged. A reporting error never
        // interrupts the ad flow.
        try {
            channel.invokeMethod("onTransitionAdEvent", payload);
        } catch (Exception e) {
            Log.w(TAG, "reportEvent failed", e);
        }
    }

    /** 프리로드(광고 내려받기) 자체의 성공/실패를 app 레벨로 전달합니다(표시와 무관). */
    private void reportPreload(@NonNull String stage, @Nullable String reason, int errorCode) {
        Map<String, Object> payload = new HashMap<>();
        payload.put("stage", stage);
        if (reason != null) payload.put("reason", reason);
        if (errorCode >= 0) payload.put("errorCode", errorCode);
        try {
            channel.invokeMethod("onPreloadEvent", payload);
        } catch (Exception e) {
            Log.w(TAG, "reportPreload failed", e);
        }
    }
}
