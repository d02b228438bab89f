/*
 * Watches foreground window changes while a stored flag is on, and sends the user back to this app
 * when some other app comes to the front. Each window-state event is resolved to a declared
 * activity through the package manager, so windows whose class is not an activity are ignored. The
 * package is checked against a stored disallowed list first, and then against a stored allowed
 * list, a fixed exclusion list and a set of name substrings. Any package that matches none of
 * these is also redirected. Both stored lists are JSON arrays re-read from default shared
 * preferences as events arrive, so edits apply without restarting the service.
 */
package com.briletia.passiontimerscoped.accessibility;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Toast;

import com.briletia.passiontimerscoped.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class AccessibilityService extends android.accessibilityservice.AccessibilityService {
    public List<String> recentPackages = new ArrayList<>();
    public List<String> pendingPackages = new ArrayList<>();
    /**
     * Exact package names that are never redirected; List.contains compares them with equals, not
     * by substring. Arrays.asList gives a fixed-size list, so add or remove on it throws
     * UnsupportedOperationException.
     */
    public List<String> excludedPackages = Arrays.asList(
            "com.google.android.packageinstaller",
            "com.android.systemui",
            "com.google.android.inputmethod",
            "com.android.vending",
            "com.sec.android.app.launcher",
            "com.samsung.android.authfw");

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        // The null checks on package and class name are needed because both are turned into
        // strings for the ComponentName below.
        if (!isDetectionEnabled() || event.getEventType() != AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED ||
                event.getPackageName() == null || event.getClassName() == null) {
            return;
        }

        ComponentName name = new ComponentName(
                event.getPackageName().toString(),
                event.getClassName().toString());

        // getActivityInfo throws for a class name that is not a declared activity of the package,
        // such as a dialog or view class; those events stop here.
        ActivityInfo activityInfo = findActivityInfo(name);

        if (activityInfo == null) {
            return;
        }

        String packageName = name.getPackageName();

		// 금지앱은 예외 목록보다 먼저 확인하여 차단
		if (!packageName.contains("com.briletia.passiontimerscoped")) {
		    List<String> disallowedApps = getDisallowedApps(this);
		    if (disallowedApps.contains(packageName)) {
		        redirectToApp(packageName, event, true);
		        return;
		    }
		}

		// 자기 앱, 허용 앱, 예외 패키지 및 이름에 아래 단어가 들어간 패키지는 차단하지 않음
		if (packageName.contains("com.briletia.passiontimerscoped") || getAllowedApps(this).contains(packageName) ||
				excludedPackages.contains(packageName) ||
				packageName.equals("android") ||
			 	packageName.contains("system") ||
			    packageName.contains("player") ||
			    packageName.contains("audio") ||
			    packageName.contains("video") ||
				packageName.contains("viewer") ||
				packageName.contains("drive")||
				packageName.contains("file") ||
				packageName.contains("office") ||
				packageName.contains("docs") ||
				packageName.contains("powerpoint") ||
				packageName.contains("reader") ||
			    packageName.contains("pdf") ||
				packageName.contains("messaging") ||
				packageName.contains("hancom")) {
			return;
		}

		// 그 외의 앱은 허용되지 않은 앱으로 차단
		redirectToApp(packageName, event, false);
    }

    /**
     * Brings this app's launcher activity forward and shows a long toast naming the blocked app;
     * isDisallowedApp only chooses which message is shown.
     */
    private void redirectToApp(String packageName, AccessibilityEvent event, boolean isDisallowedApp) {
        Intent intent;

        // Both branches fetch the same launch intent; on Lollipop and later the brought-to-front
        // flag is also added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent = getPackageManager().getLaunchIntentForPackage("com.briletia.passiontimerscoped");
            intent.addFlags(0x00400000); // Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT
        } else {
            intent = getPackageManager().getLaunchIntentForPackage("com.briletia.passiontimerscoped");
        }

        startActivity(intent);

        if (isDisallowedApp) {
            Toast.makeText(this, getAppLabel(packageName) + " 앱은 금지앱입니다. 공부중 사용할 수 없습니다.", Toast.LENGTH_LONG).show(); // 긴 메시지로 표시
        } else {
            Toast.makeText(this, getAppLabel(packageName) + getResources().getString(R.string.accessibility_service_not_allowed_app), Toast.LENGTH_LONG).show(); // 긴 메시지로 표시
        }
    }

    /**
     * Missing key or malformed JSON both give an empty list, since the JSONArray constructor
     * throws before anything is added. For example, the string ["com.a.b"] yields one entry,
     * "com.a.b".
     */
    private List<String> getAllowedApps(Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        String allowedAppsStr = sharedPref.getString("allowedApps", null);
        List<String> allowedAppsList = new ArrayList<>();

        if (allowedAppsStr != null) {
            try {
                JSONArray jsonArray = new JSONArray(allowedAppsStr);
                for (int i = 0; i < jsonArray.length(); i++) {
                    allowedAppsList.add(jsonArray.optString(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return allowedAppsList;
    }

    /**
     * Falls back to "unknown (package)" when the package manager cannot find the package, so the
     * toast still has text.
     */
    private String getAppLabel(String packageName) {
        final PackageManager pm = getApplicationContext().getPackageManager();
        ApplicationInfo ai = null;
        try {
            ai = pm.getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return ai != null ? pm.getApplicationLabel(ai).toString() : "unknown (" + packageName + ")";
    }

    /**
     * Works the same way as getAllowedApps, but reads the "disallowedApps" key; it is empty when
     * the key is missing or unparsable.
     */
    private List<String> getDisallowedApps(Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        String disallowedAppsStr = sharedPref.getString("disallowedApps", null);
        List<String> disallowedAppsList = new ArrayList<>();

        if (disallowedAppsStr != null) {
            try {
                JSONArray jsonArray = new JSONArray(disallowedAppsStr);
                for (int i = 0; i < jsonArray.length(); i++) {
                    disallowedAppsList.add(jsonArray.optString(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return disallowedAppsList;
    }

    @Override
    public void onInterrupt() {
    }

    @Override
    public void onServiceConnected() {
        // Replaces any configured service info so that only window-state changes arrive. The 1500
        // ms notification timeout means a quick run of window changes can reach
        // onAccessibilityEvent as fewer callbacks.
        AccessibilityServiceInfo info = new AccessibilityServiceInfo();
        info.eventTypes = AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED;
        info.feedbackType = AccessibilityServiceInfo.FEEDBACK_SPOKEN | AccessibilityServiceInfo.FEEDBACK_HAPTIC;
        info.notificationTimeout = 1500L;
        setServiceInfo(info);
    }

    private boolean isDetectionEnabled() {
        // Reads a separate preferences file where the Flutter shared_preferences plugin stores
        // keys with a "flutter." prefix. The default is false, so nothing is blocked until that
        // key is set.
        SharedPreferences prefs = getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
        return prefs.getBoolean("flutter.startDetect", false); // 감지 시작 시에만 차단 기능 동작
    }

    /**
     * Returns null instead of throwing when the component is not a known activity.
     */
    private ActivityInfo findActivityInfo(ComponentName name) {
        ActivityInfo activityInfo;
        try {
            activityInfo = getPackageManager().getActivityInfo(name, 0);
        } catch (PackageManager.NameNotFoundException e) {
            activityInfo = null;
        }
        return activityInfo;
    }

}
