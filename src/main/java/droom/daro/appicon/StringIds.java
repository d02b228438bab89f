package droom.daro.appicon;

import com.briletia.passiontimerscoped.R;

/**
 * Fixed string resource identifiers. They are not in ascending order.
 */
public final class StringIds {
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
    public static int des_notification_channel_timer = R.string.des_notification_channel_timer;
    public static int label_notification_channel_lock = R.string.label_notification_channel_lock;
    public static int label_notification_channel_headup = R.string.label_notification_channel_headup;

    // Home-screen widgets (widgets/**)
    public static int sunday = R.string.widget_sunday;
    public static int monday = R.string.widget_monday;
    public static int tuesday = R.string.widget_tuesday;
    public static int wednesday = R.string.widget_wednesday;
    public static int thursday = R.string.widget_thursday;
    public static int friday = R.string.widget_friday;
    public static int saturday = R.string.widget_saturday;
    public static int noDdayLabel = R.string.widget_no_dday;
    public static int todoTitle = R.string.widget_todo_title;
    public static int todoEmpty = R.string.widget_todo_empty;
    public static int scheduleTitle = R.string.widget_schedule_title;
    public static int scheduleEmpty = R.string.widget_schedule_empty;
    public static int selectGroupTitle = R.string.widget_select_group;
    public static int timetableLoadFailed = R.string.widget_timetable_load_failed;
    public static int emptyWidgetHint = R.string.widget_timetable_empty_hint;
    public static int restLabel = R.string.widget_rest;
    public static int noScheduleMessage = R.string.widget_no_classes;
    public static int restTimeTitle = R.string.widget_rest_time;
    public static int moreSubjectsFormat = R.string.widget_more_subjects;
}
