/*
 * Holds string resource ids in non-final static int fields, grouped by the feature that reads
 * them. The numbered fields carry literals set in source. Every named field is bound to an
 * R.string id of the app's own resources, so wording changes belong in the string resources, not
 * here. A field's name need not match its resource's name, so trace a string by the right-hand
 * side.
 */
package droom.daro.appicon;

import com.briletia.passiontimerscoped.R;

public final class StringIds {
    /**
     * These numeric literals are written here, so they keep their values even when the resource
     * build renumbers R.string.
     */
    public static int stringRes1 = 0x7f13025e;
    public static int stringRes2 = 0x7f130260;
    public static int stringRes3 = 0x7f130273;
    public static int stringRes4 = 0x7f130274;
    public static int stringRes5 = 0x7f13028a;
    public static int stringRes6 = 0x7f13028d;
    public static int stringRes7 = 0x7f130290;
    public static int stringRes8 = 0x7f13029b;
    public static int stringRes9 = 0x7f13029e;
    public static int stringRes10 = 0x7f13029f;
    public static int stringRes11 = 0x7f130341;
    public static int stringRes12 = 0x7f13034f;
    public static int stringRes13 = 0x7f130351;
    public static int stringRes14 = 0x7f130352;
    public static int stringRes15 = 0x7f130354;
    public static int stringRes16 = 0x7f13035e;
    public static int stringRes17 = 0x7f130360;
    public static int stringRes18 = 0x7f130362;
    public static int stringRes19 = 0x7f13003f;
    public static int stringRes20 = 0x7f130043;
    public static int stringRes21 = 0x7f130044;
    public static int stringRes22 = 0x7f130045;
    public static int stringRes23 = 0x7f130058;
    public static int stringRes24 = 0x7f130059;
    public static int stringRes25 = 0x7f13005a;
    public static int stringRes26 = 0x7f130062;
    public static int stringRes27 = 0x7f1300a4;
    public static int stringRes28 = 0x7f1300a5;
    public static int stringRes29 = 0x7f1300ab;
    public static int stringRes30 = 0x7f1300e3;
    public static int stringRes31 = 0x7f1300f8;
    public static int stringRes32 = 0x7f1300f9;
    public static int stringRes33 = 0x7f13013e;
    public static int stringRes34 = 0x7f130147;
    public static int stringRes35 = 0x7f130148;
    public static int stringRes36 = 0x7f130149;
    public static int stringRes37 = 0x7f1301c7;
    public static int stringRes38 = 0x7f13023b;
    public static int stringRes39 = 0x7f13023d;
    public static int stringRes40 = 0x7f13023f;
    public static int stringRes41 = 0x7f130240;
    public static int stringRes42 = 0x7f130252;
    public static int stringRes43 = 0x7f13025a;
    public static int stringRes44 = 0x7f13025d;

    // Names that callers read; each is the app's own resource (the numbered ids above stay hidden).
    public static int label_notification_channel_timer = R.string.label_notification_channel_timer;
    /**
     * The timer channel has both a label and a description; the lock and heads-up channels have
     * only labels here.
     */
    public static int des_notification_channel_timer = R.string.des_notification_channel_timer;
    public static int label_notification_channel_lock = R.string.label_notification_channel_lock;
    public static int label_notification_channel_headup = R.string.label_notification_channel_headup;

    // Notification jobs: names their callers read, each the app's own new resource.
    public static int phoneLockStartTimeFormat = R.string.phone_lock_start_time_format;
    /**
     * These name different resources from phone_lock_finish_at and phone_lock in the phone-lock
     * group below, so the two groups can be worded independently.
     */
    public static int phoneLockMessage = R.string.phone_lock_message;
    public static int studySession = R.string.study_session;
    public static int stopStudying = R.string.stop_studying;
    public static int rest_notification_title = R.string.rest_notification_title;
    // Hard mode (HardModeService's notification).
    public static int hardModeChannelName = R.string.hard_mode_channel_name;
    /**
     * Channel name, title and text for hard mode are three separate resources.
     */
    public static int hardModeTitle = R.string.hard_mode_title;
    public static int hardModeText = R.string.hard_mode_text;
    // Accessibility, school mode and phone lock: the app's own resources.
    public static int blockDialogTitle = R.string.block_dialog_title;
    /**
     * Further down, notificationTitle and notificationText are bound to the school-mode resources
     * despite their general names.
     */
    public static int blockMessageSuffix = R.string.block_message_suffix;
    public static int dialogButtonLabel = R.string.dialog_button_label;
    public static int would_you_open = R.string.would_you_open;
    public static int would_you_open_description = R.string.would_you_open_description;
    public static int phone_lock_finish_at = R.string.phone_lock_finish_at;
    public static int phone_lock = R.string.phone_lock;
    public static int cannot_find_application = R.string.cannot_find_application;
    public static int emergency = R.string.emergency;
    public static int notificationTitle = R.string.school_mode_notification_title;
    public static int notificationText = R.string.school_mode_notification_text;
    // Quick button and blocking windows (window/BlockWindowService, BlockLockService).
    public static int fuck_off = R.string.blocked_app_title;
    /**
     * Field names in this group often differ from their resources: is_banned, ok and
     * not_uninstalled read block_dialog_is_banned, block_dialog_ok and block_window_not_opened.
     */
    public static int is_banned = R.string.block_dialog_is_banned;
    public static int ok = R.string.block_dialog_ok;
    public static int not_uninstalled = R.string.block_window_not_opened;
    /**
     * Two forms of the empty-list message: with_hard_mode reads block_window_empty_hard_mode and
     * without_hard_mode reads block_window_empty; the caller chooses between them.
     */
    public static int none_of_allowed_apps_with_hard_mode = R.string.block_window_empty_hard_mode;
    public static int none_of_allowed_apps_without_hard_mode = R.string.block_window_empty;
    public static int lockNotificationTitle = R.string.lock_notification_title;
    public static int lockNotificationText = R.string.lock_notification_text;
    // Home-screen widgets (widgets/**)
    public static int sunday = R.string.widget_sunday;
    /**
     * Weekday fields run Sunday through Saturday, each bound to a widget_ prefixed resource.
     */
    public static int monday = R.string.widget_monday;
    public static int tuesday = R.string.widget_tuesday;
    public static int wednesday = R.string.widget_wednesday;
    public static int thursday = R.string.widget_thursday;
    public static int friday = R.string.widget_friday;
    public static int saturday = R.string.widget_saturday;
    /**
     * The empty-state texts (no D-day, empty to-do list, empty schedule, no classes) are separate
     * resources, so each widget has its own wording.
     */
    public static int noDdayLabel = R.string.widget_no_dday;
    public static int todoTitle = R.string.widget_todo_title;
    public static int todoEmpty = R.string.widget_todo_empty;
    public static int scheduleTitle = R.string.widget_schedule_title;
    public static int scheduleEmpty = R.string.widget_schedule_empty;
    public static int selectGroupTitle = R.string.widget_select_group;
    public static int timetableLoadFailed = R.string.widget_timetable_load_failed;
    /**
     * emptyWidgetHint reads widget_timetable_empty_hint, a timetable-specific resource despite the
     * general field name.
     */
    public static int emptyWidgetHint = R.string.widget_timetable_empty_hint;
    public static int restLabel = R.string.widget_rest;
    public static int noScheduleMessage = R.string.widget_no_classes;
    public static int restTimeTitle = R.string.widget_rest_time;
    public static int moreSubjectsFormat = R.string.widget_more_subjects;
}
