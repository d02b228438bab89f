/*
 * Sets up process-wide state when the app process starts. MultiDex support is installed as soon as
 * the base context is attached. onCreate then runs, in order: the SDK hook, an early Flutter
 * loader start on large screens, app startup work, notification channel registration and the
 * launcher icon switcher. Because the channels are registered in the application's onCreate, they
 * exist before any activity or service of the process posts to them.
 */
package com.briletia.passiontimerscoped;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.multidex.MultiDex;

import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import droom.daro.appicon.AppIconSwitcher;
import droom.daro.appicon.StringIds;
import io.flutter.FlutterInjector;
import droom.daro.legacy.SketchApplication;
import droom.daro.adapter.startup.AppStartup;

public class GlobalApplication extends SketchApplication {
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install needs an attached base context, so it must follow
        // super.attachBaseContext.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        Logger.d("SafeDK|SafeDK: App> Lcom/briletia/passiontimerscoped/GlobalApplication;->onCreate()V");
        // Called before super.onCreate, so the hook sees the application before the superclass
        // initializes it.
        DexBridge.appClassOnCreateBefore(this);
        super.onCreate();
        // Large screens on API 34+ start the Flutter engine with HCPP and surface control enabled.
        if (Build.VERSION.SDK_INT >= 34) {
            // The 600 dp smallest-width threshold selects tablets and other large screens; for
            // example, a 411 dp phone skips this block entirely.
            if (getResources().getConfiguration().smallestScreenWidthDp >= 600) {
                FlutterInjector.instance().flutterLoader().startInitialization(this);
                // ensureInitializationComplete blocks until loading finishes, and the flag array
                // is passed only on this path.
                FlutterInjector.instance().flutterLoader().ensureInitializationComplete(this, new String[]{"--enable-hcpp-and-surface-control"});
            }
        }
        AppStartup.init(this);
        createNotificationChannels();
        AppIconSwitcher.install(this);
    }

    public final void createNotificationChannels() {
        // Notification channels exist only from API 26, so older devices register nothing.
        if (Build.VERSION.SDK_INT < 26) {
            return;
        }
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The timer channel has no sound, no vibration and no badge, so ongoing timer updates stay
        // silent.
        NotificationChannel channel = new NotificationChannel("PassionStudyLiveNotification", getResources().getString(StringIds.label_notification_channel_timer), NotificationManager.IMPORTANCE_DEFAULT);
        channel.setDescription(getResources().getString(StringIds.des_notification_channel_timer));
        channel.setSound(null, null);
        channel.enableVibration(false);
        channel.setShowBadge(false);
        manager.createNotificationChannel(channel);
        // Deletes the PassionStudyNotification channel after its replacement is created; that ID
        // is not recreated anywhere here.
        manager.deleteNotificationChannel("PassionStudyNotification");

        // Low importance posts without sound, and the description reuses the label string.
        NotificationChannel channel2 = new NotificationChannel("PassionPhoneLockNotification", getResources().getString(StringIds.label_notification_channel_lock), NotificationManager.IMPORTANCE_LOW);
        channel2.setDescription(getResources().getString(StringIds.label_notification_channel_lock));
        manager.createNotificationChannel(channel2);

        // High importance is the level Android needs to show heads-up notifications.
        NotificationChannel channel3 = new NotificationChannel("PassionHeadUpNotification", getResources().getString(StringIds.label_notification_channel_headup), NotificationManager.IMPORTANCE_HIGH);
        channel3.setDescription(getResources().getString(StringIds.label_notification_channel_headup));
        manager.createNotificationChannel(channel3);
    }
}
