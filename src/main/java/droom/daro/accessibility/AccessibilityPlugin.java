/*
 * Bridges a Flutter method channel to Android settings screens, usage-access checks, stored
 * package lists and background services. registerWith installs one handler that dispatches on the
 * method name. The list calls save to default shared preferences and hand the resulting lookup
 * maps to PackageFilter. The start calls set PackageFilter flags before starting or stopping
 * SchoolModeService, PhoneLockDetectService or a repeating AppBlockTask. The static channel and
 * timer are shared by all instances, so a later registerWith replaces the earlier channel.
 */
package droom.daro.accessibility;

import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;

import com.briletia.passiontimerscoped.phonelock.PhoneLockDetectService;
import com.briletia.passiontimerscoped.school_mode.SchoolModeService;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.utils.Logger;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import droom.daro.appicon.PackageFilter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.json.JSONArray;

public class AccessibilityPlugin {

    public static final String TAG = "a";
    public static MethodChannel channel;
    /**
     * Single shared timer for the AppBlockTask poller; startDetect cancels any existing one before
     * scheduling a new one, so only one poller started from here is live at a time.
     */
    public static Timer timer;

    public static String getTag() {return TAG;}

    /**
     * Untyped wrapper that delegates to saveAppListToPrefs; its channel parameter is a preference
     * key and shadows the static field of the same name.
     */
    public static Map saveAppList(Context context, String channel, List list) {
        return saveAppListToPrefs(context, channel, list);
    }

    /**
     * Reads the usage-stats app-op for this process uid and package without throwing. Only
     * MODE_ALLOWED counts as granted, so MODE_DEFAULT, MODE_IGNORED and MODE_ERRORED all give
     * false. The usage-event queries in AppBlockTask need this access.
     */
    public static boolean hasUsageStatsPermission(Context context) {
        final AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        final int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                android.os.Process.myUid(), context.getPackageName());
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    /**
     * Opens the system accessibility settings.
     */
    public static void openAccessibilitySettings(Context p) {
        Intent i = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        startActivityChecked(p, i);
    }

    /**
     * The package: URI points the screen at this app's own entry, and the intent goes through
     * startActivityChecked like the accessibility screen.
     */
    public static void openUsageAccessSettings(Context p) {
        final Intent i = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS, Uri.parse("package:" + p.getPackageName()));
        startActivityChecked(p, i);
    }

    /**
     * Stores the list as one JSON array string under key and returns a membership map with every
     * entry mapped to true. Example: ["a.b", "c.d"] saves ["a.b","c.d"] and returns {a.b=true,
     * c.d=true}. A repeated name appears twice in the JSON but once in the map. A null list throws
     * at size().
     */
    public static Map<String, Boolean> saveAppListToPrefs(Context context, String key, List<String> list) {
        SharedPreferences.Editor editor =PreferenceManager.getDefaultSharedPreferences(context).edit();
        JSONArray jsonArray = new JSONArray();
        Map<String, Boolean> map = new HashMap<>();



        for (int i = 0; i < list.size(); i++) {
            jsonArray.put(list.get(i));
            map.put(list.get(i), true);
        }


        // An empty list stores null, which SharedPreferences treats as removing the key, rather
        // than saving an empty array.
        if(!list.isEmpty()) {
            editor.putString(key, jsonArray.toString());
        }else{
            editor.putString(key, null);
        }
        // apply() writes to disk asynchronously, so the returned map is ready before the write
        // finishes.
        editor.apply();
        return map;

    }


    /**
     * appContext serves the permission checks and service start and stop calls. context opens the
     * settings screens, and both contexts go into AppBlockTask. The channel name must match the
     * one the Dart side uses.
     */
    public void registerWith(final Context appContext, final Context context, final BinaryMessenger messenger) {
        channel = new MethodChannel(messenger, "com.briletia.passiontimerscoped.accessibility.AccessibilityPlugin");
        Log.d(TAG, "registerWith: AccessibilityChannel");

        channel.setMethodCallHandler(new MethodChannel.MethodCallHandler() {
            @Override
            public void onMethodCall(MethodCall call, MethodChannel.Result result) {
                Log.d(TAG, "onMethodCall: " + call.method.toString());

                switch (call.method) {
                    case "checkAccessibilityPermission":
                        HashMap<String, Boolean> resultMap = new HashMap<>();
                        Intent usageIntent =
                                new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS, Uri.parse("package:" + appContext.getPackageName()));
                        // Reports whether some activity can handle the usage-access settings intent
                        // and access has been granted.
                        ComponentName usageComponent = usageIntent.resolveActivity(appContext.getPackageManager());


                        resultMap.put("usage", usageComponent != null && hasUsageStatsPermission(appContext));

                        result.success(resultMap);

                        break;

                    case "checkUsageServicePermission":
                        // Same check as the usage entry above, returned as a bare boolean instead
                        // of a map.
                        if (hasUsageStatsPermission(appContext)) {
                            result.success(true);
                        } else {
                            result.success(false);
                        }
                        break;
                    // The settings and list-saving calls reply with null once the request has been
                    // made, so the caller's future completes.
                    case "goToSettingActivity":
                        openAccessibilitySettings(context);
                        result.success(null);
                        break;
                    case "goToUsageSettingActivity":
                        openUsageAccessSettings(context);
                        result.success(null);
                        break;
                    case "setAllowedApps":
                        // The returned map replaces PackageFilter.cache, which AppBlockTask.run
                        // queries through hasPackage to treat listed packages as allowed.
                        PackageFilter.cache = saveAppList(context, "allowedApps",
                                (List<String>) call.argument("allowedApps"));
                        result.success(null);
                        break;
                    case "startSchoolMode":
                        // The boolean argument is stored first; true then starts the service
                        // through the application context and false stops it.
                        PackageFilter.hasExtraFlag = call.argument("startSchoolMode");
                        final Intent extraServiceIntent = new Intent(context, SchoolModeService.class);

                        if (PackageFilter.hasExtraFlag) {
                            appContext.getApplicationContext().startService(extraServiceIntent);
                        } else {
                            appContext.getApplicationContext().stopService(extraServiceIntent);
                        }
                        Log.d(TAG, "onMethodCall: start school Model !!!! " + PackageFilter.hasExtraFlag);
                        result.success(null);

                        break;
                    case "startLock":
                        PackageFilter.hasTestFlag = call.argument("startLock");

                        final Intent hardServiceIntent = new Intent(appContext.getApplicationContext(), PhoneLockDetectService.class);
                        if (PackageFilter.hasTestFlag) {
                            // From Android O a background start must use startForegroundService,
                            // which obliges the service to call startForeground soon after;
                            // earlier versions use a plain startService.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                appContext.getApplicationContext().startForegroundService(hardServiceIntent);
                            } else {
                                appContext.getApplicationContext().startService(hardServiceIntent);
                            }
                        } else {
                            appContext.stopService(hardServiceIntent);
                        }

                        result.success(null);
                        break;
                    case "startDetect":
                        // true restarts polling from scratch: any running timer is cancelled and a
                        // new AppBlockTask for the packageName argument runs at once and then
                        // every 400 ms. packageName must be supplied, or toString throws.
                        PackageFilter.hasDebugFlag = call.argument("startDetect");
                        if (PackageFilter.hasDebugFlag) {
                            if (timer != null) {
                                Log.d(TAG, "startDetect: cancel mTimer, " + PackageFilter.hasDebugFlag);
                                timer.cancel();
                                timer = null;
                            }
                            timer = new Timer();

                            AppBlockTask blockingApp = new AppBlockTask(context, appContext, call.argument("packageName").toString());
                            timer.schedule(blockingApp, 0, 400);
                            Log.d(TAG, "startDetect: start mTimer, " + PackageFilter.hasDebugFlag);
                        } else {
                            // With hasReleaseFlag set, startDetect false leaves the timer running;
                            // otherwise the timer is cancelled and cleared. The task also cancels
                            // itself once both flags are false.
                            if (PackageFilter.hasReleaseFlag) {
                                Log.d(TAG, "startDetect(false) but hardModeDetect=true, keeping timer");
                            } else if (timer != null) {
                                Log.d(TAG, "startDetect: cancel mTimer, " + PackageFilter.hasDebugFlag);
                                timer.cancel();
                                timer = null;
                            }
                        }
                        result.success(null);
                        break;
                    case "setDisallowedApps":
                        // Same save as setAllowedApps but under the disallowedApps key, with the
                        // map kept in PackageFilter.pendingCache.
                        PackageFilter.pendingCache = saveAppList(context, "disallowedApps",
                                (List<String>) call.argument("disallowedApps"));
                        result.success(null);
                        break;
                    default:
                        result.notImplemented();
                        break;
                }
            }
        });
    }

    /**
     * A null intent is skipped without error; otherwise the call is logged and the intent is
     * passed to BrandSafetyUtils.detectAdClick before being started.
     */
    public static void startActivityChecked(Context context, Intent i) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (i != null) {
            BrandSafetyUtils.detectAdClick(i, "com.android.billingclient");
            context.startActivity(i);
        }
    }

}
