/*
 * Starts HardModeService on a received broadcast only when HardModeStore reports an active hard
 * mode; otherwise it just logs.
 */
package com.briletia.passiontimerscoped.hardmode;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import droom.daro.adapter.hardmode.HardModeStore;

public class HardModeAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("HardMode", "AlarmReceiver onReceive");
        // The intent action is not checked, so every broadcast routed here is handled the same
        // way.
        if (HardModeStore.hasActiveHardMode(context)) {
            Log.d("HardMode", "Active hard mode found, starting service");
            HardModeService.startHardModeService(context);
        } else {
            Log.d("HardMode", "No active hard mode");
        }
    }
}
