package droom.daro.appicon;

import com.briletia.passiontimerscoped.R;

/**
 * A single fixed style resource identifier.
 */
public final class StyleIds {
    public static int styleRes1 = 0x7f14019f;

    // Blocked-app dialog: the app's own style.
    public static int dialogTheme = R.style.BlockDialogTheme;
    // Blocking window (window/BlockWindowService).
    public static int NoBorderAlertDialogStyle = R.style.NoBorderAlertDialogStyle;
}
