/*
 * Reacts to a received broadcast by restoring phone-lock behaviour from times the Flutter side
 * saved in shared preferences. If a lock is still scheduled to start, it stores a reservation flag
 * and reopens the app. If a lock is still running, it restarts PhoneLockDetectService. If the lock
 * has ended while a study session is flagged, it reopens the app.
 */
package com.briletia.passiontimerscoped.phonelock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import com.briletia.passiontimerscoped.MainActivity;

public class BootCompleteReceiver extends BroadcastReceiver {

    /**
     * A missing key yields 0, and 0 is never later than the current time, so a missing finish time
     * never selects the running-lock branch.
     */
    private long getPhoneLockFinishAt(Context context){
        SharedPreferences prefs = context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
        return prefs.getLong("flutter.PHONE_LOCK_FINISH_AT", 0);
    }

    /**
     * A missing start time also defaults to 0, so without a saved time the reserved-lock branch is
     * never taken.
     */
    private long getPhoneLockStartAt(Context context){
        SharedPreferences prefs = context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
        return prefs.getLong("flutter.PHONE_LOCK_START_AT", 0);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences prefs = context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
        boolean isStudying = prefs.getBoolean("flutter.OnlineIsStudying", false);
        // The start check comes first, so a lock whose start and finish both lie in the future is
        // treated as reserved, not running.
        if(getPhoneLockStartAt(context) > System.currentTimeMillis()){
            Intent appIntent = new Intent(context, MainActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is required here because the receiver's context is not an
            // activity and has no task to launch into.
            appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("flutter.PHONE_LOCK_RESERVE_INTENT", true);
            // commit writes synchronously, so the flag is stored before MainActivity starts.
            editor.commit();
            context.startActivity(appIntent);
        }else if(getPhoneLockFinishAt(context) > System.currentTimeMillis()){
            Intent serviceIntent = new Intent(context, PhoneLockDetectService.class);
            // From Android 8.0 (API 26) a background context has to use startForegroundService,
            // and the started service then has to call startForeground promptly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService( serviceIntent );
            }else{
                context.startService(serviceIntent);
            }

        }else if(getPhoneLockFinishAt(context) < System.currentTimeMillis() && isStudying){
            // The finish time must be strictly in the past, so a finish time equal to the current
            // millisecond matches no branch and nothing is launched.
            Intent appIntent = new Intent(context, MainActivity.class);
            appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(appIntent);
        }

    }

}
