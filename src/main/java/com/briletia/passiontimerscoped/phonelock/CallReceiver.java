/*
 * Pauses the phone-lock detection service while an incoming call rings and restarts it when the
 * call ends or is missed, but only while the lock end time stored in Flutter preferences is still
 * in the future.
 */
package com.briletia.passiontimerscoped.phonelock;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import droom.daro.adapter.phonecall.PhoneCallReceiver;

import java.util.Date;

public class CallReceiver extends PhoneCallReceiver {
    @Override
    public void onIncomingCallEnded(Context context, String number, Date start, Date end) {
        Log.d("CallReceiver", "onIncomingCallEnded: ");
        startLockService(context);
    }

    @Override
    public void onIncomingCallStarted(Context context, String number, Date start) {
        Log.d("CallReceiver", "onIncomingCallStarted: ");
        stopLockService(context);
    }

    @Override
    public void onMissedCall(Context context, String number, Date missedCallTime) {
        Log.d("CallReceiver", "onMissedCall: ");
        startLockService(context);
    }

    /**
     * Flutter stores its keys with a "flutter." prefix; an absent value reads as 0, meaning no
     * lock is active.
     */
    public final long getPhoneLockFinishAt(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                "FlutterSharedPreferences",
                Context.MODE_PRIVATE);
        return prefs.getLong("flutter.PHONE_LOCK_FINISH_AT", 0L);
    }

    public void startLockService(Context context) {
        if (getPhoneLockFinishAt(context) > System.currentTimeMillis()) {
            Intent serviceIntent = new Intent(context, PhoneLockDetectService.class);
            // From Android O, a service started from the background must go through
            // startForegroundService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(serviceIntent);
            } else {
                context.startService(serviceIntent);
            }
        }
    }

    public void stopLockService(Context context) {
        // Stopping is gated the same way, so once the lock has expired this receiver leaves the
        // service alone.
        if (getPhoneLockFinishAt(context) > System.currentTimeMillis()) {
            Intent serviceIntent = new Intent(context, PhoneLockDetectService.class);
            context.stopService(serviceIntent);
        }
    }
}
