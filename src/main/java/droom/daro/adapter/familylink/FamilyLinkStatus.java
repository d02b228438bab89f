package droom.daro.adapter.familylink;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reports to Dart whether this device is supervised with Google Family Link: the "family_link"
 * channel's "status" answers {supervised, helperInstalled}.
 */
public final class FamilyLinkStatus {
    /** Family Link supervision makes Google Play services' kids receiver an active device admin. */
    public static final String SUPERVISION_PACKAGE = "com.google.android.gms";
    public static final String SUPERVISION_RECEIVER_PART = ".kids.";
    /** The Family Link app installed on a supervised child's device. */
    public static final String HELPER_PACKAGE = "com.google.android.apps.kids.familylinkhelper";

    public static Object getStatus(Activity activity) {
        Map<String, Object> status = new HashMap<>();
        status.put("supervised", isSupervised(activity));
        status.put("helperInstalled", isInstalled(activity.getPackageManager(), HELPER_PACKAGE));
        return status;
    }

    public static boolean isSupervised(Context context) {
        DevicePolicyManager dpm = context.getSystemService(DevicePolicyManager.class);
        List<ComponentName> admins = dpm != null ? dpm.getActiveAdmins() : null;
        if (admins == null) return false;
        for (ComponentName admin : admins) {
            if (SUPERVISION_PACKAGE.equals(admin.getPackageName())
                    && admin.getClassName().contains(SUPERVISION_RECEIVER_PART)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isInstalled(PackageManager pm, String packageName) {
        try {
            pm.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
