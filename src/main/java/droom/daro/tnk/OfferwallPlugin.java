/*
 * Bridges a Flutter method channel to the TNK offerwall. A call to showTnkOfferwall is checked
 * first for a live activity and a non-empty userKey. It is then gated by a flag so only one
 * request proceeds at a time. The request waits for TNK initialization through TnkInitializer and
 * then launches the offerwall activity. Replies are an error code, true when the launch call
 * returned normally, or false when another request is still pending.
 */
package droom.daro.tnk;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.Nullable;

import com.tnkfactory.ad.TnkOfferwall;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import io.flutter.embedding.engine.FlutterEngine;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

/** 플러터(DART) 코드에서 TNK offerwall 을 부를때 필요한 플러그인 */
public class OfferwallPlugin {
    /**
     * Static, so each register call replaces the previously stored channel.
     */
    public static MethodChannel offerwallChannel;

    /** Offerwall 채널을 등록한다. */
    public static void register(FlutterEngine engine, Activity activity) {
        // A weak reference keeps the handler from holding the activity alive. It is checked when
        // the call arrives and again in the callback, because initialization is asynchronous.
        WeakReference<Activity> activityRef = new WeakReference<>(activity);
        // One flag per registration, shared by every call on this channel.
        AtomicBoolean showOfferwallInProgress = new AtomicBoolean(false);
        offerwallChannel = new MethodChannel(engine.getDartExecutor().getBinaryMessenger(), "com.briletia.passiontimerscoped.Offerwall");
        // 플러터 코드에서 호출되는 메서드를 처리한다. 인자(userKey)와 함께 넘어온다.
        // TNK 초기화가 끝나면 offerwall 을 시작하고 결과를 돌려준다.
        offerwallChannel.setMethodCallHandler((call, result) -> {
            if (!call.method.equals("showTnkOfferwall")) {
                result.notImplemented();
                return;
            }

            Activity targetActivity = activityRef.get();
            if (isActivityAlive(targetActivity) == false) {
                result.error("ACTIVITY_UNAVAILABLE", "Activity is no longer available", null);
                return;
            }

            String userKey = call.argument("userKey");
            if (userKey == null || userKey.isEmpty()) {
                result.error("INVALID_ARGUMENT", "User key is required", null);
                return;
            }

            // A concurrent request gets false rather than an error; the flag is cleared only by
            // the finally block in the initialization callback.
            if (!showOfferwallInProgress.compareAndSet(false, true)) {
                result.success(false);
                return;
            }

            // The callback arrives on the main thread, because TnkInitializer's callback executor
            // posts to the main looper.
            TnkInitializer.whenInitialized(targetActivity, throwable -> {
                try {
                    Activity readyActivity = activityRef.get();
                    // The activity may have finished while initialization ran.
                    if (isActivityAlive(readyActivity) == false) {
                        result.error("ACTIVITY_UNAVAILABLE", "Activity is no longer available", null);
                        return;
                    }

                    if (throwable != null) {
                        Log.e("OfferwallPlugin", "TNK initialization failed", throwable);
                        result.error("TNK_INITIALIZATION_FAILED", "Unable to initialize offerwall", null);
                        return;
                    }

                    TnkOfferwall tnkOfferwall = new TnkOfferwall(readyActivity);
                    tnkOfferwall.setUserName(userKey);
                    tnkOfferwall.setCOPPA(true);
                    tnkOfferwall.startOfferwallActivity(readyActivity);
                    // Replies as soon as the launch call returns; it does not wait for the
                    // offerwall to close.
                    result.success(true);
                } catch (Exception exception) {
                    Log.e("OfferwallPlugin", "Unable to open offerwall", exception);
                    result.error("TNK_OPEN_FAILED", "Unable to open offerwall", null);
                } finally {
                    // Runs on every path through the callback, including the early error returns,
                    // so the next request can proceed.
                    showOfferwallInProgress.set(false);
                }
            });
        });
    }

    public static boolean isActivityAlive(@Nullable Activity activity) {
        return activity != null && activity.isFinishing() == false && activity.isDestroyed() == false;
    }
}
