/*
 * Bridges a Flutter method channel to Android for app blocking. It reports and opens the
 * usage-access and overlay permission screens, and it starts, stops or refreshes BlockAppsService
 * along with the alarms kept by BlockAppsScheduler. registerWith must run first: it builds the
 * channel on the given messenger, stores it in the static field and routes every incoming call to
 * onMethodCall. onMethodCall switches on the method name and answers the result once for each
 * call, with notImplemented for unknown names.
 */
package droom.daro.adapter.blocking;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.util.Log;

import com.briletia.passiontimerscoped.blockapps.BlockAppsService;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.utils.Logger;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public class BlockAppsPlugin {

    /**
     * The Dart side must use exactly this string, or its calls never reach the handler.
     */
    final  static String CHANNEL = "com.briletia/blockingApps";
    /**
     * Static, so each registerWith call replaces the channel stored by the previous one.
     */
    public static MethodChannel channel;

    public static void openUsageAccessSettings(final Context context) {
        // Opens the system usage-access screen with a package URI. The start goes through the
        // helper at the bottom, which returns without starting anything when the intent is null.
        safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(context,new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS, Uri.parse("package:" + context.getPackageName())));
    }

    public static boolean isUsageAccessGranted(final Context context) {
        final AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // checkOpNoThrow returns a mode instead of throwing. Only MODE_ALLOWED counts as granted,
        // so default, ignored and errored modes all read as false.
        final int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName());
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    public boolean hasOverlayPermission(final Context context) {
        // Answers the overlayPermission call with whether the app may draw over other apps.
        return Settings.canDrawOverlays(context);
    }

    public void openOverlaySettings(final Context context) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // Necessary for starting activity from non-activity context
        safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(context,intent);
    }
    public final boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Matches on the fully qualified class name of each running service that ActivityManager
        // reports. It returns true at the first match and false when no entry matches.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
    /**
     * Runs each channel call by method name. Every call answers the result.
     */
    public final void onMethodCall(final Context context,final Context appContext,MethodCall methodCall, MethodChannel.Result result) {
        Log.d("BlockAppsPlugin", "onMethodCall: "+methodCall.method.toString());
        switch (methodCall.method) {
            // Answers a map {"granted": bool} rather than a bare boolean, so the Dart side reads
            // the flag by key.
            case "usagePermission":
                Map<String, Object> data = new HashMap<>();
                boolean isUsageAccessGranted = isUsageAccessGranted(context);

                data.put("granted", isUsageAccessGranted);
                result.success(data);
                break;

            case "goToUsagePermission":
                openUsageAccessSettings(context);
                result.success(null);
                break;

            case "startBlockApps":

                Intent _intent = new Intent(appContext.getApplicationContext(), BlockAppsService.class);
                // Alarms are rescheduled before the running check, so the schedules are refreshed
                // whether or not the service gets started here.
                BlockAppsScheduler.manageAlarms(appContext);
                if (!isServiceRunning(appContext,BlockAppsService.class)) {
                    // From API 26 on, the service is started with startForegroundService; older
                    // versions use plain startService.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        appContext.getApplicationContext().startForegroundService(_intent);
                    } else {
                        appContext.getApplicationContext().startService(_intent);
                    }
                } else {
                    Log.d("BlockAppsPlugin", "BlockAppsService is already running.");
                    // A running service is not started again; reloadBlockApps is called on it
                    // instead.
                    BlockAppsService.reloadBlockApps(appContext);
                }
                result.success(null);
                break;

            case "stopBlockApps":
                Intent _intentStop = new Intent(appContext.getApplicationContext(), BlockAppsService.class);
                // Stops only the service and leaves the schedule alarms as they are;
                // clearAllBlockApps also turns every schedule off.
                appContext.getApplicationContext().stopService(_intentStop);
                result.success(null);
                break;

            case "updateBlockApps":
                // Same refresh as the already-running branch of startBlockApps, but this call
                // never starts the service.
                BlockAppsScheduler.manageAlarms(appContext);
                Log.d("BlockAppsPlugin", "registerWith: update block apps");
                BlockAppsService.reloadBlockApps(appContext);
                result.success(null);
                break;

            case "clearAllBlockApps":
                // Schedules are switched off, saved and their alarms and the watchdog cancelled
                // before the service is stopped.
                BlockAppsScheduler.cancelAllAlarms(appContext);
                Intent _intentClear = new Intent(appContext.getApplicationContext(), BlockAppsService.class);
                appContext.getApplicationContext().stopService(_intentClear);
                result.success(null);
                break;

            case "overlayPermission":
                Map<String, Object> dataOverlay = new HashMap<>();
                boolean hasOverlayPermission = hasOverlayPermission(context);

                dataOverlay.put("granted", hasOverlayPermission);
                result.success(dataOverlay);
                break;

            case "goToOverlayPermission":
                openOverlaySettings(context);
                result.success(null);
                break;

            default:
                // Any method name not listed above is reported to Dart as not implemented.
                result.notImplemented();
                break;
        }
    }

    /**
     * Because of the swap, onMethodCall's first context is appContext here. The permission checks
     * and settings screens therefore use appContext, and the service and alarm calls use context.
     */
    public  void registerWith(final Context context,final Context appContext, BinaryMessenger messenger) {
        channel = new MethodChannel(messenger, CHANNEL);
        Log.d("BlockAppsPlugin", "registerWith: blockAppsChannel");

        // The handler receives the two contexts in swapped order
        channel.setMethodCallHandler((methodCall, result) -> BlockAppsPlugin.this.onMethodCall(appContext,context,methodCall, result));
    }

    /**
     * Logs, returns when the intent is null, passes the intent to BrandSafetyUtils.detectAdClick,
     * then starts the activity on the given context.
     */
    public static void safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(Context context,Intent intent){
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if(intent == null) {
            return;
        }
        BrandSafetyUtils.detectAdClick(intent,"com.android.billingclient");
        context.startActivity(intent);
    }
}
