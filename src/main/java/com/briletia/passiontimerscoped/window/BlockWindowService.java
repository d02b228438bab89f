/*
 * Runs the focus-session overlay: a started service that covers the screen with a window showing
 * the remaining time, an optional white-noise control, a return-button toggle and a grid of
 * user-allowed apps read from shared preferences. Tapping an allowed app launches it and starts a
 * ForegroundAppChecker on the static blockTimer, which polls usage events every 400 ms. If
 * anything other than that app, this app or an exempt package comes to the front, it returns to
 * this app, tears the service down and shows a dialog. The static overlayView, overlayParams and
 * blockTimer are shared by the instance methods and the static showOverlay/isOverlayShown, so at
 * most one overlay and one checker are tracked at a time.
 */
package com.briletia.passiontimerscoped.window;

import android.app.AppOpsManager;
import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.briletia.passiontimerscoped.MainActivity;
import com.briletia.passiontimerscoped.R;
import com.safedk.android.utils.Logger;

import droom.daro.a.quickbutton.QuickButtonPlugin;
import droom.daro.a.quickbutton.ViewHelper;
import droom.daro.adapter.hardmode.HardModeStore;
import droom.daro.appicon.ColorIds;
import droom.daro.appicon.DrawableIds;
import droom.daro.appicon.PackageFilter;
import droom.daro.appicon.StringIds;
import droom.daro.appicon.StyleIds;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BlockWindowService extends Service {
    /**
     * Also used by ForegroundAppChecker to build its own log tag.
     */
    public static final String TAG = BlockWindowService.class.getSimpleName();
    /**
     * Set only in onDestroy; nothing in this class reads it back.
     */
    public boolean destroyed = false;
    /**
     * Static so showOverlay, a static method, can cancel it; null when no checker is scheduled.
     */
    public static Timer blockTimer;
    /**
     * Static and swapped for null by removeOverlayView; the icon-loading callbacks compare against
     * it to drop results meant for an overlay that has since been removed.
     */
    public static View overlayView;
    public static WindowManager.LayoutParams overlayParams;

    /**
     * Loads app icons off the main thread and posts each result through mainHandler; closed and
     * set to null when the overlay is removed.
     */
    public AsyncImageLoader<Drawable> iconLoader;
    public Handler mainHandler;

    public LinearLayout windowLayout;
    public TextView remainingTimeView;
    /**
     * Session length in milliseconds, as formatTime reads it; 0 when the service is restarted
     * without an intent.
     */
    public long totalTime = 0;
    public boolean returnOn = false;
    /**
     * Assigned only when the usage monitor reports a restart.
     */
    public int sessionCount;

    public TextView whiteNoiseTitleView;
    public LinearLayout whiteNoiseLayout;
    public String whiteNoiseTitle = "";
    public ImageView whiteNoisePauseButton;
    public boolean whiteNoisePlaying = false;

    public CheckBox quickButtonBox;
    public TextView returnButtonText;
    public LinearLayout showReturnButtonLayout;

    public Button backButton;

    public AppUsageMonitor usageMonitor;
    /**
     * Reset on each start command and again whenever the usage monitor restarts.
     */
    public long startTimeMillis = 0;

    /**
     * Raw screen coordinates of the last ACTION_DOWN, kept so ACTION_UP can measure how far the
     * finger moved.
     */
    public float touchDownX;
    public float touchDownY;

    /**
     * Treats a press as a tap only when the finger moves at most 5 px on both axes; for example,
     * down at (100,200) and up at (104,197) opens the main activity, while up at (110,200) is a
     * drag and does nothing. Returning true consumes every event.
     */
    public View.OnTouchListener dragListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()){

                case MotionEvent.ACTION_DOWN:
                {
                    touchDownX = event.getRawX();
                    touchDownY = event.getRawY();
                    break;
                }
                case MotionEvent.ACTION_UP:
                {
                    int diffX = (int)(event.getRawX() - touchDownX);
                    int diffY = (int)(event.getRawY() - touchDownY);
                    if (Math.abs(diffX) > 5 || Math.abs(diffY) > 5) {
                        break;
                    }
                    onDragTapped();
                    break;
                }
                default:
                    break;
            }
            return true;
        }
    };

    private void onDragTapped() {
        openMainActivity();
    }

    /**
     * Static wrapper used from the anonymous click listener to reach the instance method on a
     * given service.
     */
    private static void removeOverlayFrom(BlockWindowService blockWindowService, Context applicationContext) {
        blockWindowService.removeOverlayView(applicationContext);
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * One saved allowed-app entry: the name shown under its grid button and the package used to
     * load its icon and launch it.
     */
    public class AllowedApp {
        public String appName;
        public String packageName;
        public AllowedApp(String appName, String packageName) {
            this.appName = appName;
            this.packageName = packageName;
        }
    }

    /**
     * Polling task bound to one launched app. The Timer reuses a single instance on every tick, so
     * blockedPackage and systemPackage carry over from one run to the next.
     */
    public class ForegroundAppChecker extends TimerTask {
        public static final String TAG = BlockWindowService.TAG + "$" + "e";
        public Context context;
        public String targetPackage;
        public Map<String, Boolean> allowedPackages;

        public String blockedPackage = "";
        public String systemPackage = "";

        /**
         * The allow-list is read once, here, so changes saved while this checker runs are not seen
         * until a new checker is made.
         */
        public ForegroundAppChecker(Context context, String packageName) {
            this.context = context;
            this.targetPackage = packageName;
            allowedPackages = loadAllowedPackages(context);
        }

        /**
         * Brings this app's own launch activity to the front. It is called before the blocking
         * dialog so the dialog appears over this app rather than over the forbidden one.
         */
        public final void backToApp(Context context){
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("com.briletia.passiontimerscoped");
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            Log.d(TAG, "backToApp: >>>???");
            safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(context, launchIntent);
        }

        /**
         * Parses the same JSON array that loadAllowedApps reads, keeping only each packageName as
         * a map key. A null preference gives an empty map; on a parse error the entries read
         * before the bad element are kept.
         */
        public final Map<String, Boolean> loadAllowedPackages(Context context) {
            SharedPreferences sp = context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
            String savedAppsJson = sp.getString("flutter.userAllowedApps", null);
            Map<String, Boolean> tmpallowedPackages = new HashMap<>();

            if(savedAppsJson != null) {
                try {
                    JSONArray jsonArray = new JSONArray(savedAppsJson);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject appJson = jsonArray.getJSONObject(i);
                        tmpallowedPackages.put(appJson.getString("packageName"), true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return tmpallowedPackages;
        }

        /**
         * Returns the label followed by the package in parentheses; for example "Notes" with
         * package com.x.notes gives "Notes(com.x.notes)". An uninstalled package gives "unknown
         * (pkg)(pkg)".
         */
        public final String getAppLabel(Context context, String pkg) {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo ai = null;
            try {
                ai = packageManager.getApplicationInfo(pkg, 0);
            } catch (PackageManager.NameNotFoundException ignored) {
            }
            return ((ai != null ? packageManager.getApplicationLabel(ai).toString() :
                    "unknown (" + pkg + ")")) + "(" + pkg + ")";
        }

        @NonNull
        public List<String> queryForegroundPackages(@NonNull Context context) {
            UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);

            long endTime = System.currentTimeMillis();
            long beginTime = endTime - 3000;

            List<String> tmpForegroundPackage = new ArrayList<>();

            LongSparseArray<Boolean> systemBgMap = new LongSparseArray<>();

            UsageEvents usageEvents = usm.queryEvents(beginTime, endTime);
            // One Event object is reused and refilled by every getNextEvent call.
            UsageEvents.Event nextEvent = new UsageEvents.Event();

            boolean hasEvent = usageEvents.getNextEvent(nextEvent);

            while(hasEvent) {

                if(isForegroundEvent(nextEvent)) {
                    ActivityInfo activityInfo = null;
                    ComponentName componentName = new ComponentName(nextEvent.getPackageName().toString(), nextEvent.getClassName().toString());
                    try {
                        activityInfo = context.getPackageManager().getActivityInfo(componentName, 0);
                    } catch (PackageManager.NameNotFoundException e) {
                        Log.d(TAG, "activityInfo: null");
                    }
                    if(activityInfo != null) {
                        tmpForegroundPackage.add(nextEvent.getPackageName());
                    }
                }
                hasEvent = usageEvents.getNextEvent(nextEvent);
            }
            return tmpForegroundPackage;
        }

        public final boolean isForegroundEvent(UsageEvents.Event event) {
            if (event == null) return false;
            // Only MOVE_TO_FOREGROUND counts; pauses and every other event type are ignored.
            return event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND;
        }


        /**
         * Runs on the main thread, posted from run. It first brings this app forward and stops
         * blocking, which also stops the service. The first BadTokenException retries the same
         * dialog once, a second one falls back to a long toast, and any other exception also ends
         * in the toast.
         */
        public final void showBlockedDialog() {
            backToApp(context);
            stopBlocking();
            try {
                AlertDialog.Builder dlg
                        = new AlertDialog.Builder(context, StyleIds.NoBorderAlertDialogStyle);
                dlg.setTitle(context.getResources().getString(StringIds.fuck_off))
                        .setMessage((String) getAppLabel(context, blockedPackage) + context.getResources().getString(StringIds.is_banned));
                dlg.setPositiveButton(context.getResources().getString(StringIds.ok), null);
                AlertDialog alertDialog = dlg.create();
                alertDialog.show();

                Log.d(TAG, "run: 금지앱 다이얼로그 표시 " + blockedPackage);
            }
            catch (WindowManager.BadTokenException e1) {
                try{
                    AlertDialog.Builder dlg
                            = new AlertDialog.Builder(context, StyleIds.NoBorderAlertDialogStyle);
                    dlg.setTitle(context.getResources().getString(StringIds.fuck_off))
                            .setMessage((String) getAppLabel(context, blockedPackage) + context.getResources().getString(StringIds.is_banned));
                    dlg.setPositiveButton(context.getResources().getString(StringIds.ok), null);
                    AlertDialog alertDialog = dlg.create();
                    alertDialog.show();
                    Log.d(TAG, "run: 금지앱 다이얼로그 표시(보조) " + blockedPackage);
                }
                catch (WindowManager.BadTokenException e2){
                    Toast.makeText(context, getAppLabel(context, blockedPackage) + context.getResources().getString(StringIds.is_banned), Toast.LENGTH_LONG).show();
                    Log.d(TAG, "run: 금지앱 토스트 표시 " + blockedPackage);
                }
            } catch (Exception e){
                e.printStackTrace();
                Toast.makeText(context, getAppLabel(context, blockedPackage) + context.getResources().getString(StringIds.is_banned), Toast.LENGTH_LONG).show();
                Log.d(TAG, "run: 금지앱 예외 표시 " + blockedPackage);
            }

        }

        @Override
        public void run() {
            // Decides whether the current foreground is allowed. Passing cases: the launched
            // target or this app is present, or the package remembered in systemPackage from an
            // earlier tick is present. Otherwise each package is checked by substring rules and
            // the saved allow-list.
            List<String> foregroundPackage = queryForegroundPackages(context);

            Log.d(TAG, "run: " + foregroundPackage);
            // An empty event window, for example when nothing changed in the last 3 s, leaves
            // everything as it is.
            if(foregroundPackage.size() != 0){
                boolean allowed = false;
                if (foregroundPackage.contains(targetPackage) || foregroundPackage.contains("com.briletia.passiontimerscoped")){
                    allowed = true;
                    Log.d(TAG, "run: 사용중인 앱 " + targetPackage);
                }
                else if (foregroundPackage.contains(systemPackage)){
                    allowed = true;
                    Log.d(TAG, "run: 허용앱 또는 시스템앱 " + systemPackage);
                }
                else {
                    // Any single exempt package in the list makes the whole tick allowed, even if
                    // another entry was marked as blocked. The exempt package is stored in
                    // systemPackage, so later ticks that still show it pass early.
                    for (int i = 0; i < foregroundPackage.size(); i++) {
                        String pkg = foregroundPackage.get(i);
                        if (!(
                                pkg.equals("android") ||
                                        pkg.contains("player") ||
                                        pkg.contains("audio") ||
                                        pkg.contains("video") ||
                                        pkg.contains("viewer") ||
                                        pkg.contains("drive") ||
                                        pkg.contains("file") ||
                                        pkg.contains("office") ||
                                        pkg.contains("docs") ||
                                        pkg.contains("powerpoint") ||
                                        pkg.contains("reader") ||
                                        pkg.contains("pdf") ||
                                        pkg.contains("documentsui") ||
                                        pkg.contains("packageinstaller") ||
                                        pkg.contains("systemui") ||
                                        pkg.contains("launcher") ||
                                        pkg.contains("inputmethod") ||
                                        pkg.contains("vending") ||
                                        pkg.contains("authfw") ||
                                        pkg.contains("hancom") ||
                                        pkg.contains("system") ||
                                        pkg.contains("messaging") ||
                                        pkg.contains("settings") ||
                                        pkg.contains("com.samsung.android") ||
                                        pkg.contains("permission") || //퍼미션스 컨트롤러 허용
                                        PackageFilter.hasPackage(allowedPackages, pkg))
                        ) {
                            // A non-exempt package with no launcher intent, such as a background
                            // component, is treated like a system app and allowed. Only launchable
                            // packages become blockedPackage.
                            boolean noIntent = context.getPackageManager().getLaunchIntentForPackage(pkg) == null;
                            if (!noIntent) {
                                blockedPackage = pkg;
                                Log.d(TAG, "run: 금지앱 " + blockedPackage);
                            } else {
                                systemPackage = foregroundPackage.get(i);
                                allowed = true;
                                Log.d(TAG, "run: 시스템앱 ? noIntent :" + noIntent);
                            }
                        } else {
                            systemPackage = foregroundPackage.get(i);
                            allowed = true;
                            Log.d(TAG, "run: 허용앱 " + pkg);
                        }
                    }
                }

                // The dialog touches views, so it is posted to the main looper instead of running
                // on the Timer thread.
                if(!allowed) {
                    Handler h = new Handler(Looper.getMainLooper());
                    h.post(() -> showBlockedDialog());
                }

            }

        }

        /**
         * Logs the call, then starts the activity; a null intent is ignored instead of throwing.
         */
        public static void safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(Context context, Intent intent) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
            if (intent == null) {return;}
            context.startActivity(intent);
        }

    }

    public BlockWindowService() {
    }

    /**
     * Returns null, so the service cannot be bound; it is driven only through start commands.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        initViews();
    }

    @Override
    public void onDestroy() {

        // The usage monitor is stopped before stopBlocking so it does not report into a service
        // that is tearing down.
        destroyed = true;
        if(usageMonitor != null) {
            usageMonitor.stop();
        }
        stopBlocking();
        super.onDestroy();
    }

    /**
     * Cancels and clears the checker, removes the overlay and ends the service. Clearing
     * blockTimer lets a later tap schedule a fresh one.
     */
    public void stopBlocking() {
        if(blockTimer != null) {
            blockTimer.cancel();
            blockTimer = null;
        }
        removeOverlayView(getApplicationContext());
        stopForeground(true);
        stopSelf();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // If the main screen is already showing, no overlay is needed, so the service stops
        // straight away.
        if ( MainActivity.isResumed){
            stopBlocking();
            return START_NOT_STICKY;
        }
        startTimeMillis = System.currentTimeMillis();
        if ( intent != null ) {
            totalTime = Long.parseLong(intent.getStringExtra("total_time"));
            returnOn = intent.getBooleanExtra("return_on", false);
            whiteNoiseTitle = intent.getStringExtra("white_noise_title");
        }
        else{
            totalTime = 0;
        }
        remainingTimeView.setText(formatTime(totalTime));

        if(whiteNoiseTitle.isEmpty()){
            whiteNoiseLayout.setVisibility(View.GONE);
            whiteNoisePlaying = false;
        }
        else{
            whiteNoiseLayout.setVisibility(View.VISIBLE);
            whiteNoiseTitleView.setText(whiteNoiseTitle);
            // Pause button and whole row share the same toggle behaviour.
            whiteNoisePauseButton.setOnClickListener(this::onWhiteNoisePauseClick);
            whiteNoiseLayout.setOnClickListener(this::onWhiteNoiseLayoutClick);

            whiteNoisePlaying = true;
        }
        if(returnOn) {
            returnButtonText.setTextColor(getResources().getColor(ColorIds.highlight));
        }
        else {
            returnButtonText.setTextColor(getResources().getColor(ColorIds.black));
        }
        quickButtonBox.setChecked(returnOn);
        // Set after setChecked so that setting the initial state does not write the preference.
        quickButtonBox.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            onQuickButtonChanged(compoundButton, isChecked);
        });
        showReturnButtonLayout.setOnClickListener(this::onReturnButtonClick);

        return START_NOT_STICKY;
    }

    /**
     * Only MODE_ALLOWED counts; MODE_DEFAULT and any other mode report no permission, which hides
     * the allowed-app grid.
     */
    public boolean hasUsageStatsPermission() {
        AppOpsManager appOps = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
        int mode;

        mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), getPackageName());

        return mode == AppOpsManager.MODE_ALLOWED;
    }
    /**
     * Reads the user's allowed apps from the preference file shared with the Flutter side, keeping
     * name and package for each entry in stored order. A null value gives an empty list; on a
     * parse error the entries read before the bad element are kept.
     */
    public final List<AllowedApp> loadAllowedApps(Context context) {
        SharedPreferences sp = context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
        String savedAppsJson = sp.getString("flutter.userAllowedApps", null);

        List<AllowedApp> tmpAllowedApps = new ArrayList<>();
        if (savedAppsJson != null) {
            try {
                JSONArray jsonArray = new JSONArray(savedAppsJson);


                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject appJson = jsonArray.getJSONObject(i);

                    tmpAllowedApps.add(new AllowedApp(appJson.getString("appName"), appJson.getString("packageName")));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return tmpAllowedApps;
    }

    /**
     * Reordering brings the existing task's activity forward instead of creating another. If no
     * launch intent is found, the wrapper makes the call do nothing.
     */
    public final void openMainActivity() {
        Intent i = getPackageManager().getLaunchIntentForPackage("com.briletia.passiontimerscoped");
        if (i != null) {
            i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        }
        safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(this, i);
    }

    /**
     * Builds the overlay and all of its handlers. The allowed-app grid is filled only when usage
     * access is granted, because the checker started by a tap needs UsageStatsManager; without it
     * a guide is shown in its place. Ends by attaching the overlay and starting the usage monitor.
     */
    public final void initViews() {
        mainHandler = new Handler(Looper.getMainLooper());
        PackageManager packageManager = getApplicationContext().getPackageManager();
        // Icons come from PackageManager.getApplicationIcon, and results are handed back through
        // the main handler so they can be set on views.
        iconLoader = new AsyncImageLoader<>(packageManager::getApplicationIcon, mainHandler::post);

        final LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        overlayView = layoutInflater.inflate(R.layout.service_window, null);
        ViewHelper.applyWindowInsetsPadding(overlayView);

        windowLayout = overlayView.findViewById(R.id.ll_window);
        remainingTimeView = overlayView.findViewById(R.id.tv_remainingTime);

        whiteNoiseTitleView = overlayView.findViewById(R.id.tv_white_noise_title);
        whiteNoiseLayout = overlayView.findViewById(R.id.ll_white_noise);
        whiteNoisePauseButton = overlayView.findViewById(R.id.ib_white_noise_pause);

        quickButtonBox = overlayView.findViewById(R.id.cb_return_button);
        returnButtonText = overlayView.findViewById(R.id.tv_return_button);
        showReturnButtonLayout = overlayView.findViewById(R.id.ll_show_return_button);

        backButton = overlayView.findViewById(R.id.btn_back);
        backButton.setOnClickListener(this::onBackClick);

        boolean havePermission = hasUsageStatsPermission();
        LinearLayout escapeAllowedAppList = (LinearLayout) overlayView.findViewById(R.id.ll_escape_allowed_app_list);
        LinearLayout escapeAllowedGuide = (LinearLayout) overlayView.findViewById(R.id.ll_escape_allowed_guide);
        Log.d(TAG, "initBlockWindowService: have permission? " + havePermission);
        if (havePermission) {
            escapeAllowedGuide.setVisibility(View.GONE);
            escapeAllowedAppList.setVisibility(View.VISIBLE);
            int[] app_ids = {R.id.apps_1, R.id.apps_2, R.id.apps_3, R.id.apps_4};
            int[] app_id_names = {R.id.apps_1_name, R.id.apps_2_name, R.id.apps_3_name, R.id.apps_4_name};
            View applistrow = layoutInflater.inflate(R.layout.allowed_apps_row, null);

            List<AllowedApp> allowedApps = loadAllowedApps(BlockWindowService.this);

            // With an empty list a message is shown, and its text depends on whether a hard mode
            // is active.
            if (allowedApps.isEmpty()) {
                View hardModePromotion = (View) overlayView.findViewById(R.id.sw_allowed_empty);
                hardModePromotion.setVisibility(View.VISIBLE);
                TextView message = overlayView.findViewById(R.id.sw_allowed_empty_msg);
                message.setText((HardModeStore.hasActiveHardMode(BlockWindowService.this)) ? StringIds.none_of_allowed_apps_with_hard_mode : StringIds.none_of_allowed_apps_without_hard_mode);
            }

            // Apps fill rows of four: the index modulo 4 picks the slot, and slot 0 inflates and
            // adds a new row. For example 6 apps give two rows, the second with slots 0 and 1
            // filled.
            for (int i = 0; i < allowedApps.size(); i++) {
                final int idxInRow = i % 4;
                if (idxInRow == 0) {
                    applistrow = layoutInflater.inflate(R.layout.allowed_apps_row, null);
                    escapeAllowedAppList.addView(applistrow);
                }
                ImageButton appButton = applistrow.findViewById(app_ids[idxInRow]);
                TextView appText = applistrow.findViewById(app_id_names[idxInRow]);

                final String packageName = allowedApps.get(i).packageName;
                final String app_name = allowedApps.get(i).appName;
                String escapeAppsName;
                // Names longer than 8 characters keep their first 7 plus "..", so "Calculator"
                // shows as "Calcula..".
                if (app_name.length() > 8)
                    escapeAppsName = app_name.substring(0, 7) + "..";
                else
                    escapeAppsName = app_name;
                appText.setText(escapeAppsName);
                appText.setVisibility(View.VISIBLE);


                appButton.setBackgroundResource(DrawableIds.border_square_20x20);
                // Weak references let the overlay and button be collected if the icon arrives
                // late. The identity check against the static field skips icons meant for an
                // overlay that was removed or replaced.
                final WeakReference<View> overlayView_ref = new WeakReference<>(overlayView);
                final WeakReference<ImageButton> btn_ref = new WeakReference<>(appButton);
                iconLoader.loadAsync(packageName, (icon_drawable) -> {
                    final ImageButton btn = btn_ref.get();
                    final View overlayView2 = overlayView_ref.get();
                    if (overlayView2 != null && BlockWindowService.overlayView == overlayView2 && btn != null) {
                        if (icon_drawable != null)
                            btn.setBackground(icon_drawable);
                    }
                });

                appButton.setVisibility(View.VISIBLE);
                appButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Permission is checked again at tap time, because it can be revoked while
                        // the overlay is up.
                        if (hasUsageStatsPermission()) {
                            try {

                                // The checker starts immediately and then runs every 400 ms,
                                // before the app is launched, so the switch away from the overlay
                                // is already watched.
                                blockTimer = new Timer();
                                blockTimer.schedule(new ForegroundAppChecker(BlockWindowService.this, packageName), 0, 400);

                                Intent launchIntent = getPackageManager().getLaunchIntentForPackage(packageName);
                                // With no launch intent the package is treated as uninstalled: the
                                // new timer is cancelled and only a toast is shown.
                                if (launchIntent == null) {
                                    blockTimer.cancel();
                                    blockTimer = null;
                                    Toast.makeText(BlockWindowService.this, getResources().getString(StringIds.not_uninstalled), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(BlockWindowService.this, launchIntent);  //허용앱 실행

                                QuickButtonPlugin.channel.invokeMethod("startAOSApp", true);  //플러터 알림

                                // The floating return button service is started only when the
                                // overlay's checkbox is ticked.
                                if (quickButtonBox.isChecked()) {
                                    Intent serviceIntent = new Intent(BlockWindowService.this, QuickButtonService.class);
                                    startService(serviceIntent);
                                }


                                // Removing the overlay also closes iconLoader, so icon loads still
                                // pending for other buttons are abandoned.
                                removeOverlayFrom(BlockWindowService.this,BlockWindowService.this);
                            } catch (NullPointerException ne) {
                                Toast.makeText(BlockWindowService.this, getResources().getString(StringIds.not_uninstalled), Toast.LENGTH_SHORT).show();
                            } catch (SecurityException se) {
                                Toast.makeText(BlockWindowService.this, "권한이 없습니다." + " 열품타 홈" + "1 -> 허용앱 설정에서 권한을 켜주세요.", Toast.LENGTH_SHORT).show();
                                Log.e(BlockWindowService.getTag(), "SecurityException: " + se.getMessage());
                            }

                        } else {
                            Toast.makeText(BlockWindowService.this, "권한이 없습니다." + " 열품타 홈" + "2 -> 허용앱 설정에서 권한을 켜주세요.", Toast.LENGTH_SHORT).show();
                        }

                    }
                    // Same null-tolerant start wrapper, scoped to this listener.
                    public static void safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(Context context, Intent intent) {
                        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
                        if (intent == null) {return;}
                        context.startActivity(intent);
                    }
                });
            }
        } else {
            escapeAllowedAppList.setVisibility(View.GONE);
            escapeAllowedGuide.setVisibility(View.VISIBLE);
        }

        // Before Android O a full-screen, non-focusable TYPE_SYSTEM_ALERT window is used; from O
        // on the parameters come from ViewHelper.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            overlayParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
        }
        else {
            overlayParams = ViewHelper.createOverlayParams(BlockWindowService.this);
        }

        overlayParams.x = 0;
        overlayParams.y = 0;

        ViewHelper.applyLayoutStyles(overlayView);

        // The overlay is not attached while the main screen is visible; the usage monitor is
        // started either way.
        if ( !MainActivity.isResumed){
            showOverlay(BlockWindowService.this);
        }
        startUsageMonitor();

        backButton.setVisibility(View.VISIBLE);

        remainingTimeView.setText(formatTime(totalTime));
    }

    /**
     * When the main screen is visible this ends blocking; otherwise it tells the Flutter side to
     * switch to the allowed tab and brings the main activity forward.
     */
    public final void onBackClick(View view)
    {
        System.out.println("BlockWindowService.btn_back");
        if ( MainActivity.isResumed){
            stopBlocking();
        }
        else {
            QuickButtonPlugin.channel.invokeMethod("allowedTab", true);
            openMainActivity();
        }
    }


    /**
     * Flips whiteNoisePlaying, sets the matching icon and tells the Flutter side to start or stop
     * the sound.
     */
    public final void onWhiteNoisePauseClick(View v)
    {
        this.whiteNoisePlaying = !this.whiteNoisePlaying;
        if ( this.whiteNoisePlaying){
            whiteNoisePauseButton.setImageResource(DrawableIds.ic_play2);
            QuickButtonPlugin.channel.invokeMethod("startWhiteNoise", true);
        }
        else {
            whiteNoisePauseButton.setImageResource(DrawableIds.ic_pause2);
            QuickButtonPlugin.channel.invokeMethod("stopWhiteNoise", true);
        }
    }

    /**
     * Same toggle as the pause button, for taps anywhere on the row.
     */
    public final void onWhiteNoiseLayoutClick(View v)
    {
        this.whiteNoisePlaying = !this.whiteNoisePlaying;
        if ( this.whiteNoisePlaying){
            whiteNoisePauseButton.setImageResource(DrawableIds.ic_play2);
            QuickButtonPlugin.channel.invokeMethod("startWhiteNoise", true);
        }
        else {
            whiteNoisePauseButton.setImageResource(DrawableIds.ic_pause2);
            QuickButtonPlugin.channel.invokeMethod("stopWhiteNoise", true);
        }
    }

    /**
     * Stores the checkbox state under "flutter.quickButton" so the Flutter side can read it, and
     * colours the label to match.
     */
    public final void onQuickButtonChanged(CompoundButton buttonView, boolean isChecked)
    {
        SharedPreferences sp = getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("flutter.quickButton",isChecked);
        editor.apply();
        if ( isChecked) {
            returnButtonText.setTextColor(getResources().getColor(ColorIds.highlight));
        }
        else {
            returnButtonText.setTextColor(getResources().getColor(ColorIds.black));
        }

    }

    /**
     * setChecked also fires the checked-change listener set in onStartCommand, so the same key and
     * colour are written there too; this method then writes them again from the new state.
     */
    public final void onReturnButtonClick(View v) {
        SharedPreferences sp = getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        quickButtonBox.setChecked(!quickButtonBox.isChecked());
        editor.putBoolean("flutter.quickButton",quickButtonBox.isChecked());
        editor.apply();
        if ( quickButtonBox.isChecked()) {
            returnButtonText.setTextColor(getResources().getColor(ColorIds.highlight));
        }
        else {
            returnButtonText.setTextColor(getResources().getColor(ColorIds.black));
        }

    }

    /**
     * On restart, the elapsed-time start is reset to now and sessionCount is set to 5; a stop
     * report does nothing.
     */
    public final void startUsageMonitor() {
        usageMonitor = new AppUsageMonitor(BlockWindowService.this);
        usageMonitor.setCallback(new AppUsageMonitor.Callback() {
            @Override
            public void onStopped() {
            }

            @Override
            public void onRestarted() {
                startTimeMillis = System.currentTimeMillis();
                sessionCount = 5;
            }
        });
        usageMonitor.start();
    }

    /**
     * Left-pads with '0' up to count characters; "5" with count 2 gives "05", and longer input
     * such as "123" is returned unchanged.
     */
    public String padWithZeros(int count, String number) {
        if ( number.length() >= count ) {
            return number;
        }
        StringBuilder builder = new StringBuilder();
        while (builder.length() < count - number.length()) {
            builder.append('0');
        }
        builder.append(number);
        return builder.toString();
    }

    /**
     * Converts milliseconds to "HH : MM : SS", truncating partial seconds; hours are not capped at
     * 24. For example 3,723,000 ms gives 372,300 hundredths, 3,723 s, 62 min and 1 h, which prints
     * as "01 : 02 : 03". Dividing by 10 and then by 100 gives the same result as dividing by 1000.
     */
    public String formatTime(long millis) {
        long msSecs = (long)Math.floor(millis / (long)10);
        long secs = (long)Math.floor(msSecs / (long)100);
        long mins = (long)Math.floor(secs / (long)60);
        long hours = (long)Math.floor(mins / (long)60);

        String hourStr = String.valueOf(hours);
        hourStr = padWithZeros(2, hourStr);
        String minStr = String.valueOf(mins % (long)60);
        minStr = padWithZeros(2, minStr);
        String secStr = String.valueOf(secs % (long)60);
        secStr = padWithZeros(2, secStr);

        return hourStr + " : " + minStr + " : " + secStr;
    }

    /**
     * Closes the icon loader first, then detaches the overlay. overlayView is set to null only
     * when removal does not throw; on an exception it is logged and left as it was.
     */
    public final void removeOverlayView(Context context2) {
        if(iconLoader != null){
            iconLoader.close();
            iconLoader = null;
        }
        try {
            if(overlayView != null && context2 != null) {
                WindowManager wm = (WindowManager) context2.getApplicationContext().getSystemService(WINDOW_SERVICE);
                if(wm != null) {
                    wm.removeViewImmediate(overlayView);
                }
                overlayView = null;
            }
        }
        catch (Exception e) {
            Log.e(TAG, "removeLockView error: "+e.getMessage(), e);
        }
    }

    /**
     * Removes any earlier attachment first, ignoring the error when the view is not attached, so
     * addView does not fail on a view that is already added. It then cancels any running checker
     * but leaves blockTimer non-null. It needs overlayView and overlayParams already built by
     * initViews.
     */
    public static void showOverlay(Context context2) {
        try {
            WindowManager wm = (WindowManager) context2.getApplicationContext().getSystemService(WINDOW_SERVICE);
            wm.removeViewImmediate(overlayView);
        } catch ( Exception e ) {}

        if(!overlayView.isShown()) {
            WindowManager wm = (WindowManager) context2.getApplicationContext().getSystemService(WINDOW_SERVICE);
            wm.addView(overlayView, overlayParams);
        }
        if(blockTimer != null){
            blockTimer.cancel();
        }
    }

    /**
     * True only while the shared overlay exists and is attached to a window.
     */
    public static boolean isOverlayShown() {
        return overlayView != null && overlayView.isAttachedToWindow();
    }

    /**
     * Logs the call, then starts the activity; a null intent is ignored instead of throwing.
     */
    public static void safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {return;}
        context.startActivity(intent);
    }
}
