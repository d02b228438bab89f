/*
 * Shows a full-screen overlay when a blocked app is opened, steering the user back to this app.
 * onCreate inflates the layout, adds it to the WindowManager and starts an AppUsageMonitor;
 * onDestroy stops the monitor and removes the overlay, so the overlay lives as long as the
 * service. A tap on the overlay or the back button opens this app's launch activity. The stop
 * button ends the service and sends stopStudy through QuickButtonPlugin's channel, and back
 * presses from the fourth on in one start also post a notification.
 */
package com.briletia.passiontimerscoped.window;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.core.app.NotificationCompat;

import com.briletia.passiontimerscoped.R;
import com.safedk.android.utils.Logger;

import droom.daro.appicon.DrawableIds;
import droom.daro.appicon.StringIds;
import androidx.core.app.NotificationManagerCompat;
import droom.daro.a.quickbutton.QuickButtonPlugin;
import droom.daro.a.quickbutton.ViewHelper;

/**
 * 차단앱 실행할때 노출하는 잠금 화면
 */
public class BlockLockService extends Service {
    /**
     * Set in onDestroy and not cleared again.
     */
    public boolean destroyed = false; //해당 Boolean값은 해당 Service가 Destroy 됬는지 안됬는지에 대한 Flag
    public int secondsLeft;

    public AppUsageMonitor watcher;
    public View lockView; //잠금화면에 View
    public LinearLayout lockLayout;

    public ImageButton stopButton;
    public Button backButton;

    //이전에 클릭한 위치 기록하기 위한 x,y 좌표
    public float touchStartX, touchStartY;

    public Handler handler;

    /**
     * Reset to 0 on each start command and counted up in onBackClicked.
     */
    public int backPressCount = 0;

    // 터치 처리: 이동 거리가 작으면 클릭으로 간주하여 앱 실행
    public View.OnTouchListener dragListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Every event returns true, so the layout consumes the whole gesture and the DOWN
            // position is stored when UP arrives.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // 초기 터치 위치 저장
                    touchStartX = event.getRawX();
                    touchStartY = event.getRawY();
                    return true;

                case MotionEvent.ACTION_UP:
                    // Raw screen coordinates keep the distance independent of the view's own
                    // position.
                    int deltaX = (int) (event.getRawX() - touchStartX);
                    int deltaY = (int) (event.getRawY() - touchStartY);

                    // 드래그 거리가 매우 작은 경우는 클릭으로 처리
                    if (Math.abs(deltaX) <= 5  && Math.abs(deltaY) <= 5) {
                        launchApp();
                    }
                    return true;
            }
            return true;
        }
    };

    public final void launchApp() {
        // Null when the package has no launch activity, in which case safeStartActivity does
        // nothing.
        Intent intent = getPackageManager().getLaunchIntentForPackage("com.briletia.passiontimerscoped");
        if (intent != null) {
            // REORDER_TO_FRONT brings an existing activity of the app forward instead of creating
            // a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        }
        safeStartActivity(this, intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        showLockWindow();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A repeat start only resets the count, since the overlay is built once in onCreate;
        // START_NOT_STICKY keeps the system from recreating the service after killing it.
        backPressCount = 0;
        return START_NOT_STICKY;
    }


    @Override
    public void onDestroy(){
        destroyed = true;

        if (watcher != null) {
            watcher.stop();
        }

        // 화면에 View가 있으면 제거하고, 제거 과정에서 Exception 발생 시 로그만 남긴다
        try {
            if (lockView != null) {
                WindowManager windowManager = (WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE);
                if (windowManager != null) {
                    // Detaches the overlay synchronously; a failure is only logged so the rest of
                    // teardown still runs.
                    windowManager.removeViewImmediate(lockView);
                }
                lockView = null;
            }
        } catch (Exception e) {
            Log.e("BlockLockService", "onDestroy removeView error: " + e.getMessage(), e);
        }

        stopForeground(true);
        stopSelf();

        super.onDestroy();
    }

    //잠금화면 View를 생성하여 화면에 띄운다
    public final void showLockWindow(){
        handler = new Handler();

        //LayoutInflater -> xml 해당 layout을 객체화 시키는건데 해당 객체는 코드를 작성해야 안드로이드 화면에 보여준다.
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        lockView = layoutInflater.inflate(R.layout.service_lock, null);
        ViewHelper.applyWindowInsetsPadding(lockView);

        lockLayout = (LinearLayout) lockView.findViewById(R.id.lock_screen_ll_window);

        stopButton = lockView.findViewById(R.id.lock_screen_btn_stop);
        backButton = lockView.findViewById(R.id.lock_screen_btn_back);

        lockLayout.setOnTouchListener(dragListener);

        stopButton.setOnClickListener(this::onStopClicked);
        backButton.setOnClickListener(this::onBackClicked);

        WindowManager.LayoutParams params;
        // Before Android 8.0 the window parameters are built directly; from 8.0 on ViewHelper
        // supplies them.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O){ //Android OS 8.0 버전 미만
            params = new WindowManager.LayoutParams(-1, -1, 2003, 8, -3);
        }else{
            params = ViewHelper.createOverlayParams(this);
        }
        params.x = 0;
        params.y = 0;

        ((WindowManager) getSystemService(WINDOW_SERVICE)).addView(lockView, params);

        // The monitor starts only after the overlay is attached.
        startWatcher();
    }

    public final void onStopClicked(View v){
        // stopSelf leads to onDestroy, which removes the overlay and stops the monitor.
        stopSelf();

        QuickButtonPlugin.channel.invokeMethod("stopStudy", Boolean.TRUE);
    }

    public final void onBackClicked(View v) {
        launchApp();

        backPressCount++;
        // The check follows the increment, so presses one to three only relaunch the app and each
        // later press also posts the notification.
        if (backPressCount > 3) {
            showNotification("com.briletia.passiontimerscoped", "열품타");
        }
    }


    public final void showNotification(String packageName, String appName) {
        Intent intent =
                getPackageManager().getLaunchIntentForPackage(packageName);
        intent.setAction("SELECT_NOTIFICATION");
        PendingIntent pIntent = PendingIntent.getActivity(this, 209, intent, PendingIntent.FLAG_IMMUTABLE);

        // Posts to the "PassionHeadUpNotification" channel, which on Android 8.0 and later must
        // already exist for the notification to appear.
        final NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, "PassionHeadUpNotification")
                        .setSmallIcon(DrawableIds.notificationSmallIcon)
                        .setContentTitle(getResources().getString(StringIds.lockNotificationTitle, appName))
                        .setContentText(getResources().getString(StringIds.lockNotificationText, appName))
                        .setVibrate(new long[]{0}) //진동
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), DrawableIds.notificationLargeIcon))
                        .setContentIntent(pIntent)
                        .setDefaults(5)
                        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                        .setAutoCancel(true)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(""));

        // The fixed id 609 makes a repeated notification replace the earlier one instead of
        // stacking.
        NotificationManagerCompat.from(this).notify(609, notificationBuilder.build());
    }

    //감시 객체를 생성하고 리스너 등록 후 시작한다
    public final void startWatcher(){
        watcher = new AppUsageMonitor(this);
        watcher.setListener(new AppUsageMonitor.Listener() {
            @Override
            public void onStarted() {
            }

            @Override
            public void onTriggered() {
                // Each time the monitor fires, secondsLeft is reset to 5.
                secondsLeft = 5;
            }
        });
        watcher.start();
    }

    // 호출을 로그로 남기고 intent가 null이 아닐 때만 Activity 실행
    public static void safeStartActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        // A null intent, such as one from a package with no launch activity, returns without
        // starting anything.
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
