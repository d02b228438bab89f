package com.briletia.passiontimerscoped.blockapps;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import droom.daro.adapter.blocking.BlockAppsScheduler;

/**
 * Receives the alarm that BlockAppsScheduler sets at each schedule's start and its WATCHDOG alarm
 * (every 15 s while a schedule is active). Each one re-arms the alarms, then keeps
 * BlockAppsService running while a schedule is active and stops it once none is.
 */
public class BlockAppsAlarmManager extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("BlockAppsAlarmManager", "onReceive: " + intent.getAction());
        BlockAppsScheduler.manageAlarms(context);
        Context appContext = context.getApplicationContext();
        Intent serviceIntent = new Intent(appContext, BlockAppsService.class);
        if (!BlockAppsScheduler.hasActiveSchedule(context)) {
            appContext.stopService(serviceIntent);
        } else if (BlockAppsService.instance != null) {
            BlockAppsService.reloadBlockApps(context);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            appContext.startForegroundService(serviceIntent);
        } else {
            appContext.startService(serviceIntent);
        }
    }
}
