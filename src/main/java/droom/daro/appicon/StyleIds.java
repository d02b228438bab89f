package droom.daro.appicon;

import com.briletia.passiontimerscoped.R;

/**
 * A single fixed style resource identifier.
 */
public final class StyleIds {
    public static int styleRes1 = 0x7f14019f;

    // Blocking window (window/BlockWindowService).
    public static int NoBorderAlertDialogStyle = R.style.NoBorderAlertDialogStyle;
}
