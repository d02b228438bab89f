/*
 * Shows a draggable floating button over other apps while the service runs, and opens this app
 * when the button is tapped. onCreate inflates the button, picks the overlay window type for the
 * OS version, restores the saved position and adds the view to the window manager; onDestroy
 * removes it. One touch listener shares the drag fields. The press records the start point and the
 * window position, each move shifts the window by the finger's total offset, and the release
 * either launches the app or saves the new position in the default shared preferences.
 */
package com.briletia.passiontimerscoped.window;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.briletia.passiontimerscoped.R;

public class QuickButtonService extends Service {

    public WindowManager windowManager;
    public RelativeLayout rootLayout;
    public ImageView buttonIcon;
    public WindowManager.LayoutParams layoutParams;

    public View buttonView;

    /**
     * Raw screen coordinates of the press. Together with locationX and locationY, the window
     * position at press time, they let each move derive the position from the total offset instead
     * of adding up small steps.
     */
    public float touchStartX;
    public float touchStartY;

    public int locationX;
    public int locationY;

    public SharedPreferences preferences;

    public QuickButtonService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        Log.d("QuickButtonService", "QuickButton Created!");
        buttonView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.service_button, null);
        rootLayout = buttonView.findViewById(R.id.rl_btn_open);
        buttonIcon = buttonView.findViewById(R.id.btn_open);
        rootLayout.setOnTouchListener(touchListener);

        // Apps must use TYPE_APPLICATION_OVERLAY from API 26 on and TYPE_SYSTEM_ALERT before.
        // FLAG_NOT_FOCUSABLE sends keys and focus to the app underneath. Without the
        // draw-over-other-apps permission, addView throws.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        } else {
            layoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT
            );
        }
        windowManager = ((WindowManager) getSystemService(WINDOW_SERVICE));
        // Restore the last saved position of the floating button
        layoutParams.x = (int) preferences.getFloat("location_x", 0.0f);
        layoutParams.y = (int) preferences.getFloat("location_y", 0.0f);

        windowManager.addView(buttonView, layoutParams);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("QuickButtonService", "onStartCommand: !!!");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        Log.d("QuickButtonService", "onDestroy: ");
        super.onDestroy();
        // removeView throws for a view that is not attached, so the parent check guards it.
        if (buttonView.getParent() != null)
            windowManager.removeView(buttonView);
    }

    public View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN: {
                    touchStartX = event.getRawX();
                    touchStartY = event.getRawY();

                    locationX = layoutParams.x;
                    locationY = layoutParams.y;

                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    // Example: press at raw (100, 200) with the window at (10, 20); the finger at
                    // (130, 190) gives an offset of (30, -10), so the window moves to (40, 10).
                    int x = (int) (event.getRawX() - touchStartX);
                    int y = (int) (event.getRawY() - touchStartY);
                    layoutParams.x = locationX + x;
                    layoutParams.y = locationY + y;

                    windowManager.updateViewLayout(buttonView, layoutParams);

                    break;
                }
                case MotionEvent.ACTION_UP: {
                    int x = (int) (event.getRawX() - touchStartX);
                    int y = (int) (event.getRawY() - touchStartY);

                    // A release close to the press point counts as a click; otherwise the drag position is saved
                    if (Math.abs(x) <= 5 && Math.abs(y) <= 5) {
                        goToPassionIndicator();
                    } else {
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putFloat("location_x", layoutParams.x);
                        editor.putFloat("location_y", layoutParams.y);
                        // commit writes synchronously, here on the main thread that delivers touch
                        // events.
                        editor.commit();
                    }

                    break;
                }
            }
            // Returning true consumes the gesture, so the later move and up events keep coming to
            // this listener.
            return true;
        }
    };

    public final void goToPassionIndicator() {
        Log.d("QuickButtonService", "goToPassionIndicator: quickbutton clicked");
        // A launch intent from getLaunchIntentForPackage already carries FLAG_ACTIVITY_NEW_TASK,
        // which a start from a Service needs. REORDER_TO_FRONT brings an existing instance of the
        // activity forward rather than stacking a new one.
        Intent passionTratsIntent = getPackageManager().getLaunchIntentForPackage("com.briletia.passiontimerscoped");
        passionTratsIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(passionTratsIntent);
    }

}
