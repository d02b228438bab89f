/*
 * Bridges a Flutter method channel to a Room table of installed apps. setupChannel routes each
 * call to onMethodCall, which queues the work on the executor. A rescan runs scanApps and
 * encodeIcon before all rows are read back through toMap and the reply is posted. With a single
 * worker thread, a scan's delete and insert never interleave with another request's read.
 */
package droom.daro.adapter.installedapps;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import androidx.room.Room;

import com.briletia.passiontimerscoped.installedapps.AppDatabase;

import droom.daro.installedapps.InstalledApp;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Lists the installed apps for Dart: "getInstalledApps" scans the package manager and stores the
 * rows in the installed_apps table in place of the last scan; "getCachedApps" replies with the stored rows alone. Database
 * and package work runs on one background thread, replies return on the main thread.
 */
public class InstalledAppsPlugin {
    /**
     * Dart must open a MethodChannel with exactly this name to reach onMethodCall.
     */
    public static final String CHANNEL = "com.briletia.passiontimerscoped/installed_apps";

    private final AppDatabase database;
    /**
     * One worker thread runs requests in arrival order, so a rescan finishes before any read
     * queued after it.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Flutter results must be answered on the main thread, so every reply is posted through this
     * handler.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public InstalledAppsPlugin(Context context, BinaryMessenger messenger) {
        database = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "installed_apps.db").build();
    }

    public void setupChannel(Context context, BinaryMessenger messenger) {
        // Taken once so the handler keeps the application context rather than the passed one,
        // which may be an activity.
        final Context appContext = context.getApplicationContext();
        new MethodChannel(messenger, CHANNEL).setMethodCallHandler((call, result) -> onMethodCall(appContext, call, result));
    }

    private void onMethodCall(Context context, MethodCall call, MethodChannel.Result result) {
        final boolean scan;
        switch (call.method) {
            case "getInstalledApps": scan = true; break;
            case "getCachedApps": scan = false; break;
            // Unknown methods are answered at once, on the calling thread, with no queued work.
            default:
                result.notImplemented();
                return;
        }
        executor.execute(() -> {
            try {
                if (scan) {
                    List<InstalledApp> scanned = scanApps(context.getPackageManager());
                    // Deleting first leaves the table with only this scan's rows.
                    database.installedAppDao().deleteApps();
                    database.installedAppDao().insertApps(scanned);
                }
                // Both methods reply from the table, so getInstalledApps returns exactly what it
                // just stored.
                List<Map<String, Object>> apps = new ArrayList<>();
                for (InstalledApp app : database.installedAppDao().getApps()) apps.add(toMap(app));
                mainHandler.post(() -> result.success(apps));
            } catch (Exception e) {
                // An exception from scanning or the database becomes an INSTALLED_APPS_ERROR reply
                // that carries its message.
                mainHandler.post(() -> result.error("INSTALLED_APPS_ERROR", e.getMessage(), null));
            }
        });
    }

    private static List<InstalledApp> scanApps(PackageManager pm) {
        List<InstalledApp> apps = new ArrayList<>();
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            InstalledApp app = new InstalledApp();
            app.packageName = info.packageName;
            app.appName = String.valueOf(info.loadLabel(pm));
            app.appIcon = encodeIcon(info.loadIcon(pm));
            // systemApp is true when FLAG_SYSTEM is set; launchIntent records only whether a
            // launcher entry exists.
            app.systemApp = (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            app.launchIntent = pm.getLaunchIntentForPackage(info.packageName) != null;
            apps.add(app);
        }
        return apps;
    }

    /** The icon as base64 PNG; null when the drawable has no size to draw. */
    private static String encodeIcon(Drawable icon) {
        // Drawables without an intrinsic size, such as plain colors, report -1 and cannot size a
        // bitmap.
        if (icon == null || icon.getIntrinsicWidth() <= 0 || icon.getIntrinsicHeight() <= 0) return null;
        Bitmap bitmap = Bitmap.createBitmap(icon.getIntrinsicWidth(), icon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The bounds must match the canvas, or the drawable draws at its old, possibly empty,
        // bounds.
        icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        icon.draw(canvas);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        // NO_WRAP keeps the string on one line with no inserted newlines.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    private static Map<String, Object> toMap(InstalledApp app) {
        Map<String, Object> map = new HashMap<>();
        map.put("packageName", app.packageName);
        map.put("appName", app.appName);
        map.put("appIcon", app.appIcon);
        map.put("systemApp", app.systemApp);
        map.put("launchIntent", app.launchIntent);
        return map;
    }
}
