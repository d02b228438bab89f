/*
 * On device boot, re-syncs the hard-mode alarms and then, if any block schedules are stored and
 * overlay permission is granted, re-arms the block alarms and either reloads the already running
 * BlockAppsService or starts it. onReceive applies its checks in a fixed order: boot action, then
 * stored schedules, then overlay permission, then whether the service is running. canDrawOverlays
 * wraps the platform permission check, and isServiceRunning looks for the service by class name.
 */
package com.briletia.passiontimerscoped.blockapps;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import droom.daro.adapter.blocking.BlockAppsScheduler;
import droom.daro.adapter.hardmode.HardModeAlarms;

public class BootCompleteReceiver extends BroadcastReceiver {

    public boolean canDrawOverlays(Context context) {
        return Settings.canDrawOverlays(context);
    }
    // Function to check if service is already running
    public final boolean isServiceRunning(Context context, Class<?> serviceClass) {
        // Passing Integer.MAX_VALUE asks for the whole list. A match needs the fully qualified
        // class name to be equal, and an empty list gives false.
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions are ignored. syncAlarms runs before the schedule check, so hard-mode
        // alarms come back even when no block schedules exist.
        if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
            HardModeAlarms.syncAlarms(context);

            // Check if there are block schedules
            if (!BlockAppsScheduler.loadBlockSchedules(context).isEmpty()) {
                // The service is only started if overlay permission is granted
                if (canDrawOverlays(context)) {
                    Intent serviceIntent = new Intent(context.getApplicationContext(), BlockAppsService.class);

                    // Block alarms are re-armed in both branches below, before the choice between
                    // reloading and starting.
                    BlockAppsScheduler.manageAlarms(context);

                    // Check if service is already running
                    if (isServiceRunning(context, BlockAppsService.class)) {
                        Log.d("BootCompleteReceiver", "BlockAppsService is already running.");

                        BlockAppsService.reloadBlockApps(context);
                    } else {
                        // Start service for Android 8.0 or above
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            // From API 26 a service started from the background must be a
                            // foreground-service start, and the platform then requires it to call
                            // startForeground promptly.
                            context.getApplicationContext().startForegroundService(serviceIntent);
                        } else {
                            context.getApplicationContext().startService(serviceIntent);
                        }
                    }
                }
            }
        }
    }
}
