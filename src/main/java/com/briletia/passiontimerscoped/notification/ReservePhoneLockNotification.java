/*
 * Foreground service that shows a heads-up notification announcing the reserved phone-lock start
 * time. Each start command reads that time from the Flutter shared preferences, formats it, and
 * promotes the service to the foreground under id 1002. Tapping the notification opens the main
 * activity. Binding returns an empty binder, and destroying the service removes the foreground
 * notification.
 */
package com.briletia.passiontimerscoped.notification;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.briletia.passiontimerscoped.MainActivity;

import droom.daro.appicon.DrawableIds;
import droom.daro.appicon.StringIds;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ReservePhoneLockNotification extends Service {
    public IBinder binder = new ReserveLockBinder();

    public void showForegroundNotification() {

        Log.d("LockNotificationService", "showNotification: Reserve Foreground Notification !");

        SharedPreferences prefs = getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);

        // With no stored value, the default 0 is formatted as the epoch instant in the device time
        // zone instead of failing.
        long startAt = prefs.getLong("flutter.PHONE_LOCK_START_AT", 0);

        // The pattern gives the AM/PM marker followed by the 12-hour hour and minutes; for
        // example, 14:05 shows as PM 02:05 in an English locale.
        SimpleDateFormat formatter = new SimpleDateFormat("a hh:mm");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startAt);

        Intent intent = new Intent(this, MainActivity.class);
        // Pending intents compare by action and component, so this action keeps the intent
        // separate from other pending intents for the main activity that share request code 208.
        intent.setAction("SELECT_NOTIFICATION");
        PendingIntent pendingIntent = PendingIntent.getActivity(this,
                208,
                intent,
                PendingIntent.FLAG_IMMUTABLE);

        // Posts on the PassionHeadUpNotification channel. Defaults value 5 combines default sound
        // (1) and lights (4), and priority 1 is high. The vibration pattern is a single zero, and
        // auto-cancel closes the notification when it is tapped.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "PassionHeadUpNotification")
                .setSmallIcon(DrawableIds.notificationSmallIcon)
                .setContentTitle(getResources().getString(
                        StringIds.phoneLockStartTimeFormat,
                        formatter.format(
                                calendar.getTime()
                        )
                ))
                .setContentText(getResources().getString(StringIds.phoneLockMessage))
                .setVibrate(new long[]{0})
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), DrawableIds.notificationLargeIcon))
                .setContentIntent(pendingIntent)
                .setDefaults(5)
                .setPriority(1)
                .setAutoCancel(true)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(""));


        try {
            // A NullPointerException from startForeground is only printed, so the service keeps
            // running without a foreground notification.
            startForeground(1002, notificationBuilder.build());

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public class ReserveLockBinder extends Binder {
        // 비어있어도 됩니다.
    }

    @Override
    public void onDestroy() {
        Log.d("LockNotificationService", "onDestroy: service is destroyed");
        // Passing true removes the notification as well as leaving the foreground state.
        stopForeground(true);
        stopSelf();

        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            showForegroundNotification();
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
        }
        return START_STICKY;
    }
}
