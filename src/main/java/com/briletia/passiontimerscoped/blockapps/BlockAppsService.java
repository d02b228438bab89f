/*
 * Two pieces of shared state drive the service: the static instance, set from onCreate to
 * onDestroy, and a check loop on the main looper. onStartCommand puts the service in the
 * foreground, reloads the schedules and restarts the loop. Each pass reads the usage events to
 * learn the package most recently resumed, matches it against the active schedules' app lists, and
 * opens MainActivity on a match. reloadBlockApps swaps in a new schedule list between passes.
 */
package com.briletia.passiontimerscoped.blockapps;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.briletia.passiontimerscoped.MainActivity;
import com.briletia.passiontimerscoped.R;

import droom.daro.adapter.blocking.BlockAppsScheduler;
import droom.daro.adapter.blocking.NotificationHelper;
import droom.daro.appblock.AppInfo;
import droom.daro.appblock.BlockSchedule;

import java.util.ArrayList;
import java.util.List;

/**
 * Foreground service that keeps the block-app schedules in force. While one of the schedules
 * stored by the Flutter side is active, an app of its list that comes to the foreground sends the
 * user back to MainActivity with the extra "blockInfo" (read by the intent channel's
 * getBlockIntent). BlockAppsAlarmManager starts it at a schedule's start and stops it at its end.
 */
public class BlockAppsService extends Service {

    public static final String CHANNEL_ID = "block_apps_channel";
    /**
     * Every onStartCommand passes this same id to startForeground, so a restart replaces the
     * notification instead of adding one.
     */
    public static final int NOTIFICATION_ID = 18200;
    /**
     * Delay in milliseconds between the end of one foreground check and the next.
     */
    public static final long CHECK_INTERVAL_MS = 1000;

    /** The running service, or null; reloadBlockApps hands new schedules to it. */
    public static BlockAppsService instance;

    /**
     * Handler on the main looper, so the checks run on the main thread, as receivers' onReceive
     * does by default; the fields below are touched from that one thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One Runnable instance, so removeCallbacks can cancel the pending post before a new one is
     * queued.
     */
    public final Runnable checkTask = this::checkForegroundApp;
    /**
     * Always replaced whole by loadSchedules and never changed in place.
     */
    public List<BlockSchedule> schedules = new ArrayList<>();
    /**
     * Null until the first resume event is seen; set to this app's own package after a block.
     */
    public String foregroundPackage;
    /**
     * One past the timestamp of the newest resume event handled; 0 means none yet.
     */
    public long lastEventTime;

    /** Rereads the stored schedules into the running service; does nothing when it is not running. */
    public static void reloadBlockApps(Context context) {
        // The static field is read once, so the null check and the use see the same service.
        BlockAppsService service = instance;
        if (service != null) {
            service.schedules = loadSchedules(context);
            Log.d("BlockAppsService", "reloadBlockApps: " + service.schedules.size() + " schedules");
        }
    }

    public static List<BlockSchedule> loadSchedules(Context context) {
        List<BlockSchedule> list = BlockAppsScheduler.loadBlockSchedules(context);
        // A null list from the scheduler becomes an empty one, so the loops below need no null
        // check.
        return list != null ? list : new ArrayList<>();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Called on every start, since a service started with startForegroundService must call
        // startForeground soon after.
        startForeground(NOTIFICATION_ID, buildNotification());
        schedules = loadSchedules(this);
        // Cancelling any pending check before posting keeps a second start command from running
        // two loops.
        handler.removeCallbacks(checkTask);
        handler.post(checkTask);
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Stops the check loop. Instance is only cleared if it still points at this service.
        handler.removeCallbacks(checkTask);
        if (instance == this) instance = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Returns the active schedule that blocks the given package, or null. */
    public BlockSchedule findBlockingSchedule(String packageName, long now) {
        // No event seen yet, or this app itself, never blocks, so opening MainActivity cannot
        // trigger another block.
        if (packageName == null || packageName.equals(getPackageName())) return null;
        for (BlockSchedule schedule : schedules) {
            // Schedules without an app list, or inactive at now, are skipped; the first match in
            // list order wins.
            if (schedule.appList == null || !BlockAppsScheduler.isScheduleActiveAt(schedule, now)) continue;
            for (AppInfo app : schedule.appList) {
                if (packageName.equals(app.packageName)) return schedule;
            }
        }
        return null;
    }

    public void checkForegroundApp() {
        refreshForegroundPackage();
        BlockSchedule schedule = findBlockingSchedule(foregroundPackage, System.currentTimeMillis());
        if (schedule != null) {
            Log.d("BlockAppsService", "blocked app in foreground: " + foregroundPackage);
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("blockInfo", schedule.key);
            startActivity(intent);
            // Marks this app as foreground, so the same app is not blocked again until a new
            // resume event for it arrives.
            foregroundPackage = getPackageName();
        }
        // Reposted whether or not an app was blocked; only removeCallbacks ends the loop.
        handler.postDelayed(checkTask, CHECK_INTERVAL_MS);
    }

    /** Follows the usage events to the package of the last activity resumed. */
    public void refreshForegroundPackage() {
        UsageStatsManager usm = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
        // Without the service or events, foregroundPackage keeps its old value and is checked
        // again.
        if (usm == null) return;
        long now = System.currentTimeMillis();
        // With no event seen yet, a call at now = 100000 queries 40000 to 100000; later calls
        // start at lastEventTime.
        long begin = lastEventTime == 0 ? now - 60000 : lastEventTime;
        UsageEvents events = usm.queryEvents(begin, now);
        if (events == null) return;
        UsageEvents.Event event = new UsageEvents.Event();
        while (events.hasNextEvent()) {
            events.getNextEvent(event);
            // Events older than lastEventTime were handled on an earlier pass. For example, an
            // event at 5000 sets lastEventTime to 5001, and the next pass ignores it.
            if (event.getEventType() != UsageEvents.Event.ACTIVITY_RESUMED || event.getTimeStamp() < lastEventTime) continue;
            foregroundPackage = event.getPackageName();
            lastEventTime = event.getTimeStamp() + 1;
        }
    }

    public Notification buildNotification() {
        // Notification channels exist only from Android O. Creating an existing channel again does
        // not reset the user's settings for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(
                    CHANNEL_ID, getString(R.string.block_apps_channel_name), NotificationManager.IMPORTANCE_LOW));
        }
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, MainActivity.class), PendingIntent.FLAG_IMMUTABLE);
        return NotificationHelper.createNotificationBuilder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_block_apps)
                .setContentTitle(getString(R.string.block_apps_title))
                .setContentText(getString(R.string.block_apps_text))
                .setOngoing(true)
                .setContentIntent(contentIntent)
                .build();
    }
}
