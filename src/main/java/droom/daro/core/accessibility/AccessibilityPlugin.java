/*
 * Exposes a Flutter method channel through which the Dart side starts and stops a repeating
 * foreground-app check, stores allowed and disallowed package lists, opens system settings
 * screens, starts or stops the lock and school-mode services, and queries usage access.
 * registerWith must run before any call can be handled, because it creates the channel and
 * installs the handler. State is shared through static fields here and through PluginState flags.
 * AppBlockTask reads those flags on every pass, and they decide whether detection keeps running.
 */
package droom.daro.core.accessibility;

import android.app.AppOpsManager;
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
import droom.daro.core.plugin.PluginState;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.json.JSONArray;

/** AccessibilityPlugin */

public class AccessibilityPlugin {
    /**
     * Static, so each registerWith call replaces the channel from any earlier registration.
     */
    public static MethodChannel channel;
    /**
     * The single detection timer started here; startDetect cancels any existing one before
     * scheduling a new task, so this class never leaves two schedules running.
     */
    public static Timer detectTimer;


    public static final String TAG = "a";

    public static String getTag() {
        return TAG;
    }

    /**
     * Asks AppOpsManager for this app's GET_USAGE_STATS mode by uid and package; only MODE_ALLOWED
     * yields true, so default, ignored or errored modes all read as no access.
     */
    public static boolean hasUsageAccess(Context context) {
        AppOpsManager appOps = (AppOpsManager) context
                .getSystemService(Context.APP_OPS_SERVICE);
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                android.os.Process.myUid(), context.getPackageName());
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    public static void openAccessibilitySettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        startSettingsActivity(context, intent);
    }

    public static void openUsageSettings(Context context) {
        // The package: data URI points the usage-access screen at this app's own entry.
        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
        startSettingsActivity(context, intent);
    }

    /**
     * Persists the list as a JSON array string under key in the default SharedPreferences and
     * returns a lookup map with every package mapped to true. Duplicates stay in the JSON but
     * collapse in the map: ["a.b","a.b","c.d"] stores all three and returns {a.b=true, c.d=true}.
     */
    public static Map<String, Boolean> saveAppList(Context context, String key, List<String> apps) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        JSONArray jArray = new JSONArray();
        Map<String, Boolean> map = new HashMap<>();
        for (int i = 0; i < apps.size(); i++) {
            jArray.put(apps.get(i));
            map.put(apps.get(i), true);
        }
        if (!apps.isEmpty()) {
            editor.putString(key, jArray.toString());
        } else {
            // An empty list stores null, which SharedPreferences treats as removing the key, so no
            // empty "[]" string is left behind.
            editor.putString(key, null);
        }
        // apply writes asynchronously, while the returned map reflects the new list at once.
        editor.apply();
        return map;
    }

    /**
     * Raw-typed pass-through to saveAppList, so callers get the same storage and map without
     * generic checks.
     */
    public static Map updateAppList(Context context, String key, List allow) {
        return saveAppList(context, key, allow);
    }

    /**
     * context is used for the settings screens and for the detection task's dialogs;
     * applicationContext is used for services, the package manager and permission checks.
     */
    public void registerWith(Context applicationContext, Context context, BinaryMessenger messenger) {
        channel = new MethodChannel(messenger, "com.briletia.passiontimerscoped.accessibility.AccessibilityPlugin");
        Log.d(TAG, "registerWith: AccessibilityChannel");
        channel.setMethodCallHandler(new MethodChannel.MethodCallHandler() {
            @Override
            public void onMethodCall(MethodCall call, final MethodChannel.Result result) {
                Log.d(getTag(), "onMethodCall: " + call.method.toString());
                switch (call.method) {

                    case "startDetect":
                        // The argument must be present, because unboxing a missing value throws
                        // before any reply is sent.
                        PluginState.startDetect = (Boolean) call.argument("startDetect");

                        if (PluginState.startDetect) {
                            // Cancelling first keeps repeated startDetect(true) calls from
                            // stacking tasks that each show block dialogs.
                            if (detectTimer != null) {
                                Log.d(getTag(), "startDetect: cancel mTimer, " + PluginState.startDetect);
                                detectTimer.cancel();
                                detectTimer = null;
                            }
                            detectTimer = new java.util.Timer();
                            // Runs at once and then every 400 ms; the packageName argument is the
                            // app that AppBlockTask treats as in use and never blocks. The
                            // argument must not be null, because toString is called on it.
                            detectTimer.schedule(new AppBlockTask(context, applicationContext, call.argument("packageName").toString()), 0, 400);
                            Log.d(getTag(), "startDetect: start mTimer, " + PluginState.startDetect);

                        } else {
                            // hardModeDetect가 true면 타이머를 죽이지 않음
                            if (PluginState.hardModeDetect) {
                                Log.d(getTag(), "startDetect(false) but hardModeDetect=true, keeping timer");
                            } else if (detectTimer != null) {
                                Log.d(getTag(), "startDetect: cancel mTimer, " + PluginState.startDetect);
                                detectTimer.cancel();
                                detectTimer = null;
                            }

                        }
                        result.success(null);
                        break;
                    case "setDisallowedApps":
                        // Replaces both the persisted list and the in-memory map; the allowed map
                        // is what AppBlockTask consults through PluginState.isListed.
                        PluginState.disallowedApps = updateAppList(context, "disallowedApps", (List<String>) call.argument("disallowedApps"));
                        result.success(null);
                        break;
                    case "setAllowedApps":
                        PluginState.allowedApps = updateAppList(context, "allowedApps", (List<String>) call.argument("allowedApps"));
                        result.success(null);
                        break;
                    case "goToSettingActivity":
                        openAccessibilitySettings(context);
                        result.success(null);
                        break;
                    case "goToUsageSettingActivity":
                        openUsageSettings(context);
                        result.success(null);
                        break;

                    case "startLock":
                        PluginState.startLock = (Boolean) call.argument("startLock");
                        // The same intent serves to start and to stop, so both paths target the
                        // same service component.
                        Intent serviceIntent = new Intent(applicationContext.getApplicationContext(), PhoneLockDetectService.class);
                        if(PluginState.startLock) {
                            // From Android O, starting a service in the background must go through
                            // startForegroundService, and the service must then promote itself to
                            // the foreground.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                applicationContext.getApplicationContext().startForegroundService(serviceIntent);
                            } else {
                                applicationContext.getApplicationContext().startService(serviceIntent);
                            }
                        } else{
                            applicationContext.stopService(serviceIntent);
                        }
                        result.success(null);
                        break;

                    case "startSchoolMode":
                        PluginState.startSchoolMode = (Boolean) call.argument("startSchoolMode");
                        Intent schoolModeIntent = new Intent(context, SchoolModeService.class);
                        if(PluginState.startSchoolMode) {
                            applicationContext.getApplicationContext().startService(schoolModeIntent);
                        } else{
                            applicationContext.getApplicationContext().stopService(schoolModeIntent);
                        }
                        Log.d(getTag(), "onMethodCall: start school Model !!!! " + PluginState.startSchoolMode);
                        result.success(null);
                        break;

                    case "checkAccessibilityPermission":
                        // Reports "usage" as true when some activity can handle the usage-access
                        // settings intent, which is whether the screen exists, not whether access
                        // was granted; checkUsageServicePermission gives the grant state.
                        Map map = new HashMap() {{
                            put("usage", new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS, Uri.parse("package:" + applicationContext.getPackageName())).resolveActivity(applicationContext.getPackageManager()) != null);
                        }};
                        result.success(map);
                        break;
                    case "checkUsageServicePermission":
                        if (hasUsageAccess(applicationContext)) result.success(true);
                        else result.success(false);
                        break;

                    default:
                        // Unknown method names reach Dart as not implemented rather than as a
                        // silent success.
                        result.notImplemented();
                        break;
                }
            }
        });
    }

    /**
     * A null intent returns without starting anything; otherwise the intent is first passed to
     * BrandSafetyUtils.detectAdClick, then started from the given context.
     */
    public static void startSettingsActivity(Context context, Intent intent)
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
