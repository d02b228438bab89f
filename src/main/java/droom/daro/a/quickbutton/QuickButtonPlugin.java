/*
 * Routes Flutter MethodChannel calls on the quick-button channel to permission checks, settings
 * screens and service start and stop requests. setupChannel must run first: it builds the static
 * channel and installs a handler that forwards each call, plus the two captured contexts, to
 * onMethodCall. onMethodCall switches on the method name and either answers from isXiaomi,
 * hasOverlayPermission or hasXiaomiPopupPermission, opens a settings screen, or starts or stops
 * QuickButtonService, BlockWindowService or BlockLockService. Every activity launch goes through
 * startActivityWithSafeDk, which reports the intent to the SafeDK utilities before starting it.
 */
package droom.daro.a.quickbutton;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.briletia.passiontimerscoped.window.BlockLockService;
import com.briletia.passiontimerscoped.window.BlockWindowService;
import com.briletia.passiontimerscoped.window.QuickButtonService;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.utils.Logger;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * Bridges Flutter MethodChannel calls to the quick-button and block-window services,
 * and handles the overlay and Xiaomi popup permissions.
 */
public class QuickButtonPlugin {
    /**
     * Dart must open its MethodChannel with this exact string, or its calls never reach the
     * handler installed in setupChannel.
     */
    private static final String QUICKBUTTON_CHANNEL = "com.briletia.passiontimerscoped.quickbutton.QuickButtonPlugin";
    /**
     * Static and reassigned on every setupChannel call, so it holds only the most recently
     * registered channel.
     */
    public static MethodChannel channel;

    /** Returns true if the running device manufacturer is Xiaomi. */
    public static boolean isXiaomi() {
        // The comparison ignores case, so "Xiaomi" and "XIAOMI" both count as a match.
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * Checks whether the Xiaomi-specific popup permission has been granted.
     * Returns true on non-Xiaomi devices and when the check fails.
     */
    public static boolean hasXiaomiPopupPermission(Context context) {
        // Non-Xiaomi devices skip the AppOps lookup entirely and report the permission as granted.
        if (!isXiaomi()) return true;
        try {
            AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            // Looks up checkOpNoThrow(int, int, String) by reflection; a missing method, access
            // failure or invoke failure all end in the catch below.
            java.lang.reflect.Method m = AppOpsManager.class.getMethod(
                    "checkOpNoThrow",
                    int.class,
                    int.class,
                    String.class
            );

            // Queries the op with code 10021 for this app's own uid and package name, and unboxes
            // the Integer result.
            int result = (int) m.invoke(
                    ops,
                    10021,
                    android.os.Process.myUid(),
                    context.getPackageName()
            );

            // Only MODE_ALLOWED counts as granted; any other mode, such as MODE_IGNORED, returns
            // false.
            return result == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            Log.d("QuickButtonPlugin", "checkXiaomiPopupPermission: " + e);
            // A failed check is reported as granted, so callers do not send the user to settings
            // just because the lookup broke.
            return true;
        }
    }

    /** Opens Xiaomi's built-in app permission editor, with an Android fallback. */
    public static void openXiaomiPermissionSettings(Context context) {
        String packageName = context.getPackageName();

        String[] miui = {
                "com.miui.permcenter.permissions.PermissionsEditorActivity",
                "com.miui.permcenter.permissions.AppPermissionsEditorActivity"
        };
        // Tries each security-center activity in order; if starting one throws, for example
        // because the class is absent, the loop moves to the next, and the first launch that
        // succeeds returns.
        for (String component : miui) {
            try {
                Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                intent.setClassName("com.miui.securitycenter", component);
                intent.putExtra("extra_pkgname", packageName);
                // FLAG_ACTIVITY_NEW_TASK is needed because the caller passes an application
                // context rather than an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivityWithSafeDk(context, intent);
                return;
            } catch (Exception ignored) {}
        }
        // Reached only when neither security-center screen could be started; falls back to the
        // standard app details page for this package.
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    .setData(Uri.parse("package:" + packageName));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivityWithSafeDk(context, intent);
        } catch (Exception e) {
            Log.d("QuickButtonPlugin", "goXiaomiPopupPermission: " + e);
        }
    }

    /**
     * Checks whether the app is allowed to draw overlays.
     */
    public boolean hasOverlayPermission(Context context) {
        return Settings.canDrawOverlays(context);
    }

    /**
     * Opens the system Settings screen where the user can grant draw-over-other-apps permission.
     */
    public void requestOverlayPermission(Context context) {
        // Targets this package with a package: URI so the overlay settings page opens for this
        // app.
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + context.getPackageName()));
        startActivityWithSafeDk(context, intent);
    }

    /**
     * Handles a single call arriving on the quick-button channel.
     */
    public final void onMethodCall(Context activityContext, Context appContext, MethodCall call, MethodChannel.Result result) {
        // Every branch replies on result, so each Dart call receives an answer.
        Log.d("QuickButtonPlugin", "onMethodCall: " + call.method);

        // Each case replies exactly once; an unknown method name falls through to default.
        switch (call.method) {
            case "goWindowDrawPermission": {
                requestOverlayPermission(appContext);
                result.success(null);
                break;
            }

            case "goXiaomiPopupPermission": {
                openXiaomiPermissionSettings(appContext);
                result.success(null);
                break;
            }

            case "isXiaomi": {
                result.success(isXiaomi());
                break;
            }

            case "checkQuickButtonPermission": {
                // Checked against the activity context and answered with a plain boolean.
                if (hasOverlayPermission(activityContext)) result.success(true);
                else result.success(false);
                break;
            }

            case "checkXiaomiPopupPermission": {
                result.success(hasXiaomiPopupPermission(activityContext));
                break;
            }

            case "startQuickButton": {
                Log.d("QuickButtonPlugin", "startQuickButton in");
                // Starts the service through the application context with no extras.
                appContext.startService(new Intent(appContext, QuickButtonService.class));
                result.success(null);
                break;
            }

            case "stopQuickButton": {
                Log.d("QuickButtonPlugin", "stopQuickButton in");
                appContext.stopService(new Intent(appContext, QuickButtonService.class));
                result.success(null);
                break;
            }

            case "startHomeBlockWindow": {
                Log.d("QuickButtonPlugin", "startHomeBlockWindow in");
                // Dart's app_time value is forwarded under the extra key total_time, not app_time;
                // return_on must arrive as a non-null boolean because the cast unboxes it.
                String appTime = (String) call.argument("app_time");
                boolean returnOn = (boolean) call.argument("return_on");
                String whiteNoiseTitle = (String) call.argument("white_noise_title");
                Intent intent = new Intent(appContext, BlockWindowService.class);
                intent.putExtra("total_time", appTime);
                intent.putExtra("return_on", returnOn);
                intent.putExtra("white_noise_title", whiteNoiseTitle);
                // Built with appContext but started through the activity's application context.
                activityContext.getApplicationContext().startService(intent);
                result.success(null);
                break;
            }

            case "stopHomeBlockWindow": {
                Log.d("QuickButtonPlugin", "stopHomeBlockWindow in");
                Intent intent = new Intent(appContext, BlockWindowService.class);
                activityContext.getApplicationContext().stopService(intent);
                result.success(null);

                break;
            }

            case "startLockScreenBlockWindow": {
                Intent intent = new Intent(appContext, BlockLockService.class);
                activityContext.getApplicationContext().startService(intent);
                result.success(null);
                break;
            }

            case "stopLockScreenBlockWindow": {
                Intent intent = new Intent(appContext, BlockLockService.class);
                activityContext.getApplicationContext().stopService(intent);
                result.success(null);
                break;
            }

            default:
                Log.d("QuickButtonPlugin", "onMethodCall: " + call.method);
                // notImplemented lets the Dart side raise MissingPluginException instead of
                // waiting for a reply.
                result.notImplemented();
                break;
        }
    }

    /**
     * Registers the quick-button MethodChannel on the given binary messenger.
     */
    public void setupChannel(Context context, Context applicationContext, BinaryMessenger messenger) {
        // Replaces any previously stored channel.
        channel = new MethodChannel(messenger, QUICKBUTTON_CHANNEL);
        // The lambda captures both contexts, so later calls keep using the contexts that were
        // passed here.
        channel.setMethodCallHandler((call, result) -> onMethodCall(context, applicationContext, call, result));
    }

    /**
     * Starts an activity after reporting the intent to SafeDK; does nothing for a null intent.
     */
    public static void startActivityWithSafeDk(Context context, Intent intent) {
        // The log line is written before the null check, so it appears even when no activity is
        // started.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        // The intent is reported to BrandSafetyUtils before the launch; if startActivity throws,
        // the exception reaches the caller.
        BrandSafetyUtils.detectAdClick(intent, "com.android.billingclient");
        context.startActivity(intent);
    }
}
