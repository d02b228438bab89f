/*
 * A timer task that, on each pass, reads the last three seconds of usage events and collects the
 * packages that came to the foreground with a resolvable activity. It then decides whether one of
 * them must be blocked. If the exempt package, this app or the last remembered exempt package is
 * among them, the pass does nothing. Otherwise each package is classed as exempt or blockable, and
 * only when none is exempt is a block dialog posted to the main thread. appPackageName and
 * specialItem carry results between passes of the same instance, and the shared PluginState flags
 * decide when the task cancels itself.
 */
package droom.daro.core.accessibility;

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

import droom.daro.core.plugin.PluginState;
import droom.daro.core.plugin.PluginStrings;
import droom.daro.core.plugin.PluginStyles;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

public class AppBlockTask extends TimerTask {

    /**
     * Used for the first dialog attempt and the toasts; appContext supplies resources, the package
     * manager and the fallback dialog.
     */
    public Context context;
    public Context appContext;
    /**
     * Package treated as in use; seeing it in the window skips blocking for that pass.
     */
    public String packageName;
    /**
     * Last package judged blockable. It is written on the timer thread and read by showBlockDialog
     * on the main thread.
     */
    public String appPackageName = "";
    public static final String TAG = "c";
    /**
     * Last package judged exempt; when it reappears in a later window, the pass skips
     * classification entirely.
     */
    public String specialItem = "";

    public AppBlockTask(Context context, Context appContext, String packageName) {
        super();
        this.context = context;
        this.appContext = appContext;
        this.packageName = packageName;
    }

    /**
     * Brings this app's launch activity forward, so the block dialog appears over it.
     */
    public static void openOwnApp(Context context) {
        String own_package_name = "com.briletia.passiontimerscoped";
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(own_package_name);
        intent.addFlags(4194304);
        startAppActivity(context, intent);
    }

    /**
     * Returns the label followed by the package in parentheses: "Maps" for com.x gives
     * "Maps(com.x)", and an unknown com.y gives "unknown (com.y)(com.y)".
     */
    public static String getAppLabel(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        ApplicationInfo ai;
        try {
            ai = pm.getApplicationInfo(packageName, 0);
        } catch (final PackageManager.NameNotFoundException ignored) {
            ai = null;
        }
        String applicationName = ai != null ? pm.getApplicationLabel(ai).toString() : "unknown (" + packageName + ")";
        applicationName += "(" + packageName + ")";
        return applicationName;
    }

    /**
     * Collects the packages in the window from now−3000 ms to now, in event order. A package that
     * came forward several times appears several times.
     */
    public static List<String> getRecentApps(@NonNull final Context context) {
        // compute usage stats
        final UsageStatsManager mUsageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        final long timeEnd = System.currentTimeMillis();
        final List<String> packageNames = new ArrayList<>();

        final LongSparseArray<String> packageNamesOfUsageStatsMap = new LongSparseArray<>();
        final UsageEvents uEvents = mUsageStatsManager.queryEvents(timeEnd - 3000, timeEnd);

        final UsageEvents.Event event = new UsageEvents.Event();
        // The first event is read before the do-while, because the loop condition fetches each
        // later one; with no events the body still runs once on the unfilled object.
        uEvents.getNextEvent(event);

        do {
            if (isMoveToForeground(event)) {
                final ComponentName componentName = new ComponentName(event.getPackageName().toString(), event.getClassName().toString());
                final PackageManager pm = context.getPackageManager();
                ActivityInfo activityInfo = null;

                try {
                    // Only foreground events whose activity the package manager can resolve are
                    // kept; unresolvable components are logged and dropped.
                    activityInfo = pm.getActivityInfo(componentName, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    Log.d(TAG, "activityInfo: null");
                }

                if (activityInfo != null) {
                    packageNames.add(event.getPackageName());
                }
            }
        } while (uEvents.getNextEvent(event));
        return packageNames;
    }

    /**
     * A null event gives false; otherwise only event type 1 counts as coming to the foreground.
     */
    public static boolean isMoveToForeground(UsageEvents.Event event) {
        if (event == null)
            return false;
        return event.getEventType() == 1;
    }

    /**
     * Runs on the main looper. It tries a dialog on context, then, after a BadTokenException, on
     * appContext, and after a second BadTokenException shows a toast. Any other exception from the
     * first attempt also ends in a toast. Non-token exceptions from the fallback attempt are not
     * caught here.
     */
    public final void showBlockDialog() {

        // Done before building the dialog, so this app is brought forward even when every dialog
        // attempt fails.
        openOwnApp(appContext);
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context, PluginStyles.dialogTheme);
            builder.setTitle(appContext.getResources().getString(PluginStrings.dialogTitle))
                    .setMessage(getAppLabel(context, appPackageName) + appContext.getResources().getString(PluginStrings.unavailableMessage));
            builder.j(appContext.getResources().getString(PluginStrings.dialogButton), null);
            builder.create().show();
            Log.d(TAG, "run: 금지앱 다이얼로그 표시 " + appPackageName);
            return;
        } catch (WindowManager.BadTokenException e) {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(appContext, PluginStyles.dialogTheme);
                builder.setTitle(appContext.getResources().getString(PluginStrings.dialogTitle))
                        .setMessage(getAppLabel(appContext, appPackageName) + appContext.getResources().getString(PluginStrings.unavailableMessage));
                builder.j(appContext.getResources().getString(PluginStrings.dialogButton), null);
                builder.create().show();
                Log.d(TAG, "run: 금지앱 다이얼로그 표시(보조) " + appPackageName);
            } catch (WindowManager.BadTokenException ee) {
                Toast.makeText(context, getAppLabel(context, appPackageName) + appContext.getResources().getString(PluginStrings.unavailableMessage), Toast.LENGTH_LONG).show();
                Log.d(TAG, "run: 금지앱 토스트 표시 " + appPackageName);
            }

        }
           catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, getAppLabel(context, appPackageName) + appContext.getResources().getString(PluginStrings.unavailableMessage), Toast.LENGTH_LONG).show();
            Log.d(TAG, "run: 금지앱 예외 표시 " + appPackageName);
        }

    }

    @Override
    public void run() {
        List<String> list = getRecentApps(context);

        // An empty window blocks nothing, but the stop check at the end still runs.
        if (list.size() != 0) {
            // One foreground event of the exempt package or of this app anywhere in the
            // three-second window exempts the whole pass.
            if (list.contains(packageName) || list.contains("com.briletia.passiontimerscoped")) {
                Log.d(TAG, "run: 사용중인 앱 " + packageName);
            } else {
                if(list.contains(specialItem)){
                    Log.d(TAG, "run: 허용앱 또는 시스템앱 " + specialItem);
                }else {
                    // One exempt item stops the dialog for the whole pass. For [com.game,
                    // com.android.settings], appPackageName becomes com.game, but settings sets
                    // isSpecial, so no dialog is shown.
                    boolean isSpecial = false;
                    for (int i = 0; i < list.size(); i++) {
                        String item = list.get(i);
                        // These are substring matches, so com.example.profile is exempt because it
                        // contains "file", and any package listed in the allowed map is exempt
                        // too.
                        if(item.equals("android") ||
                                item.contains("player") ||
                                item.contains("audio") ||
                                item.contains("video") ||
                                item.contains("viewer") ||
                                item.contains("drive") ||
                                item.contains("file") ||
                                item.contains("office") ||
                                item.contains("docs") ||
                                item.contains("powerpoint") ||
                                item.contains("reader") ||
                                item.contains("pdf") ||
                                item.contains("documentsui") ||
                                item.contains("packageinstaller")||
                                item.contains("systemui") ||
                                item.contains("launcher") ||
                                item.contains("inputmethod") ||
                                item.contains("vending") ||
                                item.contains("authfw") ||
                                item.contains("hancom") ||
                                item.contains("system") ||
                                item.contains("messaging") ||
                                item.contains("settings") ||
                                item.contains("com.samsung.android") ||
                                item.contains("permission") ||
                                PluginState.isListed(PluginState.allowedApps,item)){
                            // Remembered for the short-circuit in later passes; when several items
                            // match, the last one wins.
                            specialItem = list.get(i);
                            isSpecial = true;
                            Log.d(TAG, "run: 허용앱 " + item);
                        }else{
                            // A package with no launch intent is treated as exempt, because the
                            // user cannot open it from a launcher.
                            boolean noIntent = appContext.getPackageManager().getLaunchIntentForPackage(item) == null;
                            if(!noIntent){
                                // When several items are blockable, the last one in event order is
                                // the one named in the dialog.
                                appPackageName = item;
                                Log.d(TAG, "run: 금지앱 " + appPackageName);
                            }else {
                                isSpecial = true;
                                specialItem = list.get(i);
                                Log.d(TAG, "run: 시스템앱 ? noIntent :" + noIntent);
                            }

                        }
                    }

                    // 시스템 앱이라면, 그냥 넘김.
                    if(!isSpecial) {
                        // UI cannot be shown from the timer thread, so the dialog is posted to the
                        // main looper.
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(AppBlockTask.this::showBlockDialog);
                    }
                }

            }
        } else Log.d(TAG, "run: no packageNames");

        // The flags are checked only after the pass, so a pass already under way completes.
        // TimerTask.cancel stops this task's future runs but leaves the Timer object itself alive.
        if(!PluginState.startDetect && !PluginState.hardModeDetect){
            this.cancel();
            Log.d(TAG, "run: cancel mTimer, startDetect=" + PluginState.startDetect + " hardModeDetect=" + PluginState.hardModeDetect);
        }
    }

    /**
     * Same guard as AccessibilityPlugin.startSettingsActivity: null returns early, and the intent
     * goes to detectAdClick before it is started.
     */
    public static void startAppActivity(Context context, Intent intent)
    {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null)
        {
            return;
        }
        BrandSafetyUtils.detectAdClick(intent, "com.android.billingclient");
        context.startActivity(intent);
    }
}
