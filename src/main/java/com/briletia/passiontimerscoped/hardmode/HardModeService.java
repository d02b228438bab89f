/*
 * Foreground service that enforces an active hard mode. onStartCommand posts the foreground
 * notification and calls activate, which sets the shared blocking flags and starts the shared 400
 * ms AppBlockTask timer if none exists. It then starts two loops: checkHardMode on the main thread
 * every 2 s and refreshCover on a background HandlerThread every 0.5 s. Both loops ask
 * HardModeStore for the current session; when there is none, the check loop calls deactivate,
 * removes the overlay and stops the service, and onDestroy removes the pending callbacks of both
 * loops. State shared with other code lives in static fields of PackageFilter and
 * AccessibilityPlugin.
 */
package com.briletia.passiontimerscoped.hardmode;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;

import com.briletia.passiontimerscoped.MainActivity;

import droom.daro.accessibility.AccessibilityPlugin;
import droom.daro.accessibility.AppBlockTask;
import droom.daro.appicon.DrawableIds;
import droom.daro.appicon.PackageFilter;
import droom.daro.appicon.StringIds;
import droom.daro.adapter.blocking.NotificationHelper;
import droom.daro.adapter.hardmode.HardModeStore;
import droom.daro.adapter.hardmode.PhoneLockCover;
import droom.daro.adapter.hardmode.TimeFormats;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 하드모드 Foreground Service.
 * 활성 하드모드가 있는 동안 App Block을 유지하고,
 * 앱 킬 후에도 시스템이 재시작하도록 START_STICKY 사용.
 */
public class HardModeService extends Service {

    public PhoneLockCover lockCover;
    public HandlerThread  coverThread;
    public Handler        coverHandler;
    public Runnable       coverTask;
    /**
     * A Handler built with no Looper binds to the thread that constructs the service, which is the
     * main thread, so checkHardMode runs there.
     */
    public final Handler  mainHandler = new Handler();
    public Runnable       checkTask;
    /**
     * Key of the session last shown in the notification; checkHardMode compares against it to
     * decide whether to redraw.
     */
    public String         lastKey;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("HardMode", "Service onStartCommand");

        // Android 8+ 에서는 시작 직후 startForeground 호출 필요
        if (Build.VERSION.SDK_INT >= 26) {
            // A null session is allowed here: the notification falls back to the generic title and
            // text, and startForeground is still called.
            showForegroundNotification(HardModeStore.findActiveHardMode(getApplicationContext()));
        }

        activate();

        // 주기적 체크 (2초 간격)
        if (checkTask != null) {
            // The pending check is removed before a new one is posted, so repeated start commands
            // do not run two 2-second loops.
            mainHandler.removeCallbacks(checkTask);
        }
        schedulePeriodicCheck();

        // 잠금 커버 시작
        startCover();

        // START_STICKY: 앱 킬 후 시스템 재시작
        return START_STICKY;
    }

    public final void activate() {
        Log.d("HardMode", "Activating: hardModeDetect=true");
        // These static flags are set before the timer below can start.
        PackageFilter.hasReleaseFlag = true;
        HardModeStore.setServiceActive(this, true);

        // The allowed-app list is loaded only when the cache is null or empty, so a cache filled
        // elsewhere is kept.
        if (PackageFilter.cache == null || PackageFilter.cache.isEmpty()) {
            PackageFilter.cache = loadAllowedApps();
        }

        // 기존 StudyDetectTimer 시작 (이미 돌고 있으면 중복 방지)
        synchronized (AccessibilityPlugin.class) {
            // Locking on AccessibilityPlugin.class makes this check-and-create atomic with the
            // cancel in deactivate, which takes the same lock.
            if (AccessibilityPlugin.timer == null) {
                AccessibilityPlugin.timer = new Timer();
                AppBlockTask studyDetectTask = new AppBlockTask(getApplicationContext(), getApplicationContext(), "");
                // The first run is immediate, then every 400 ms on the Timer's own thread.
                AccessibilityPlugin.timer.schedule(studyDetectTask, 0, 400);
                Log.d("HardMode", "StudyDetectTimer started by hard mode");
            } else {
                Log.d("HardMode", "StudyDetectTimer already running");
            }
        }
    }

    public final void deactivate() {
        Log.d("HardMode", "Deactivating: hardModeDetect=false");
        PackageFilter.hasReleaseFlag = false;
        HardModeStore.setServiceActive(this, false);

        // While hasDebugFlag is set, the shared timer keeps running. Otherwise it is cancelled and
        // cleared so that a later activate can create a fresh one.
        if (!PackageFilter.hasDebugFlag) {
            synchronized (AccessibilityPlugin.class) {
                if (AccessibilityPlugin.timer != null) {
                    AccessibilityPlugin.timer.cancel();
                    AccessibilityPlugin.timer = null;
                }
            }
        }
    }

    /**
     * 백그라운드 HandlerThread 에서 활성 하드모드 동안 0.5초마다 커버를 갱신.
     */
    public final void refreshCover() {
        // This runs on coverThread. A null session is still passed so the overlay can update, and
        // it also stops the rescheduling, which ends the loop until startCover posts again.
        HardModeInfo hm = HardModeStore.findActiveHardMode(getApplicationContext());
        lockCover.updateOverlay(hm);
        if (hm != null) {
            coverHandler.postDelayed(coverTask, 500);
        }
    }

    public final void checkHardMode() {
        HardModeInfo hm = HardModeStore.findActiveHardMode(getApplicationContext());
        if (hm != null) {
            // The notification is redrawn only when the session key changes; between redraws, the
            // countdown chronometer updates itself.
            if (Build.VERSION.SDK_INT >= 26 && !hm.key.equals(lastKey)) {
                showForegroundNotification(hm);
            }

            long remainMs = hm.getEndMillis() - System.currentTimeMillis();
            Log.d("HardMode", "Active, remaining " + (remainMs / 1000) + "s");
            // The check re-posts itself, so the loop lasts only while a session is active.
            mainHandler.postDelayed(checkTask, 2000);
        } else {
            Log.d("HardMode", "Hard mode ended");
            // Flags are cleared and the timer stopped before the overlay is removed; stopSelf then
            // leads to onDestroy, which removes the pending callbacks of both loops.
            deactivate();
            if (lockCover != null) lockCover.scheduleRemoveOverlay();
            stopSelf();
        }
    }

    @SuppressWarnings("unchecked")
    public final Map<String, Boolean> loadAllowedApps() {
        Map<String, Boolean> result = new HashMap<>();
        android.content.SharedPreferences prefs =
                getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
        // The value is expected to be a JSON array of objects that each have packageName, and each
        // name maps to true. A missing value gives an empty map; a parse error keeps the entries
        // added before it.
        String json = prefs.getString("flutter.userAllowedApps", null);
        if (json != null) {
            try {
                JSONArray arr = new JSONArray(json);
                for (int i = 0; i < arr.length(); i++) {
                    result.put(arr.getJSONObject(i).getString("packageName"), true);
                }
            } catch (JSONException e) {
                Log.w("HardMode", "allowed apps parse failed", e);
            }
        }
        return result;
    }

    public final void showForegroundNotification(@Nullable HardModeInfo hmOrNull) {
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    "hard_mode_channel",
                    getString(StringIds.hardModeChannelName),
                    NotificationManager.IMPORTANCE_LOW
            );
            channel.setShowBadge(false);
            // Creating a channel whose id already exists does not create a second one, so this
            // call is repeated on every update.
            notificationManager.createNotificationChannel(channel);
        }

        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // Request code 0 with FLAG_IMMUTABLE; SINGLE_TOP reuses MainActivity if it is already at
        // the top.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                this,
                0,
                intent,
                PendingIntent.FLAG_IMMUTABLE
        );

        String title = getString(StringIds.hardModeTitle);
        String text  = getString(StringIds.hardModeText);
        Notification.Builder builder = NotificationHelper
                .createNotificationBuilder(this, "hard_mode_channel")
                .setSmallIcon(DrawableIds.notificationIcon)
                .setPriority(Notification.PRIORITY_LOW)
                .setOngoing(true)
                .setContentIntent(pendingIntent);

        // With a session, " · " plus the session title is appended, the time range replaces the
        // text, and the end time drives a countdown chronometer. Without one, the generic strings
        // stay and lastKey is left unchanged.
        if (hmOrNull != null) {
            if (hmOrNull.title != null && !hmOrNull.title.isEmpty()) {
                title = title + " · " + hmOrNull.title;
            }
            long endMillis = hmOrNull.getEndMillis();
            text = TimeFormats.formatRange(this, hmOrNull.startMillis, endMillis);
            builder.setWhen(endMillis)
                   .setShowWhen(true)
                   .setUsesChronometer(true)
                   .setChronometerCountDown(true);
            lastKey = hmOrNull.key;
        }

        builder.setContentTitle(title)
               .setContentText(text);

        android.content.SharedPreferences flutterPrefs =
                getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
        // The value is read through getAll because its stored type may vary, and only a Number is
        // used. For example, a long 4280391411 (0xFF2196F3) becomes the int -14575885 with the
        // same 32 bits.
        Object liveColor = flutterPrefs.getAll().get("flutter.LIVE_ACTIVITY_COLOR_LIGHT");
        if (liveColor instanceof Number) {
            builder.setColor(((Number) liveColor).intValue());
        }

        // A fixed id means each call replaces the same notification instead of adding a new one.
        startForeground(18100, builder.build());
    }

    /** 잠금 커버와 커버 갱신용 HandlerThread 시작. */
    public final void startCover() {
        // The cover and the thread are reused across repeated start commands.
        if (lockCover == null) lockCover = new PhoneLockCover(this);
        if (coverThread == null) {
            coverThread = new HandlerThread("ypt-phone-lock-cover");
            coverThread.start();
            coverHandler = new Handler(coverThread.getLooper());
        }
        // removeCallbacks matches by Runnable instance, so the old task must be removed before
        // coverTask is replaced; otherwise two refresh loops would run.
        if (coverTask != null) coverHandler.removeCallbacks(coverTask);
        coverTask = () -> refreshCover();
        coverHandler.post(coverTask);
    }

    public final void schedulePeriodicCheck() {
        // A new Runnable replaces the old one here, which is why onStartCommand removes the old
        // instance before calling this.
        checkTask = () -> checkHardMode();
        mainHandler.post(checkTask);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mainHandler != null && checkTask != null) {
            mainHandler.removeCallbacks(checkTask);
        }
        if (coverHandler != null && coverTask != null) {
            coverHandler.removeCallbacks(coverTask);
        }
        if (coverThread != null) {
            // quitSafely lets messages already due run, then stops the looper; anything posted
            // afterward is dropped.
            coverThread.quitSafely();
        }
        // The overlay removal is also scheduled in checkHardMode when a session ends, so both
        // paths request it.
        if (lockCover != null) lockCover.scheduleRemoveOverlay();
        Log.d("HardMode", "Service destroyed");
    }

    public static void startHardModeService(Context context) {
        Intent intent = new Intent(context, HardModeService.class);
        // On API 26+ onStartCommand calls startForeground right away, which this
        // foreground-service start requires.
        if (Build.VERSION.SDK_INT >= 26) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }
}
