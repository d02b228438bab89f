/*
 * Runs the live study notification as a service and keeps it refreshed. Static fields, shared by
 * callers and the running instance, form a small state machine. requestShow moves NONE to STARTING
 * and starts the service; onStartCommand posts the foreground notification and moves to RUNNING;
 * requestClose or onDestroy return to NONE. foregroundRequested holds what callers last asked for,
 * so a close that arrives during STARTING takes effect once onStartCommand runs. While RUNNING and
 * not dismissed, a main-thread handler rebuilds notification 1001 after a delay chosen from the
 * current study state.
 */
package com.briletia.passiontimerscoped.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.Nullable;

import com.briletia.passiontimerscoped.MainActivity;
import com.safedk.android.utils.Logger;

import droom.daro.notification.RestNotificationHelper;
import droom.daro.notification.StudyNudgeNotification;

public class StudyingNotificationService extends Service {
    private static final String TAG = "StudyNotification";

    private static final int STATE_NONE = 0;
    private static final int STATE_STARTING = 1;
    private static final int STATE_RUNNING = 2;

    /**
     * Set in onCreate, and cleared in onDestroy only if it still points to the same object, so
     * destroying an old instance late cannot clear a newer one.
     */
    public static StudyingNotificationService instance;
    public static volatile int state = STATE_NONE;
    public static volatile boolean foregroundRequested = false;
    /**
     * Set when the user dismisses the notification; it stops further refreshes and is reset only
     * by requestShow.
     */
    public static boolean dismissed = false;

    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable updateRunnable = () -> refreshNotification();

    public IBinder binder = new StudyServiceBinder();

    /**
     * True while a show is wanted and the service is STARTING or RUNNING; after requestClose it is
     * false even if the service has not stopped yet.
     */
    public static boolean isActive() {
        return foregroundRequested && state != STATE_NONE;
    }

    public static boolean isServiceActive() {
        return isActive();
    }

    public static void dismissNotification() {
        dismissed = true;
    }

    public static void requestClose(Context context) {
        foregroundRequested = false;
        StudyNudgeNotification.cancelNudge(context);

        // startForeground has not run yet, so the stop is deferred; clearing foregroundRequested
        // above is what makes onStartCommand stop the service.
        if (state == STATE_STARTING) {
            // startForeground()이 아직 호출되지 않았음.
            // onStartCommand()에서 state=RUNNING 전환 후 foregroundRequested 확인하여 직접 처리함.
            Log.w(TAG, "requestClose: deferred, close before startForeground (would have crashed before fix)");
            return;
        }

        if (state != STATE_RUNNING) {
            Log.d(TAG, "requestClose: skip, state=" + stateName(state));
            return;
        }

        Log.d(TAG, "requestClose: stop service");
        // State drops to NONE before stopping, so a following requestShow starts a fresh service
        // instead of being skipped.
        state = STATE_NONE;
        context.stopService(new Intent(context, StudyingNotificationService.class));
    }

    public static void requestShow(Context context, boolean requestForeground) {
        foregroundRequested = true;

        // While STARTING or RUNNING, a call only sets foregroundRequested, so repeated shows never
        // start a second service and a show after a deferred close cancels that close.
        if (state != STATE_NONE) {
            Log.d(TAG, "requestShow: skip, state=" + stateName(state));
            return;
        }

        Log.d(TAG, "requestShow: start service, foreground=" + requestForeground);
        state = STATE_STARTING;
        // Clears dismissal and the study start time, and cancels the rest and nudge notifications
        // so they do not remain beside the study one.
        dismissed = false;
        LiveStudyNotification.resetStartTime();
        RestNotificationHelper.cancelRestNotification(context);
        StudyNudgeNotification.cancelNudge(context);

        Intent intent = new Intent(context, StudyingNotificationService.class);
        try {
            if (requestForeground) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        } catch (RuntimeException e) {
            state = STATE_NONE;
            throw e;
        }
    }

    public static void refreshNotificationIfActive() {
        // Does nothing unless the service is RUNNING with a live instance, so calls during startup
        // or after destroy are ignored.
        if (state == STATE_RUNNING && instance != null) {
            instance.refreshNotification();
        }
    }

    public static String stateName(int state) {
        if (state == STATE_STARTING) return "STARTING";
        if (state == STATE_RUNNING) return "RUNNING";
        return "NONE";
    }

    public final void postNotification(Notification notification) {
        try {
            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm != null) {
                // Uses the same id, 1001, as the foreground notification, so each post replaces it
                // in place.
                nm.notify(1001, notification);
            }
        } catch (Exception e) {
            Log.e(TAG, "Failed to post notification", e);
        }
    }

    public final void refreshNotification() {
        // Any pending update is cancelled first, so an early return leaves nothing scheduled and a
        // dismissal or close ends the refresh loop.
        handler.removeCallbacks(updateRunnable);
        if (!foregroundRequested || state != STATE_RUNNING || dismissed) return;

        long now = System.currentTimeMillis();
        LiveStudyNotification.StudyState studyState = LiveStudyNotification.loadStudyState(this, now);

        postNotification(LiveStudyNotification.buildNotification(this, studyState, now));
        scheduleNextUpdate(studyState, now);
    }

    public final void scheduleNextUpdate(LiveStudyNotification.StudyState studyState, long now) {
        handler.removeCallbacks(updateRunnable);

        long delay = LiveStudyNotification.getNextUpdateDelay(studyState, now);
        // A delay of zero or less schedules nothing, so refreshing stops until refreshNotification
        // is called again.
        if (delay > 0) {
            handler.postDelayed(updateRunnable, delay);
        }
    }

    public void startForegroundNotification() {
        long now = System.currentTimeMillis();
        LiveStudyNotification.StudyState studyState = LiveStudyNotification.loadStudyState(this, now);
        Notification notification = LiveStudyNotification.buildNotification(this, studyState, now);
        try {
            // If the foreground start fails, the same notification is still posted so it stays
            // visible; the next update is scheduled either way.
            startForeground(1001, notification);
        } catch (Exception e) {
            Log.e(TAG, "Failed to start foreground service", e);
            postNotification(notification);
        }

        scheduleNextUpdate(studyState, now);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent means the system recreated the sticky service, so the show request is
        // restored by setting foregroundRequested back to true.
        if (intent == null) {
            foregroundRequested = true;
        }

        try {
            startForegroundNotification();
        } catch (Exception e) {
            Log.e(TAG, "Error starting foreground service", e);
        }

        // startForeground() 호출 완료
        state = STATE_RUNNING;
        Log.d(TAG, "onStartCommand: startForeground done, desired=" + foregroundRequested);

        // startForeground() 호출 전에 requestClose()가 들어온 경우
        if (!foregroundRequested) {
            Log.d(TAG, "onStartCommand: stop requested before start, stopping");
            // Carries out a close requested during STARTING: state returns to NONE, and
            // stopSelf(startId) stops the service only if no newer start request has arrived.
            state = STATE_NONE;
            try {
                stopForeground(true);
            } catch (Exception e) {
                Log.e(TAG, "Error stopping foreground service", e);
            }
            stopSelf(startId);
        }

        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy: service is destroyed");
        handler.removeCallbacks(updateRunnable);

        if (instance == this) {
            instance = null;
            // Only RUNNING is reset, so a STARTING state set by a newer requestShow is left
            // untouched.
            if (state == STATE_RUNNING) {
                state = STATE_NONE;
            }
        }

        try {
            stopForeground(true);
        } catch (Exception e) {
            Log.e(TAG, "Error stopping foreground service", e);
        }

        stopSelf();
        super.onDestroy();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // When the app's task is removed, the main activity is relaunched in a new task, which is
        // needed when starting an activity from a service, and the service then stops.
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivityWithLog(this, intent);
        stopSelf();
    }

    public static void startActivityWithLog(Context context, Intent intent) {
        // Logs the call before starting the activity; a null intent is skipped after logging.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    public class StudyServiceBinder extends Binder {
    }
}
