/*
 * Polls recent foreground activity on a Timer thread and, when a launchable app outside the
 * allowed set comes forward, brings this app to the front and shows a warning dialog. run gets
 * activities moved to the foreground in the last three seconds from queryRecentPackages. It
 * classifies each package against keyword rules, PackageFilter.cache and its launch intent, then
 * posts showBlockDialog to the main looper. blockedPackage and systemPackage carry over between
 * runs, so a package once judged allowed short-circuits later runs. The task stops itself once
 * PackageFilter.hasDebugFlag and hasReleaseFlag are both false.
 */
package droom.daro.accessibility;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LongSparseArray;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.utils.Logger;

import droom.daro.appicon.PackageFilter;
import droom.daro.appicon.StringIds;
import droom.daro.appicon.StyleIds;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

public class AppBlockTask extends TimerTask {
    /**
     * Used for the usage-events query, for the first dialog attempt and for toasts.
     */
    public Context context;
    /**
     * Used to relaunch this app, read string resources, look up launch intents and build the
     * fallback dialog.
     */
    public Context uiContext;
    /**
     * Package that run treats as expected in the foreground and never blocks.
     */
    public String targetPackage;
    /**
     * Last package judged disallowed; showBlockDialog reads it later on the main thread.
     */
    public String blockedPackage = "";
    /**
     * Last package judged allowed or system. It persists across runs, so if it shows up again in a
     * later window that whole run is skipped.
     */
    public String systemPackage = "";

    public static final String TAG = "c";

    public AppBlockTask(Context kotlinContext, Context flutterContext, String targetPackage) {
        this.context = kotlinContext;
        this.uiContext = flutterContext;
        this.targetPackage = targetPackage;
    }

    /**
     * Brings this app's launcher activity to the front so the block dialog appears over it.
     */
    public static void launchSelf(Context ctx) {
        String packageName = "com.briletia.passiontimerscoped";
        Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(packageName);
        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        startActivityChecked(ctx, intent);
    }

    /**
     * Formats the label with the package appended, e.g. "Maps(com.x.maps)"; a package that is not
     * found yields "unknown (com.x)(com.x)".
     */
    public static String describeApp(Context ctx, String packageName) {
        String appName;
        PackageManager pm = ctx.getPackageManager();
        ApplicationInfo info = null;
        try {
            info = pm.getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // this should not happen.
        }
        if (info != null) {
            appName = String.valueOf(pm.getApplicationLabel(info));
        } else {
            appName = "unknown (" + packageName + ")";
        }
        return appName + "(" + packageName + ")";
    }

    /**
     * Returns the packages of foreground moves within the last 3000 ms, in event order and with
     * repeats. Only events whose component resolves to an installed activity are kept. An empty
     * list means nothing came forward in that window.
     */
    public static List<String> queryRecentPackages(@NonNull Context ctx) {

        UsageStatsManager statsManager = (UsageStatsManager) ctx.getSystemService(Context.USAGE_STATS_SERVICE);

        long current = System.currentTimeMillis();
        List<String> usedPackageNames = new ArrayList<String>();

        LongSparseArray<List<String>> longSparseArray = new LongSparseArray<List<String>>();


        UsageEvents usageEvents = statsManager.queryEvents(current - 3000, current);
        // One Event object is reused; getNextEvent refills it on each pass.
        UsageEvents.Event event = new UsageEvents.Event();
        while (usageEvents.hasNextEvent()) {
            usageEvents.getNextEvent(event);

            if (isMoveToForeground(event)) {
                ComponentName componentName = new ComponentName(event.getPackageName().toString(), event.getClassName().toString());
                ActivityInfo activityInfo = null;
                try {
                    activityInfo = ctx.getPackageManager().getActivityInfo(componentName, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    Log.d(TAG, "activityInfo: null");
                }

                if (activityInfo != null) {
                    //found
                    usedPackageNames.add(event.getPackageName());
                }

            }
        }

        return usedPackageNames;
    }

    /**
     * Null-safe; only MOVE_TO_FOREGROUND events pass, so every other event type is ignored.
     */
    public static boolean isMoveToForeground(UsageEvents.Event event) {
        if (event == null) {
            return false;
        }
        return event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND;
    }


    /**
     * Runs on the main thread through the Handler post in run. The first attempt builds the dialog
     * with context. A BadTokenException retries with uiContext, and a second one falls back to a
     * long toast. Any other exception from the first attempt also ends in a toast.
     */
    public final void showBlockDialog(){
        launchSelf(uiContext);
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context, StyleIds.dialogTheme);
            builder
                    .setTitle(uiContext.getResources().getString(StringIds.blockDialogTitle))
                    .setMessage(describeApp(context, blockedPackage) + uiContext.getResources().getString(StringIds.blockMessageSuffix));

            builder.setPositiveButton(uiContext.getResources().getString(StringIds.dialogButtonLabel) ,null);

            AlertDialog dialog = builder.create();
            dialog.show();
            Log.d(TAG, "run: 금지앱 다이얼로그 표시 " + blockedPackage);

        } catch (WindowManager.BadTokenException e) { // retry with the other context, then fall back to a toast

            try{
                AlertDialog.Builder builder = new AlertDialog.Builder(uiContext, StyleIds.dialogTheme);
                builder
                        .setTitle(uiContext.getResources().getString(StringIds.blockDialogTitle))
                        .setMessage(describeApp(uiContext, blockedPackage) + uiContext.getResources().getString(StringIds.blockMessageSuffix));

                builder.setPositiveButton(uiContext.getResources().getString(StringIds.dialogButtonLabel) ,null);

                AlertDialog dialog = builder.create();
                dialog.show();
                Log.d(TAG, "run: 금지앱 다이얼로그 표시(보조) " + blockedPackage);

            } catch (WindowManager.BadTokenException e2) {
                Toast.makeText(context,
                        describeApp(context, blockedPackage) +
                                uiContext.getResources().getString(StringIds.blockMessageSuffix),
                        Toast.LENGTH_LONG).show();
                Log.d(TAG, "run: 금지앱 토스트 표시 " + blockedPackage);


            }
        } catch (Exception e){
            e.printStackTrace();
            Toast.makeText(context,
                    describeApp(context, blockedPackage) +
                            uiContext.getResources().getString(StringIds.blockMessageSuffix),
                    Toast.LENGTH_LONG).show();
            Log.d(TAG, "run: 금지앱 예외 표시 " + blockedPackage);

        }

    }
    @Override
    public void run() {
        // Matching the target package or this app itself ends the run with no further checks.
        List<String> packageNames = queryRecentPackages(context);
        if (packageNames.size() != 0) {
            if (packageNames.contains(targetPackage) || packageNames.contains("com.briletia.passiontimerscoped")) {     // 정상
                Log.d(TAG, "run: 사용중인 앱 " + targetPackage);
            } else if (packageNames.contains(systemPackage)) {       // 안에서 시스템 패키지 사용
                Log.d(TAG, "run: 허용앱 또는 시스템앱 " + systemPackage);
            }  else {                                                 // 새로운 패키지 감지
                // Each package is classified in turn. A keyword match, an entry in
                // PackageFilter.cache or a missing launch intent marks it allowed; otherwise it
                // becomes blockedPackage. Matching is by substring, so com.example.filebox passes
                // through "file".
                boolean hasSystemPackage = false;

                for (int i = 0; i < packageNames.size(); i++) {

                    String packageName = packageNames.get(i);

                    if (packageName.equals("android") ||
                            packageName.contains("player") ||
                            packageName.contains("audio") ||
                            packageName.contains("video") ||
                            packageName.contains("viewer") ||
                            packageName.contains("drive") ||
                            packageName.contains("file") ||
                            packageName.contains("office") ||
                            packageName.contains("docs") ||
                            packageName.contains("powerpoint") ||
                            packageName.contains("reader") ||
                            packageName.contains("pdf") ||
                            packageName.contains("documentsui") ||
                            packageName.contains("packageinstaller") ||
                            packageName.contains("systemui") ||
                            packageName.contains("launcher") ||
                            packageName.contains("inputmethod") ||
                            packageName.contains("vending") ||
                            packageName.contains("authfw") ||
                            packageName.contains("hancom") ||
                            packageName.contains("system") ||
                            packageName.contains("messaging") ||
                            packageName.contains("settings") ||
                            packageName.contains("com.samsung.android") ||
                            packageName.contains("permission") ||
                            PackageFilter.hasPackage(PackageFilter.cache, packageName)) {
                        systemPackage = packageNames.get(i);
                        hasSystemPackage = true;
                        Log.d(TAG, "run: 허용앱 " + packageName);
                    } else {
                        // A package with no launcher entry, such as a background service
                        // component, is treated as system and allowed.
                        boolean noIntent = uiContext.getPackageManager().getLaunchIntentForPackage(packageName) == null;
                        if (noIntent) {      // 시스템 기능 수행 -> 시스템, 배경 앱
                            systemPackage = packageNames.get(i);
                            hasSystemPackage = true;
                            Log.d(TAG, "run: 시스템앱 ? noIntent :" + noIntent );
                        } else {              // 금지 앱 감지
                            // When several disallowed packages appear, the last one in event order
                            // is the one named in the dialog.
                            blockedPackage = packageName;
                            Log.d(TAG, "run: 금지앱 " + blockedPackage);
                        }
                    }

                }
                // One allowed or system package anywhere in the window suppresses the dialog.
                // Example: a window of [com.game.x] with a launch intent shows it, but
                // [com.game.x, com.android.systemui] does not, because systemui matches.
                if (!hasSystemPackage) {
                    // The dialog has to be built on the UI thread, while run executes on the Timer
                    // thread.
                    new Handler(Looper.getMainLooper()).post(this::showBlockDialog);

                }

            }
        } else {
            Log.d(TAG, "run: no packageNames");

        }

            // Self-cancellation stops only this task; the Timer held by AccessibilityPlugin keeps
            // its thread until it is cancelled there.
            if (!PackageFilter.hasDebugFlag && !PackageFilter.hasReleaseFlag){
                this.cancel();
                Log.d(TAG, "run: cancel mTimer, startDetect=" + PackageFilter.hasDebugFlag + " hardModeDetect=" + PackageFilter.hasReleaseFlag);
            }


    }

    /**
     * Same as AccessibilityPlugin.startActivityChecked: a null intent is skipped; otherwise the
     * intent is logged and passed to detectAdClick before starting.
     */
    public static void startActivityChecked(Context context, Intent i) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (i != null) {
            BrandSafetyUtils.detectAdClick(i, "com.android.billingclient");
            context.startActivity(i);
        }
    }
}
