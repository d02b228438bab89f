/*
 * Keeps a full-screen lock overlay over other apps during a focus window whose start and end times
 * come from FlutterSharedPreferences, and lets only listed apps run meanwhile. onStartCommand
 * reads the window, shows a foreground notification, builds the overlay once, and schedules a
 * LockCheckTask every 200 ms. The task runs on the Timer thread, finds the most recently used
 * package through UsageStatsManager, and posts overlay show or hide calls to the main looper,
 * because window changes must happen on the UI thread. The overlay view, its layout params and
 * lastActionTime are static, so the service and the task share them. The task stops the service
 * once the finish time read from preferences has passed.
 */
package com.briletia.passiontimerscoped.phonelock;

import android.app.PendingIntent;
import android.app.Service;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.briletia.passiontimerscoped.MainActivity;
import com.briletia.passiontimerscoped.R;

import droom.daro.appicon.PackageFilter;
import droom.daro.appicon.DrawableIds;
import droom.daro.appicon.StringIds;
import androidx.core.app.NotificationManagerCompat;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhoneLockDetectService extends Service {

  /**
   * Never handed out, because onBind returns null, so clients can only start this service, not
   * bind to it.
   */
  public IBinder binder = new LocalBinder();
  public Timer timer;

  public Handler handler;

  /**
   * Shared by static helpers and LockCheckTask. It is inflated only while null, so it is built at
   * most once per process and reused by later starts.
   */
  public static View overlayView;
  /**
   * Set in initOverlay. refreshOverlay needs it, so an overlay can only be added after initOverlay
   * has run.
   */
  public static WindowManager.LayoutParams params;

  /**
   * Raw screen position of the last ACTION_DOWN, compared on ACTION_UP to tell a tap from a drag.
   */
  public float touchDownX;
  public float touchDownY;

  public ImageButton back;
  public ImageButton emergency;

  /**
   * Time of the last service start or overlay display. showRunAppNotification only posts within 5
   * seconds of this moment.
   */
  public static long lastActionTime;

  public LinearLayout czContainer;
  public LinearLayout allowedAppListLayout;

  /**
   * Apps shown as buttons on the overlay, read from the flutter.userAllowedApps JSON.
   */
  public List<AllowedApp> allowedApps = new ArrayList<>();

  public class LocalBinder extends Binder {}

  @Nullable @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  @Override
  public void onCreate() {
    Log.d("AccessibilityLockServic", "Service onCreate: called");
    super.onCreate();
  }

  @Override
  public void onDestroy() {
    if (timer != null) {
      timer.cancel();
      timer = null;
    }
    removeOverlayView(getApplicationContext());
    String TAG = "AccessibilityLockServic";
    Log.d(TAG, "PhoneLockDetectService: service is destroyed");
    stopForeground(true);
    stopSelf();
    super.onDestroy();
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    String TAG = "AccessibilityLockServic";

    Log.d(TAG, "Service onStartCommand: called");
    // Starts the 5-second notification window for clicks made right after the service starts.
    lastActionTime = System.currentTimeMillis();
    SharedPreferences logData =
        this.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);

    // A missing key gives 0, so finishTime is never in the future, no task is scheduled and no
    // lock notification appears.
    long startTime = logData.getLong("flutter.PHONE_LOCK_START_AT", 0L);
    long finishTime = logData.getLong("flutter.PHONE_LOCK_FINISH_AT", 0L);

    // Pattern "a hh:mm" gives the AM/PM marker and a 12-hour time, for example "PM 03:45". It
    // fills the finish text on both the notification and the overlay.
    java.text.DateFormat df = new java.text.SimpleDateFormat("a hh:mm");
    Calendar cal = Calendar.getInstance();
    cal.setTimeInMillis(finishTime);
    String finish = df.format(cal.getTime());
    // Both bounds are strict, so exactly at startTime or finishTime the service is not promoted to
    // the foreground.
    if (System.currentTimeMillis() < finishTime && System.currentTimeMillis() > startTime) {
      showPhoneLockNotification(finish);
    }

    // Runs even outside the window, so the overlay view and its listeners are ready before the
    // task first asks to show it.
    initOverlay(startTime, finishTime, finish);

    if (this.timer != null) {
      this.timer.cancel();
    }
    this.timer = new Timer();
    long now = System.currentTimeMillis();
    // Any earlier timer is cancelled before a new one starts, so repeated start commands never
    // leave two checkers running.
    if (finishTime > now) { // end limit
      if (timer != null) {
        timer.cancel();
        timer = null;
      }
      timer = new Timer();
      // Zero delay and a 200 ms period, so the foreground app is checked about five times per
      // second until stopMonitoring cancels the task.
      timer.schedule(
          new PhoneLockDetectService.LockCheckTask(
              this, "com.briletia.passiontimerscoped", startTime, finishTime),
          0,
          200);
    } else {
      if (timer != null) {
        timer.cancel();
        timer = null;
      }
    }

    // START_STICKY asks the system to recreate the service after it is killed, which reruns this
    // method with fresh preference values.
    return START_STICKY;
  }

  /**
   * REORDER_TO_FRONT brings an existing task of this app forward rather than stacking a new copy.
   * Nothing happens if the package has no launch intent.
   */
  public final void launchOwnApp() {
    String OWN_PACKAGE = "com.briletia.passiontimerscoped";
    Intent mAppIntent = getPackageManager().getLaunchIntentForPackage(OWN_PACKAGE);
    if (mAppIntent != null) {
      mAppIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
      startActivity(mAppIntent);
    }
  }

  public final void launchMainActivity(Context context) {
    // commit writes synchronously, so the emergency flag is stored before MainActivity starts and
    // reads it.
    saveEmergencyIntent();

    Intent mAppIntent = new Intent(this, MainActivity.class);
    // NEW_TASK is needed because the start comes from a Service context, not an Activity.
    mAppIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(mAppIntent);
  }

  public void requestOverlayPermission(Context context) {
    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
        Uri.parse("package:" + context.getPackageName()));
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  public boolean canDrawOverlays(Context context) {
    return Settings.canDrawOverlays(context);
  }

  /**
   * Builds the app grid only on the first call. Later calls just rebind the finish text, buttons
   * and touch listener and rebuild params, then show the overlay if the window is active.
   */
  public final void initOverlay(long startTime, long finishTime, String finish) {
    handler = new Handler();

    int[] buttons_layouts = {R.id.apps_1, R.id.apps_2, R.id.apps_3, R.id.apps_4};
    int[] buttons_name_layouts = {R.id.apps_1_name, R.id.apps_2_name, R.id.apps_3_name, R.id.apps_4_name};
    LayoutInflater mInflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);

    // The grid is filled only when the view is first created, so changes to the allowed list
    // appear only after overlayView is cleared.
    if (overlayView == null) {
      overlayView = mInflater.inflate(R.layout.service_phone_lock, null);
      allowedAppListLayout = overlayView.findViewById(R.id.ll_allowed_app_list);

      View v = mInflater.inflate(R.layout.allowed_apps_row, null);
      allowedApps = loadAllowedApps(PhoneLockDetectService.this);
      for (int idx = 0; idx < allowedApps.size(); ++idx) {
        // Four buttons fit in each row: a new row is inflated whenever idx is a multiple of 4. For
        // 6 apps, indexes 0 to 3 fill row one and 4 and 5 use slots 0 and 1 of row two.
        int cursor = idx % 4;
        if (cursor == 0) {
          v = mInflater.inflate(R.layout.allowed_apps_row, null);
          allowedAppListLayout.addView(v);
        }
        ImageButton btn = (ImageButton) v.findViewById(buttons_layouts[cursor]);
        TextView btn_name = (TextView) v.findViewById(buttons_name_layouts[cursor]);
        final String packageName = allowedApps.get(idx).packageName;
        String appName = allowedApps.get(idx).appName;
        // Names longer than 8 characters keep 7 and get "..": "Calculator" becomes "Calcula..".
        // Names of exactly 8 stay whole.
        if (appName.length() > 8) {
          appName = appName.substring(0, 7) + "..";
        }
        final String displayName = appName;
        btn_name.setText(displayName);
        btn_name.setVisibility(View.VISIBLE);

        Drawable icon;
        // A package missing on this device, or any other failure while loading its icon, falls
        // back to the focus_logo drawable.
        try {
          icon = getPackageManager().getApplicationIcon(packageName);
          if (icon != null) {
            btn.setBackground(icon);
          } else {
            btn.setBackground(
                getResources().getDrawable(DrawableIds.focus_logo));
          }
        } catch (PackageManager.NameNotFoundException e) {
          btn.setBackground(getResources().getDrawable(DrawableIds.focus_logo));
        } catch (Exception e) {
          btn.setBackground(getResources().getDrawable(DrawableIds.focus_logo));
        }
        btn.setVisibility(View.VISIBLE);
        btn.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            try {

              // This goes first because it needs the package's launch intent. With no launch
              // intent it throws NullPointerException, and the catch below shows the "cannot find"
              // toast instead.
              showRunAppNotification(packageName, displayName, finishTime);
              Intent intent =
                  getPackageManager().getLaunchIntentForPackage(packageName); //Open the selected app
              if (intent != null) {
                startActivity(intent);
              }
              // Removed after the launch so the chosen app is not covered. The checker treats it
              // as allowed and keeps the overlay hidden.
              hideOverlay(getApplicationContext());

            } catch (NullPointerException e) {
              Toast.makeText(
                  PhoneLockDetectService.this,
                  getResources().getString(StringIds.cannot_find_application),
                  Toast.LENGTH_SHORT)
                  .show();
            }
          }
        });
      }
    }

    this.czContainer = (LinearLayout) overlayView.findViewById(R.id.phone_lock_window);

    // Taps on the container background bring this app forward. See touchListener.
    this.czContainer.setOnTouchListener(touchListener);

    TextView finishTextView = (TextView) overlayView.findViewById(R.id.finish_text);
    finishTextView.setText(getResources().getString(StringIds.phone_lock_finish_at, finish));

    back = (ImageButton) overlayView.findViewById(R.id.phone_lock_back);
    emergency = (ImageButton) overlayView.findViewById(R.id.phone_lock_emergency);

    // Back and emergency both post the "emergency" notification for this app. Emergency also sets
    // the emergency flag and opens MainActivity directly.
    back.setOnClickListener(v -> onBackClick(finishTime, v));

    emergency.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Log.d("AccessibilityLockServic", "onClick: phone_lock_emergency");
        launchMainActivity(PhoneLockDetectService.this);
        showRunAppNotification("com.briletia.passiontimerscoped",
            getResources().getString(StringIds.emergency), finishTime);
        hideOverlay(getApplicationContext());
      }
    });

    // TYPE_SYSTEM_ALERT is not allowed for apps from API 26, so TYPE_APPLICATION_OVERLAY is used
    // there instead.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) { // Android API < 26
      params =
          new WindowManager.LayoutParams(
              WindowManager.LayoutParams.MATCH_PARENT,
              WindowManager.LayoutParams.MATCH_PARENT,
              WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
              WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
              PixelFormat.TRANSLUCENT);
    } else { // Android API >= 26
      // MATCH_PARENT in both directions covers the screen. FLAG_NOT_FOCUSABLE keeps key focus away
      // from the overlay while it still takes touches.
      params =
          new WindowManager.LayoutParams(
              WindowManager.LayoutParams.MATCH_PARENT,
              WindowManager.LayoutParams.MATCH_PARENT,
              WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
              WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
              PixelFormat.TRANSLUCENT);
    }
    params.x = 0;
    params.y = 0;

    // Same strict window check as the notification. Without overlay permission the system settings
    // page opens instead of adding the view.
    if (System.currentTimeMillis() < finishTime && System.currentTimeMillis() > startTime) {
      if (canDrawOverlays(this)) {
        refreshOverlay(this);
      } else {
        requestOverlayPermission(this);
      }
    }
  }

  /**
   * Returns true for every event, so the container consumes all touches and none reach views
   * behind it.
   */
  public View.OnTouchListener touchListener =
      new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
          switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
              touchDownX = event.getRawX();
              touchDownY = event.getRawY();
              break;

            case MotionEvent.ACTION_UP:
              int xDiff = (int) (event.getRawX() - touchDownX);
              int yDiff = (int) (event.getRawY() - touchDownY);

              // A tap counts only if the finger moved at most 5 pixels on each axis. A move of (3,
              // -4) launches the app, while (3, 6) is treated as a drag and ignored.
              if (Math.abs(xDiff) <= 5 && Math.abs(yDiff) <= 5) {
                launchOwnApp();
              }
          }
          return true;
        }
      };

  public final void onBackClick(long finishTime, View view) {
    Log.d("AccessibilityLockServic", "initBlockWindowService: phone lock back");
    showRunAppNotification(
        "com.briletia.passiontimerscoped", getResources().getString(StringIds.emergency), finishTime);
    launchOwnApp();

    // Removes the view from the window but keeps overlayView, so the checker can add it again on
    // its next tick.
    removeOverlayView(getApplicationContext());
  }

  public final void saveEmergencyIntent() {
    SharedPreferences pref =
        getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = pref.edit();
    editor.putBoolean("flutter.PHONE_LOCK_EMERGENCY_INTENT", true);
    editor.commit();
  }

  public final void showRunAppNotification(String packageName, String appName, long finishTime) {
    // If the window has already ended, the overlay is taken down, but the notification may still
    // be posted below.
    if (System.currentTimeMillis() > finishTime) {
      removeOverlayView(getApplicationContext());
    }

    // Returns early more than 5 seconds after lastActionTime. An overlay shown at t allows a
    // notification from a tap at t+3s but not at t+6s.
    if (System.currentTimeMillis() - lastActionTime >= 5000) { // 5 sec
      return;
    }

    Intent notificationIntent = getPackageManager().getLaunchIntentForPackage(packageName);
    // Request code 208 and the action are shared with showPhoneLockNotification's PendingIntent.
    notificationIntent.setAction("SELECT_NOTIFICATION");
    PendingIntent contentIntent = PendingIntent.getActivity(this, 208, notificationIntent,
        PendingIntent.FLAG_IMMUTABLE);

    final String titleString = getResources().getString(StringIds.would_you_open, appName);

    final String bodyString = getResources().getString(StringIds.would_you_open_description, appName);
    NotificationCompat.Builder notBuilder =
        new NotificationCompat.Builder(this, "PassionHeadUpNotification")
            .setSmallIcon(DrawableIds.ic_ok)
            .setContentTitle(titleString)
            .setContentText(bodyString)
            .setVibrate(new long[]{0L})
            .setLargeIcon(BitmapFactory.decodeResource(getResources(), DrawableIds.ic_stat_check))
            .setContentIntent(contentIntent)
            .setDefaults(5)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setAutoCancel(true)
            .setStyle(new NotificationCompat.BigTextStyle().bigText(""));
    android.util.Log.d("AccessibilityLockServic", "showRunAppNotification: " + appName);
    NotificationManagerCompat notManager = NotificationManagerCompat.from(this);
    // Id 607 is the id dismissOverlayNotification cancels once an allowed app is in front, so a
    // newer post replaces an older one.
    notManager.notify(607, notBuilder.build());
  }

  public void showPhoneLockNotification(String finish) {
    Intent notificationIntent = new Intent(this, MainActivity.class);
    notificationIntent.setAction("SELECT_NOTIFICATION");
    PendingIntent contentIntent = PendingIntent.getActivity(this, 208, notificationIntent,
        PendingIntent.FLAG_IMMUTABLE);

    final String titleString = getResources().getString(StringIds.phone_lock_finish_at, finish);

    final String bodyString = getResources().getString(StringIds.phone_lock);
    NotificationCompat.Builder notBuilder =
        new NotificationCompat.Builder(
                this, "PassionPhoneLockNotification")
            .setSmallIcon(DrawableIds.ic_ok)
            .setContentTitle(titleString)
            .setContentText(bodyString)
            .setVibrate(new long[]{0L})
            .setLargeIcon(BitmapFactory.decodeResource(getResources(), DrawableIds.ic_stat_check))
            .setContentIntent(contentIntent)
            .setDefaults(5)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setAutoCancel(true)
            .setWhen(System.currentTimeMillis())
            .setStyle(new NotificationCompat.BigTextStyle().bigText(""));
    try {
      // Makes this a foreground service with notification 1002, so the system is less likely to
      // kill the lock while it runs.
      startForeground(1002, notBuilder.build());
    } catch (NullPointerException e) {
      e.printStackTrace();
    }
  }

  public static void removeOverlayView(Context context) {
    // Exceptions are swallowed, for example when the view is not attached or overlayView is null,
    // so callers can use this whether or not the overlay is shown.
    try {
      ((WindowManager) context.getApplicationContext().getSystemService(WINDOW_SERVICE))
          .removeViewImmediate(overlayView);
    } catch (Exception e) {
    }
  }

  /** Returns the package used most recently within the last hour, or null if none. */
  public static List<String> queryLastUsedPackage(@NonNull Context context) {
    // Looks back one hour with daily buckets. The result is a list of at most one package name, or
    // null when the system returns no stats, for example without usage-access permission.
    long currentTime = System.currentTimeMillis();
    long LOOKING_INTERVAL = 1000 * 60 * 60;
    final UsageStatsManager usageStatsManager =
        (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
    final List<UsageStats> stats =
        usageStatsManager.queryUsageStats(
            UsageStatsManager.INTERVAL_DAILY,
            currentTime - LOOKING_INTERVAL,
            currentTime);

    List<String> ret = new ArrayList<>();

    if (stats == null || stats.isEmpty())
      return null;

    // Keyed by last-used time, so lastKey is the most recent app. Two apps with the same timestamp
    // collide, and the one seen later in stats wins.
    TreeMap<Long, UsageStats> runningApp = new TreeMap<>();
    for (UsageStats usageStats : stats) {
      runningApp.put(usageStats.getLastTimeUsed(), usageStats);
    }
    if(!runningApp.isEmpty()) {
      ret.add(runningApp.get(runningApp.lastKey()).getPackageName());
    }
    return ret;
  }

  /** LockCheckTask is a Task for front activity package check */
  public static class LockCheckTask extends TimerTask {

    /**
     * Start and finish of the lock window in epoch milliseconds. finishTime is reread from
     * preferences on every run so changes made elsewhere take effect.
     */
    public long startTime;
    public long finishTime;
    public Context context;
    public Map<String, Boolean> allowedPackages;
    /**
     * Remembers the most recent app that passed the checks. Later ticks accept it directly without
     * rerunning the keyword and list checks.
     */
    public String blockedApp = "";
    public String ownPackage;
    public String lastAllowedApp = "";

    public LockCheckTask(Context context, String ownPackage, long startTime, long finishTime) {
      this.context = context;
      this.startTime = startTime;
      this.finishTime = finishTime;
      this.ownPackage = ownPackage;
      // PackageFilter.cache gets its own freshly parsed map, separate from the allowedPackages
      // instance kept on the task.
      PackageFilter.cache = loadAllowedPackages(context);

      allowedPackages = loadAllowedPackages(context);
    }

    public boolean canDrawOverlays() {
      return Settings.canDrawOverlays(context);
    }

    public final Map<String, Boolean> loadAllowedPackages(Context context) {
      SharedPreferences prefs =
          context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
      // Expects a JSON array of objects with a packageName string. If parsing fails, the entries
      // read before the bad element are kept and the rest are dropped.
      String json = prefs.getString("flutter.userAllowedApps", null);
      Map<String, Boolean> list = new HashMap<>();
      if (json != null) {
        try {
          JSONArray array = new JSONArray(json);
          for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.getJSONObject(i);
            list.put(obj.getString("packageName"), true);
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
      return list;
    }

    public void launchOwnApp() {
      String OWN_PACKAGE = "com.briletia.passiontimerscoped";
      Intent mAppIntent = context.getPackageManager().getLaunchIntentForPackage(OWN_PACKAGE);
      if (mAppIntent != null) {
        mAppIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(mAppIntent);
      }
    }

    public void requestOverlayPermission() {
      Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
          Uri.parse("package:" + context.getPackageName()));
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
    }

    /** showOverlayIfNeeded shows overlay if not shown */
    public final void showOverlayIfNeeded() {
      // A null parent means the view is not attached to any window. This avoids re-adding it on
      // every 200 ms tick while it is already shown.
      if (getOverlayView().getParent() == null) {
        // Resets the shared 5-second window, so a tap on an app button soon after the overlay
        // appears can post the run notification.
        lastActionTime = System.currentTimeMillis();
        if (canDrawOverlays()) {
          showOverlay(context);
        } else {
          requestOverlayPermission();
        }
      }
    }

    /** dismissOverlayNotification hides overlay and notification */
    public final void dismissOverlayNotification() {
      // Runs on the main looper through run's post. It removes the overlay and any pending run-app
      // notification 607.
      hideOverlay(context.getApplicationContext());
      NotificationManagerCompat notManager = NotificationManagerCompat.from(context);
      notManager.cancel(607);
    }

    public final void removeOverlay() {
      hideOverlay(context.getApplicationContext());
    }

    /** stopMonitoring cancels service and task */
    public void stopMonitoring() {
      // Stopping the service triggers onDestroy, which cancels the Timer and removes the overlay.
      // The extra post and cancel also end this task if onDestroy has not run yet.
      Intent mIntent = new Intent(context, PhoneLockDetectService.class);
      this.context.stopService(mIntent);
      new Handler(Looper.getMainLooper()).post(this::removeOverlay);
      this.cancel();
    }

    public void refreshFinishTime() {
      SharedPreferences sharedPref =
          context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
      // A missing key gives 0, which run treats as an expired window and answers with
      // stopMonitoring.
      this.finishTime = sharedPref.getLong("flutter.PHONE_LOCK_FINISH_AT", 0L);
    }

    @Override
    public void run() {
      boolean approve = false;
      // Null (no usage stats) becomes an empty list, so nothing is approved or blocked on that
      // tick and only the expiry check runs.
      List<String> packages = queryLastUsedPackage(context);
      if (packages == null) {
        packages = new ArrayList<>();
      }

      if (packages.contains("com.google.android.packageinstaller")) {
        // Package installer is in front: bring own app back
        launchOwnApp();
      } else {
        Log.d("UsagePhoneLockDetect", "run: " + packages);
        if (packages.size() != 0) {
          // This app itself, or the app last approved, passes at once.
          approve = packages.contains(this.ownPackage)
                    || packages.contains("com.briletia.passiontimerscoped")
                    || packages.contains(lastAllowedApp);
          if (!approve) {
            for (int i = 0; i < packages.size(); ++i) {
              String packageName = packages.get(i);
              // Substring match on the package name, so any package containing one of these words
              // passes, for example "com.example.pdfreader" through "pdf".
              if (packageName.contains("player")
                  || packageName.contains("audio")
                  || packageName.contains("video")
                  || packageName.contains("viewer")
                  || packageName.contains("drive")
                  || packageName.contains("file")
                  || packageName.contains("office")
                  || packageName.contains("docs")
                  || packageName.contains("powerpoint")
                  || packageName.contains("reader")
                  || packageName.contains("pdf")
                  || packageName.contains("documentsui")
                  || packageName.contains("systemui")
                  || packageName.contains("launcher")
                  || packageName.contains("inputmethod")
                  || packageName.contains("vending")
                  || packageName.contains("authfw")
                  || packageName.contains("hancom")
                  || packageName.contains("system")
                  || packageName.contains("messaging")
                  || packageName.contains("settings")
                  || packageName.contains("com.samsung.android")
                  || packageName.contains("permission")
              ) {
                approve = true;
                lastAllowedApp = packages.get(i);
              } else if (PackageFilter.hasPackage(this.allowedPackages, packageName)) {
                approve = true;
                lastAllowedApp = packages.get(i);
              } else {
                blockedApp = packageName;
              }
            }
          }

          if (!approve) {
            // The finish time is reread before any decision. An expired window stops monitoring
            // instead of showing the overlay again.
            refreshFinishTime();
            if (this.finishTime < System.currentTimeMillis()) {
              stopMonitoring();
            } else if (System.currentTimeMillis() > this.startTime) {
              new Handler(Looper.getMainLooper()).post(this::showOverlayIfNeeded);
            }
          } else {
            new Handler(Looper.getMainLooper()).post(this::dismissOverlayNotification);
          }
        }
      }

      // Runs on every tick, including the package-installer branch and empty results, so the task
      // always ends once the window is over.
      refreshFinishTime();
      if (this.finishTime < System.currentTimeMillis()) {
        stopMonitoring();
      }
    }
  }

  public static void showOverlay(Context context) {
    refreshOverlay(context);
  }

  public static void hideOverlay(Context context) {
    removeOverlayView(context);
  }

  /**
   * Removes first and then adds the view if it is not shown. After a removal isShown is false, so
   * the view is added again with the current params.
   */
  public static void refreshOverlay(Context context) {
    try {
      ((WindowManager) context.getApplicationContext().getSystemService(WINDOW_SERVICE))
          .removeViewImmediate(getOverlayView());
    } catch (Exception ignored) {

    }
    if (!getOverlayView().isShown()) {
      ((WindowManager) context.getApplicationContext().getSystemService(WINDOW_SERVICE))
          .addView(getOverlayView(), params);
    }
  }

  public static View getOverlayView() {
    return overlayView;
  }

  /**
   * One entry of the overlay's app grid: its label and the package that its button launches.
   */
  public class AllowedApp {
    public String appName;
    public String packageName;

    public AllowedApp(String appName, String packageName) {
      this.appName = appName;
      this.packageName = packageName;
    }
  }

  public final List<AllowedApp> loadAllowedApps(Context context) {
    SharedPreferences prefs =
        context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
    // Same JSON as the task's loadAllowedPackages, but each object also needs appName. An object
    // missing either key stops parsing at that point, and earlier entries are kept.
    String json = prefs.getString("flutter.userAllowedApps", null);
    List<AllowedApp> list = new ArrayList<>();
    if (json != null) {
      try {
        JSONArray array = new JSONArray(json);
        for (int i = 0; i < array.length(); i++) {
          JSONObject obj = array.getJSONObject(i);
          list.add(new AllowedApp(obj.getString("appName"), obj.getString("packageName")));
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    return list;
  }
}
