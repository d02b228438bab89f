/*
 * Switches the launcher icon by turning on one activity-alias component, named from ICON_NAMES,
 * and turning off all the others, but only while no activity is started. setIcon stores the chosen
 * name under the "pending" key in a private SharedPreferences file. The instance registered by
 * install counts started activities through lifecycle callbacks and calls applyPending when that
 * count falls to zero, or at once if setIcon runs while it is already zero. getCurrentIcon reports
 * the pending name first and otherwise asks PackageManager which alias is enabled. install must
 * have run for a pending change to be applied at all.
 */
package droom.daro.appicon;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class AppIconSwitcher implements Application.ActivityLifecycleCallbacks {

    // 정의된 아이콘 ID 목록 (alias suffix)
    public static final String[] ICON_NAMES = {
            "default",

            "red_1","red_2","red_3",
            "pink_1","pink_2","pink_3",
            "purple_1","purple_2","purple_3",
            "deepPurple_1","deepPurple_2","deepPurple_3",
            "indigo_1","indigo_2","indigo_3",
            "blue_1","blue_2","blue_3",
            "lightBlue_1","lightBlue_2","lightBlue_3",
            "cyan_1","cyan_2","cyan_3",
            "teal_1","teal_2","teal_3",
            "green_1","green_2","green_3",
            "lightGreen_1","lightGreen_2","lightGreen_3",
            "lime_1","lime_2","lime_3",
            "yellow_1","yellow_2","yellow_3",
            "amber_1","amber_2","amber_3",
            "orange_1","orange_2","orange_3",
            "deepOrange_1","deepOrange_2","deepOrange_3",
            "brown_1","brown_2","brown_3",
            "grey_1","grey_2","grey_3",
            "blueGrey_1","blueGrey_2","blueGrey_3",
            "premium1_1","premium1_2","premium1_3",
            "premium2_1","premium2_2","premium2_3",
            "premium3_1","premium3_2","premium3_3",
            "premium4_1","premium4_2","premium4_3",
            "premium5_1","premium5_2","premium5_3",
            "premium6_1","premium6_2","premium6_3",
            "premium7_1","premium7_2","premium7_3",
            "premium8_1","premium8_2","premium8_3",
            "premium9_1","premium9_2","premium9_3",
            "premium10_1","premium10_2","premium10_3"
    };

    /**
     * Set once by install and never cleared; while it is null, setIcon still stores a pending
     * name, but nothing applies it.
     */
    public static AppIconSwitcher instance;

    /**
     * Application context, so the long-lived static instance holds no activity; applyPending and
     * setAlias both work through it.
     */
    public final Context app;

    /**
     * Activities started but not yet stopped; when it reaches 0 no activity is visible, which is
     * the moment pending changes are applied.
     */
    public int startedCount = 0;

    public AppIconSwitcher(Context context) {
        this.app = context.getApplicationContext();
    }

    public static void install(Application application) {
        // A second call returns early, so callbacks are registered only once and the first
        // instance stays in place.
        if (instance != null) return;
        instance = new AppIconSwitcher(application);
        application.registerActivityLifecycleCallbacks(instance);
    }

    public static String getCurrentIcon(Context context) {
        SharedPreferences prefs = getPrefs(context);
        String pending = prefs.getString("pending", null);
        if (pending != null) return pending; // 변경이 대기 중이면 그 값을 현재값으로 간주
        // With nothing pending, the answer comes from scanning component states in
        // findEnabledIcon.
        return findEnabledIcon(context);
    }

    /**
     * Returns false only for a name not in ICON_NAMES, null included; otherwise true, whether the
     * change was applied now, queued, or already in effect.
     */
    public static boolean setIcon(Context context, String iconName) {
        if (indexOfIcon(iconName) < 0) return false;
        String current = findEnabledIcon(context);
        // Compares with the applied alias, not with a pending value: with red_1 enabled and blue_2
        // pending, setIcon("red_1") drops blue_2 and changes no component.
        if (iconName.equals(current)) {
            getPrefs(context).edit().remove("pending").apply();
            return true;
        }
        // 대기 저장 후 앱 백그라운드가 되면 자동 적용
        getPrefs(context).edit().putString("pending", iconName).apply();
        // 이미 백그라운드(시작된 액티비티가 없는 상태)면 즉시 시도
        AppIconSwitcher switcher = instance;
        // Without an installed instance the name just waits; with activities still started it
        // waits for onActivityStopped to bring the count to 0.
        if (switcher != null && switcher.startedCount == 0) {
            switcher.applyPending();
        }
        return true;
    }

    // ===== ActivityLifecycleCallbacks =====
    @Override public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {}
    @Override public void onActivityStarted(@NonNull Activity activity) {
        startedCount++;
    }
    @Override public void onActivityResumed(@NonNull Activity activity) {}
    @Override public void onActivityPaused(@NonNull Activity activity) {}
    @Override public void onActivityStopped(@NonNull Activity activity) {
        // Clamped at 0 so a stop whose start was never counted, as for an activity started before
        // install, cannot push the count negative.
        startedCount = Math.max(0, startedCount - 1);
        // 설정 변경(ex. 회전)으로 잠깐 멈춘 경우는 무시
        if (startedCount == 0 && !activity.isChangingConfigurations()) {
            applyPending();
        }
    }
    @Override public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {}
    @Override public void onActivityDestroyed(@NonNull Activity activity) {}

    // ===== 내부 로직 =====
    public static SharedPreferences getPrefs(Context context) {
        // Always uses the application context, so every caller reads and writes the same
        // "app_icon_switcher" file.
        return context.getApplicationContext().getSharedPreferences("app_icon_switcher", Context.MODE_PRIVATE);
    }

    /**
     * Linear, case-sensitive scan; gives -1 for null or an unknown name and 0 for "default".
     */
    public static int indexOfIcon(@Nullable String name) {
        if (name == null) return -1;
        for (int i = 0; i < ICON_NAMES.length; i++) {
            if (ICON_NAMES[i].equals(name)) return i;
        }
        return -1;
    }

    /**
     * Returns the first non-default name, in ICON_NAMES order, whose alias reports enabled; if
     * several are enabled the earliest wins, and with none enabled the result is "default"
     * whatever that alias's own state.
     */
    public static String findEnabledIcon(Context context) {
        PackageManager pm = context.getPackageManager();
        for (String name : ICON_NAMES) {
            if ("default".equals(name)) continue; // 기본 alias는 제외, 아무것도 없으면 기본값
            if (isIconEnabled(pm, context, name)) return name;
        }
        return "default";
    }

    public static boolean isIconEnabled(PackageManager pm, Context context, String iconName) {
        ComponentName cn = componentName(context, iconName);
        int state = pm.getComponentEnabledSetting(cn);
        // A component never set through setComponentEnabledSetting reports DEFAULT; the code
        // counts that as enabled only for the default alias, so an untouched red_1 counts as off.
        if (state == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT) {
            return iconName.equals("default"); // Manifest 기본값
        }
        return state == PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
    }

    /**
     * Returns without effect when nothing is pending.
     */
    public final void applyPending() {
        SharedPreferences prefs = getPrefs(app);
        String target = prefs.getString("pending", null);
        if (target == null) return;

        PackageManager pm = app.getPackageManager();

        try {
            // 대상만 enable, 나머지 disable
            setAlias(pm, target, true);
            // The target is enabled before any other alias is disabled, so at no step are all
            // aliases off at once.
            for (String name : ICON_NAMES) {
                if (name.equals(target)) continue;
                setAlias(pm, name, false);
            }

            // Removed only after every setAlias call has returned; if one throws, the key survives
            // and the whole switch runs again the next time applyPending is called.
            prefs.edit().remove("pending").apply();
        } catch (Exception e) {
            Log.e("AppIconSwitcher", "applyPending failed", e);
        }
    }

    public final void setAlias(PackageManager pm, String iconName, boolean enable) {
        ComponentName cn = componentName(app, iconName);
        int desired = enable
                ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                : PackageManager.COMPONENT_ENABLED_STATE_DISABLED;

        // Skipping a matching state avoids redundant writes; an untouched alias reports DEFAULT,
        // which never equals the desired value, so its first call always writes.
        int current = pm.getComponentEnabledSetting(cn);
        if (current == desired) return;

        // DONT_KILL_APP asks the system not to kill the app's process for this component change.
        pm.setComponentEnabledSetting(cn, desired, PackageManager.DONT_KILL_APP);
    }

    public static ComponentName componentName(Context context, String iconName) {
        // Builds the class name from this class's Java package, not the app package:
        // "deepPurple_1" becomes droom.daro.appicon.AppIconDeepPurple_1, resolved inside
        // context.getPackageName(). An empty name throws from charAt(0).
        String alias = AppIconSwitcher.class.getPackage().getName()
                + ".AppIcon"
                + Character.toUpperCase(iconName.charAt(0))
                + iconName.substring(1);
        return new ComponentName(context.getPackageName(), alias);
    }
}
