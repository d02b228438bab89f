/*
 * Shows a full-screen overlay window over other apps while the service is alive, and uses it to
 * send the user back to this app. A tap on the overlay's background or a press of its back button
 * brings the app's launch activity to the front. onStartCommand resets the back-press count and
 * records the start time. A back press within 5 seconds of that start posts one heads-up
 * notification, and a count above three posts a second one under another id. A SystemDialogWatcher
 * reports home-key presses, and onDestroy unregisters it and removes the overlay.
 */
package com.briletia.passiontimerscoped.school_mode;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.core.app.NotificationCompat;

import com.briletia.passiontimerscoped.R;

import androidx.core.app.NotificationManagerCompat;
import droom.daro.appicon.DrawableIds;
import droom.daro.appicon.StringIds;

public class SchoolModeService extends Service {
    public int pressCount; // 홈키가 감지되면 5로 설정
    public Handler handler;
    public SystemDialogWatcher dialogWatcher; // 창 감지를 위한 리시버 객체
    public LinearLayout blockLayout; // background of blockview
    public View blockView; // 실제 화면에 표시될 뷰
    public Button backButton;
    public boolean destroyed = false;

    /**
     * Reset to 0 by every onStartCommand and raised by each back click, so the fourth click after
     * a start (4 > 3) and every later one post the alert notification.
     */
    public int backPressCount = 0;

    /**
     * Raw screen coordinates of the last ACTION_DOWN, compared at ACTION_UP to tell a tap from a
     * drag.
     */
    public float touchX;
    public float touchY;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding returns no interface, so the service is used only by starting it.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The overlay is built once per service instance; later onStartCommand calls reuse it and
        // don't add another window.
        initBlockWindow();
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        // The watcher is null when creation stopped before startDialogWatcher ran, for example
        // when addView failed.
        if (dialogWatcher != null) {
            dialogWatcher.unregister();
        }
        // removeView throws if the view was never attached, so the exception is swallowed to let
        // the rest of teardown run.
        try {
            WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            manager.removeView(blockView);
        } catch (Exception ignored) {

        }
        stopSelf();
        super.onDestroy();
    }

    public final void initBlockWindow() {
        Log.d("SchoolModeService", "initBlockWindowService: !!!!!!!!! ");

        // A Handler made with no argument binds to the looper of the calling thread, which for a
        // service's onCreate is the main thread.
        handler = new Handler();
        // overlay를 설정하기 위한 view
        // windowsManager를 사용할 것
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent because its parent is the overlay window added below, not an
        // existing view group.
        blockView = inflater.inflate(R.layout.service_school_mode, null);

        blockLayout = blockView.findViewById(R.id.school_mode_ll_window);
        // Every touch on the background goes to touchListener, which consumes it.
        blockLayout.setOnTouchListener(touchListener);

        backButton = blockView.findViewById(R.id.school_mode_btn_back);
        backButton.setOnClickListener(this::onBackClick);

        // Below API 26 overlays use TYPE_SYSTEM_ALERT, and from 26 on apps must use
        // TYPE_APPLICATION_OVERLAY. Both need the draw-over-other-apps permission, and addView
        // fails without it.
        int LAYOUT_TYPE = Build.VERSION.SDK_INT < 26 ?
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT:
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        // FLAG_NOT_FOCUSABLE keeps key focus away from the overlay, while touches inside the
        // full-screen window still reach its views. TRANSLUCENT lets a see-through layout
        // background show.
        WindowManager.LayoutParams blockParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, // full screen
                WindowManager.LayoutParams.MATCH_PARENT,
                LAYOUT_TYPE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT
        );
        blockParams.x = 0;
        blockParams.y = 0;

        // manager를 만들어서 window 만들기
        WindowManager blockWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        blockWindowManager.addView(blockView, blockParams);

        // The watcher is registered only after the overlay window has been added.
        startDialogWatcher();
    }

    /**
     * Per click: try the instant notification, which only fires within 5 seconds of the last
     * start, then bring the app forward, then count. The alert reuses id 609, so repeated clicks
     * replace it rather than stack.
     */
    public final void onBackClick(View v) {
        showInstantNotification("com.briletia.passiontimerscoped", "열품타");
        launchApp();

        backPressCount++;
        if (backPressCount > 3) {
            showAlertNotification("com.briletia.passiontimerscoped", "열품타");
        }
    }


    // onStartCommand 후 5초 안에 뒤로가기를 누르면 즉시 푸시알림을 띄움.
    private final static long showInstantThreshold = 5000L;
    /**
     * Static, so it is shared by every instance in the process. At 0, before any onStartCommand,
     * the elapsed time is huge and the instant notification is skipped.
     */
    public static long lastStartTime = 0L;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        backPressCount = 0;
        lastStartTime = System.currentTimeMillis();
        // If the process is killed, the system doesn't recreate the service until it is started
        // again explicitly.
        return START_NOT_STICKY;
    }

    public final void launchApp() {
        // Null when the package has no launcher activity, in which case nothing is launched.
        Intent sIntent = getPackageManager().getLaunchIntentForPackage("com.briletia.passiontimerscoped");
        if (sIntent != null) {
            // REORDER_TO_FRONT brings an existing instance of the launch activity to the front of
            // its task instead of stacking a new one.
            sIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(sIntent);
        }
    }

    public final void showInstantNotification(String packageName, String appName) {
        // Example: started at t=1000 ms, a click at t=4999 gives 3999 < 5000 and posts, while a
        // click at t=6000 gives 5000 and returns.
        long duration = System.currentTimeMillis() - lastStartTime;
        if (duration >= showInstantThreshold) {
            return;
        }

        Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);
        intent.setAction("SELECT_NOTIFICATION");
        // Request code 208 differs from the alert's 209, so the two PendingIntents stay distinct.
        // FLAG_IMMUTABLE is required from API 31.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 208, intent, PendingIntent.FLAG_IMMUTABLE);

        // On API 26 and later the notification appears only if a channel with this id exists.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "PassionHeadUpNotification")
                .setSmallIcon(DrawableIds.notificationIcon)
                .setContentTitle(this.getResources().getString(StringIds.notificationTitle,
                        appName))
                .setContentText(this.getResources().getString(StringIds.notificationText,
                        appName))
                .setVibrate(new long[]{0})
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), DrawableIds.notificationLargeIcon))
                .setContentIntent(pendingIntent)
                .setDefaults(5)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(""));

        Log.d("SchoolModeService", "showInstantNotification: " + appName);
        // Ids 610 and 609 let each notification type replace only its own earlier copy.
        NotificationManagerCompat.from(this).notify(610,builder.build());
    }
    public final void showAlertNotification(String packageName, String appName) {
        int id = 609;
        Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);
        intent.setAction("SELECT_NOTIFICATION");
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 209, intent, PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "PassionHeadUpNotification")
                .setSmallIcon(DrawableIds.notificationIcon)
                .setContentTitle(this.getResources().getString(StringIds.notificationTitle,
                        appName))
                .setContentText(this.getResources().getString(StringIds.notificationText,
                        appName))
                .setVibrate(new long[]{0})
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), DrawableIds.notificationLargeIcon))
                .setContentIntent(pendingIntent)
                .setDefaults(5)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(""));

        NotificationManagerCompat.from(this).notify(id,builder.build());
    }

    // 터치 클래스
    public View.OnTouchListener touchListener = new View.OnTouchListener() {
        // Movement tolerance in pixels between down and up for a touch to count as a tap.
        final float epsilonX = 5;
        final float epsilonY = 5;

        @Override
        public boolean onTouch(View v, MotionEvent e) {
            switch (e.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchX = e.getRawX();
                    touchY = e.getRawY();

                    break;
                case MotionEvent.ACTION_UP:
                    // Example: down at (100,200) and up at (103,196) gives 3 and -4, both within
                    // 5, so the app launches, while an up at (110,200) gives 10 and is ignored.
                    // The int cast truncates, so a 5.9 px move still counts as a tap.
                    int diffX = (int) (e.getRawX() - touchX);
                    int diffY = (int) (e.getRawY() - touchY);

                    if (Math.abs(diffX) <= epsilonX && Math.abs(diffY) <= epsilonY) {
                        launchApp();
                    }

                    break;
            }
            // Returning true on ACTION_DOWN is what makes the view receive the matching ACTION_UP.
            return true;
        }
    };

    // 리시버 초기화
    public final void startDialogWatcher() {
        // The service is the watcher's context, so the receiver lives for the service's lifetime
        // and is unregistered in onDestroy.
        dialogWatcher = new SystemDialogWatcher(this);
        dialogWatcher.setListener(new SystemDialogWatcher.HomeKeyListener() {
            // 홈키 감지
            @Override
            public void onHomeKey() {
                pressCount = 5;
            }

            // Recent-apps presses are received but produce no action.
            @Override
            public void onRecentApps() {

            }

        });
        dialogWatcher.register();
    }
}
