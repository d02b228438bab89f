/*
 * Holds static state shared between blocking features: four boolean mode flags, two maps keyed by
 * package name and two fixed package lists. hasPackage looks only at map keys, so a present key
 * counts whatever its Boolean value.
 */
package droom.daro.appicon;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PackageFilter {
    // Set by AccessibilityPlugin/HardModeService: hasDebugFlag = startDetect, hasReleaseFlag = hard-mode
    // detect, hasExtraFlag = startSchoolMode, hasTestFlag = startLock; cache = allowed apps,
    // pendingCache = disallowed apps.
    public static boolean hasDebugFlag;
    public static boolean hasReleaseFlag;
    public static boolean hasExtraFlag;
    public static boolean hasTestFlag;

    public static Map<String, Boolean> pendingCache = new HashMap<>();

    public static Map<String, Boolean> cache = new HashMap<>();

    /**
     * Arrays.asList gives fixed-size lists: set works, but add and remove throw
     * UnsupportedOperationException. One entry appears in both lists.
     */
    public static List<String> systemPackages = Arrays.asList(
            "com.google.android.packageinstaller",
            "com.android.systemui",
            "com.google.android.inputmethod",
            "com.android.vending",
            "com.sec.android.app.launcher",
            "com.samsung.android.authfw"
    );

    public static List<String> browserPackages = Arrays.asList(
            "com.sec.android.app.sbrowser",
            "com.cloudmosa.puffinFree",
            "org.mozilla.firefox",
            "com.android.chrome",
            "com.UCMobile.intl",
            "com.opera.browser",
            "mobi.mgeek.TunnyBrowser",
            "com.naver.whale",
            "com.ksmobile.cb",
            "com.cloudmosa.puffin",
            "com.microsoft.emmx",
            "com.android.vending"
    );

    /**
     * Matches the package of the R class that ColorIds, DrawableIds and StringIds import.
     */
    public static String scopedPackage = "com.briletia.passiontimerscoped";

    // Google 검색 앱은 Bard 항목이 있어도 포함된 것으로 간주
    public static boolean hasPackage(Map<String, Boolean> map, String packageName) {
        // An exact, case-sensitive key match is tried first; a null packageName matches only if
        // the map holds a null key.
        if (map.containsKey(packageName)) {
            return true;
        }
        // This holds in one direction only: a map keyed by the second name makes both names match,
        // but a map keyed only by the first does not make the second match.
        return "com.google.android.googlequicksearchbox".equals(packageName)
                && map.containsKey("com.google.android.apps.bard");
    }

}
