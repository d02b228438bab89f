/*
 * Owns one lazily created DeferredTask that calls TnkSession's applicationStarted on a dedicated
 * single thread and delivers results on the main looper. initialize starts it with a logging-only
 * listener; whenInitialized attaches a caller's listener. Later callers after a success are
 * notified right away on the main thread, and the first caller after a failure triggers a retry.
 */
package droom.daro.tnk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;

import com.tnkfactory.ad.TnkSession;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TnkInitializer {
    /**
     * A single named thread, so initialization runs are serialized off the main thread.
     */
    public static final ExecutorService initExecutor = Executors.newSingleThreadExecutor(runnable ->
            new Thread(runnable, "ypt-tnk-init")
    );
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static DeferredTask instance;

    /**
     * Synchronized so only one task is created. Only the first caller's application context is
     * captured; contexts passed later are ignored.
     */
    public static synchronized DeferredTask getInstance(@NonNull Context context) {
        if (instance == null) {
            final Context applicationContext = context.getApplicationContext();
            instance = new DeferredTask(// TNK를 실행하는 기초 코드를 비동기로 실행하기 위한 준비.
                    // 실행은 initExecutor 가 담당하고, 완료 콜백은 mainHandler 가 담당한다.
                    initExecutor,
                    runnable -> mainHandler.post(runnable),
                    () -> TnkSession.INSTANCE.applicationStarted(applicationContext) // TNK를 실행하는 기초 코드
            );
        }
        return instance;
    }

    public static void initialize(Context context) {
        DeferredTask task = getInstance(context);
        // Also starts the run if none has started yet or the last one failed.
        task.addListener(throwable -> {
            if (throwable != null) {
                Log.e("TnkInitializer", "TNK initialization failed", throwable);
            }
        });
    }

    public static void whenInitialized(@NonNull Context context, @NonNull DeferredTask.Listener listener) {
        DeferredTask task = getInstance(context);
        task.addListener(listener);
    }
}
