/*
 * Holds drawable resource ids as non-final static int fields, which callers read by name and may
 * reassign at runtime. The numbered fields carry literals set in source. The named fields take
 * whatever id the build generates in R.drawable for the app's own resources. Several widget names
 * resolve to one shared drawable; they remain separate fields, so reassigning one leaves the
 * others unchanged.
 */
package droom.daro.appicon;

import com.briletia.passiontimerscoped.R;

public final class DrawableIds {
    /**
     * Plain literals: unlike the R-based fields below, their values are written here and not
     * produced by the resource build.
     */
    public static int drawableRes1 = 0x7f0800ff;
    public static int drawableRes2 = 0x7f080100;
    public static int drawableRes3 = 0x7f080113;
    public static int drawableRes4 = 0x7f080114;
    public static int drawableRes5 = 0x7f080115;
    public static int drawableRes6 = 0x7f080117;
    public static int drawableRes7 = 0x7f080118;
    public static int drawableRes8 = 0x7f08027f;
    public static int drawableRes9 = 0x7f080287;
    public static int drawableRes10 = 0x7f080289;
    public static int drawableRes11 = 0x7f08028a;
    public static int drawableRes12 = 0x7f08028b;
    public static int drawableRes13 = 0x7f08028f;
    public static int drawableRes14 = 0x7f08029d;
    public static int drawableRes15 = 0x7f08029e;
    public static int drawableRes16 = 0x7f08029f;
    public static int drawableRes17 = 0x7f0802a0;
    public static int drawableRes18 = 0x7f0802a1;
    public static int drawableRes19 = 0x7f0802a2;
    public static int drawableRes20 = 0x7f0802a5;
    public static int drawableRes21 = 0x7f0803f9;
    public static int drawableRes22 = 0x7f0804c3;
    public static int drawableRes23 = 0x7f0804c5;
    public static int drawableRes24 = 0x7f0804cc;
    public static int drawableRes25 = 0x7f0804cd;

    // Notification jobs: names their callers read, each the app's own new placeholder.
    public static int notificationSmallIcon = R.drawable.notification_small_icon;
    /**
     * Each notification field points to a drawable with the same or a close name, so an icon can
     * be changed by editing the resource without touching this class.
     */
    public static int notificationLargeIcon = R.drawable.notification_large_icon;
    public static int notificationIcon = R.drawable.notification_icon;
    public static int ic_notification = R.drawable.ic_notification;
    public static int statusBarIcon = R.drawable.status_bar_icon;
    /**
     * The four studicon fields name separate drawables: on, sweat, smoke and fire.
     */
    public static int notificationLiveStudy = R.drawable.notification_live_study;
    public static int studiconOn = R.drawable.studicon_on;
    public static int studiconSweat = R.drawable.studicon_sweat;
    public static int studiconSmoke = R.drawable.studicon_smoke;
    public static int studiconFire = R.drawable.studicon_fire;
    // Accessibility, school mode and phone lock: the app's own placeholder drawables.
    public static int ic_ok = R.drawable.ic_ok;
    public static int ic_stat_check = R.drawable.ic_stat_check;
    public static int focus_logo = R.drawable.focus_logo;
    // Quick button and blocking windows (window/BlockWindowService, BlockLockService).
    public static int border_square_20x20 = R.drawable.border_square_20x20;
    /**
     * Play and pause are separate drawables, so showing the other state means switching between
     * two ids.
     */
    public static int ic_play2 = R.drawable.ic_play2;
    public static int ic_pause2 = R.drawable.ic_pause2;
    // Home-screen widgets (widgets/**)
    public static int calendarBackgroundLight = com.briletia.passiontimerscoped.R.drawable.widget_background_light;
    /**
     * Light and dark fields come in pairs that name separate drawables.
     */
    public static int calendarBackgroundDark = com.briletia.passiontimerscoped.R.drawable.widget_background_dark;
    /**
     * The filter fields reuse the background drawables, so a calendar's filter and background show
     * the same image unless one field is reassigned.
     */
    public static int calendarFilterLight = com.briletia.passiontimerscoped.R.drawable.widget_background_light;
    public static int calendarFilterDark = com.briletia.passiontimerscoped.R.drawable.widget_background_dark;
    public static int calendarLineLight = com.briletia.passiontimerscoped.R.drawable.widget_line_light;
    public static int calendarLineDark = com.briletia.passiontimerscoped.R.drawable.widget_line_dark;
    public static int selectedDateBackground = com.briletia.passiontimerscoped.R.drawable.widget_selected_date;
    /**
     * lightWidgetBackground, widgetBackgroundLight and listBackgroundLight are three more names
     * for widget_background_light, and their dark counterparts are names for
     * widget_background_dark; editing either drawable changes what all of these names show.
     */
    public static int lightWidgetBackground = com.briletia.passiontimerscoped.R.drawable.widget_background_light;
    public static int darkWidgetBackground = com.briletia.passiontimerscoped.R.drawable.widget_background_dark;
    public static int widgetBackgroundLight = com.briletia.passiontimerscoped.R.drawable.widget_background_light;
    public static int widgetBackgroundDark = com.briletia.passiontimerscoped.R.drawable.widget_background_dark;
    public static int listBackgroundLight = com.briletia.passiontimerscoped.R.drawable.widget_background_light;
    public static int listBackgroundDark = com.briletia.passiontimerscoped.R.drawable.widget_background_dark;
    /**
     * The checkbox art is its own light and dark pair and is not shared with the backgrounds.
     */
    public static int todoCheckboxLight = com.briletia.passiontimerscoped.R.drawable.widget_todo_checkbox_light;
    public static int todoCheckboxDark = com.briletia.passiontimerscoped.R.drawable.widget_todo_checkbox_dark;
    /**
     * Three separate score drawables, one per field, named one to three.
     */
    public static int scoreIconOne = com.briletia.passiontimerscoped.R.drawable.widget_score_one;
    public static int scoreIconTwo = com.briletia.passiontimerscoped.R.drawable.widget_score_two;
    public static int scoreIconThree = com.briletia.passiontimerscoped.R.drawable.widget_score_three;
    /**
     * The member icons map one to one onto seven widget_member_ drawables, from not-studying
     * through explosion.
     */
    public static int iconNotStudying = com.briletia.passiontimerscoped.R.drawable.widget_member_not_studying;
    public static int iconRecentlyStopped = com.briletia.passiontimerscoped.R.drawable.widget_member_recently_stopped;
    public static int iconStudyingApp = com.briletia.passiontimerscoped.R.drawable.widget_member_app;
    public static int iconStudyingNormal = com.briletia.passiontimerscoped.R.drawable.widget_member_normal;
    public static int iconStudyingSmoke = com.briletia.passiontimerscoped.R.drawable.widget_member_smoke;
    public static int iconStudyingFire = com.briletia.passiontimerscoped.R.drawable.widget_member_fire;
    public static int iconStudyingExplosion = com.briletia.passiontimerscoped.R.drawable.widget_member_explosion;
}
