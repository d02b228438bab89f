/*
 * Holds color resource ids in non-final static ints: four numeric literals set in source, then
 * names for the blocking window and home-screen widgets bound to the app's generated R.color ids.
 */
package droom.daro.appicon;

import com.briletia.passiontimerscoped.R;

public final class ColorIds {
    public static int colorRes1 = 0x7f06007d;
    public static int colorRes2 = 0x7f0600b0;
    public static int colorRes3 = 0x7f060106;
    public static int colorRes4 = 0x7f06039e;

    // Blocking window (window/BlockWindowService).
    public static int highlight = R.color.window_highlight;
    public static int black = R.color.window_black;
    // Home-screen widgets (widgets/**)
    public static int lightThemeText = com.briletia.passiontimerscoped.R.color.widget_light_theme_text;
    public static int darkThemeText = com.briletia.passiontimerscoped.R.color.widget_dark_theme_text;
}
