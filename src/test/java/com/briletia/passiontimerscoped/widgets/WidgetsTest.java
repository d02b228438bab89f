/*
 * Runs the phone app's home-screen widgets under Robolectric, with a local AppServer behind them.
 * Each test places widgets with place and feeds them either through the WidgetPlugin channel as
 * Dart would, or through a system update broadcast. It then polls with idleUntil until the drawn
 * views show the expected texts. Data comes from the server seeded by serverData, from the
 * FlutterSharedPreferences and HomeWidgetPreferences files, and from per-provider preferences
 * whose appwidget_type_id_<id> keys pick a widget's mode. startApp points both Retrofit clients at
 * the server and narrows the providers' receivers; stopApp waits for SmallListWidget's background
 * work before closing the activity.
 */
package com.briletia.passiontimerscoped.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.IntentFilter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.briletia.passiontimerscoped.DeclaredProviders;
import com.briletia.passiontimerscoped.MainActivity;
import com.briletia.passiontimerscoped.PhoneToolChannelsTest;
import com.briletia.passiontimerscoped.R;
import com.briletia.passiontimerscoped.common.util.RetrofitClient;
import com.briletia.passiontimerscoped.widgets.calendar.CalendarWidget;
import com.briletia.passiontimerscoped.widgets.dday.DdayWidget;
import com.briletia.passiontimerscoped.widgets.model.StudyMembersGson;
import com.briletia.passiontimerscoped.widgets.smallList.SmallListWidget;
import com.briletia.passiontimerscoped.widgets.studyMembers.StudyMembersWidget;
import com.briletia.passiontimerscoped.widgets.studyMembers.StudyMembersWidgetConfigureActivity;
import com.briletia.passiontimerscoped.widgets.subjectStudy.SubjectStudyWidget;
import com.briletia.passiontimerscoped.widgets.timetable.TimetableLargeWidget;
import com.briletia.passiontimerscoped.widgets.timetable.TimetableSmallWidget;
import com.briletia.passiontimerscoped.widgets.totalTime.TotalTimeWidget;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;

import appserver.AppServer;
import droom.daro.appicon.StringIds;
import io.flutter.embedding.engine.dart.DartExecutor;

/** The home-screen widgets as the running phone app updates them, with the local app server behind them. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    /**
     * Channel on which widget calls arrive from Dart.
     */
    static final String CHANNEL = "com.briletia.passiontimerscoped.widgets.WidgetPlugin";
    static final String TOKEN = "token-amy";
    /**
     * Started only while null and never stopped in this class, so its tests share one server and
     * its seeded data.
     */
    static AppServer server;

    ActivityController<MainActivity> controller;
    Context app;
    AppWidgetManager manager;
    ShadowAppWidgetManager widgets;
    Locale locale;
    /**
     * The last widget id handed out. place pre-increments it, so ids in a test start at 1 and
     * never repeat.
     */
    int placed;

    @Before
    public void startApp() throws Exception {
        // Saved before the switch to CHINA so stopApp can restore it.
        locale = Locale.getDefault();
        Locale.setDefault(Locale.CHINA);
        if (server == null) server = AppServer.start(0, serverData());
        DeclaredProviders.install();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        app = controller.get().getApplicationContext();
        manager = AppWidgetManager.getInstance(app);
        widgets = shadowOf(manager);
        // Robolectric hands an explicit broadcast to every receiver whose filter has its action;
        // Android hands it to the named component only. Keep the providers, drop their filters.
        for (ShadowApplication.Wrapper w : new ArrayList<>(shadowOf((Application) app).getRegisteredReceivers())) {
            if (w.broadcastReceiver instanceof AppWidgetProvider) {
                app.unregisterReceiver(w.broadcastReceiver);
                // An empty IntentFilter matches no action, so each provider now gets only
                // broadcasts that name its component, as systemUpdate sends.
                app.registerReceiver(w.broadcastReceiver, new IntentFilter(), Context.RECEIVER_NOT_EXPORTED);
            }
        }
        String url = "http://127.0.0.1:" + server.port();
        // The main URL and the CF URL both point at the local server, so requests to either host
        // reach the same seeded data.
        app.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE).edit()
                .putString("flutter.jwt", TOKEN).putString("flutter.mainApiUrl", url).putString("flutter.mainCfUrl", url).commit();
        // resetRetrofitAPI rebuilds the main client with this test's token.
        RetrofitClient.resetRetrofitAPI(app, TOKEN);
        // The CF host's client is built once per process and has no reset.
        Field cf = RetrofitClient.class.getDeclaredField("retrofitAPICF");
        // Clearing the static field makes the next CF call build a new client with the URL just
        // saved.
        cf.setAccessible(true);
        cf.set(null, null);
    }

    @After
    public void stopApp() throws Exception {
        // SmallListWidget updates on one static thread that outlives the test: let it finish its
        // work while this test's app still stands.
        Field handler = SmallListWidget.class.getDeclaredField("UPDATE_HANDLER");
        handler.setAccessible(true);
        // The latch is posted to that handler behind any update already queued, so it opens only
        // after they have run.
        java.util.concurrent.CountDownLatch drained = new java.util.concurrent.CountDownLatch(1);
        ((android.os.Handler) handler.get(null)).post(drained::countDown);
        // Idling the main looper while waiting lets any main-thread work posted meanwhile run.
        while (!drained.await(20, java.util.concurrent.TimeUnit.MILLISECONDS)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        controller.close();
        Locale.setDefault(locale);
    }

    /** Today's study day (it starts at 05:00) at the given hour. */
    static String at(int daysAgo, int hour, int minute) {
        // Subtracting 5 hours before taking the date moves 00:00 to 04:59 to the day before. For
        // example, at 03:00 on a given day, at(0, 6, 0) is 06:00 of the previous day.
        return java.time.LocalDateTime.now().minusHours(5).toLocalDate().minusDays(daysAgo).atTime(LocalTime.of(hour, minute))
                .format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    static String serverData() {
        // Today's study date, found as in at(), is the date of amy's schedule.
        String today = java.time.LocalDateTime.now().minusHours(5).toLocalDate().toString();
        // Today's totals: amy has 06:00-07:30 and 08:00-08:30, making 2 h; bo has 3 h 20 m; cy has
        // 3 h plus an open record since 05:00; dee has 5 h. amy's record 40 days back falls in no
        // day, week or month total. cy alone is in country 2. Group 7 holds amy, bo and cy, not
        // dee.
        return "{\"users\":[{\"token\":\"" + TOKEN + "\",\"id\":42,\"nickname\":\"amy\",\"studicon\":1,\"categoryID\":5,\"countryID\":1,"
                + "\"subjects\":[{\"title\":\"Math\",\"color\":4294931493,\"order\":0}],"
                + "\"records\":[{\"subject\":\"Math\",\"start\":\"" + at(0, 6, 0) + "\",\"stop\":\"" + at(0, 7, 30) + "\"},"
                + "{\"subject\":\"Math\",\"start\":\"" + at(0, 8, 0) + "\",\"stop\":\"" + at(0, 8, 30) + "\"},"
                + "{\"subject\":\"Math\",\"start\":\"" + at(40, 8, 0) + "\",\"stop\":\"" + at(40, 9, 0) + "\"}],"
                + "\"schedules\":[{\"id\":1,\"title\":\"Exam\",\"start\":\"" + today + "\",\"end\":\"" + today + "\",\"color\":4280391411}]},"
                + "{\"token\":\"token-bo\",\"id\":43,\"nickname\":\"bo\",\"studicon\":2,\"categoryID\":5,\"countryID\":1,"
                + "\"records\":[{\"subject\":\"Art\",\"start\":\"" + at(0, 6, 0) + "\",\"stop\":\"" + at(0, 9, 20) + "\"}]},"
                + "{\"token\":\"token-cy\",\"id\":44,\"nickname\":\"cy\",\"studicon\":3,\"categoryID\":5,\"countryID\":2,"
                + "\"records\":[{\"subject\":\"Law\",\"start\":\"" + at(0, 6, 0) + "\",\"stop\":\"" + at(0, 9, 0) + "\"},"
                + "{\"subject\":\"Law\",\"start\":\"" + at(0, 5, 0) + "\"}]},"
                + "{\"token\":\"token-dee\",\"id\":45,\"nickname\":\"dee\",\"studicon\":4,\"categoryID\":5,\"countryID\":1,"
                + "\"records\":[{\"subject\":\"Art\",\"start\":\"" + at(0, 6, 0) + "\",\"stop\":\"" + at(0, 11, 0) + "\"}]}],"
                + "\"groups\":[{\"id\":7,\"name\":\"Club\",\"members\":[42,43,44]}]}";
    }

    void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Polls up to 400 times with 20 ms sleeps, about 8 s, and then asserts, so a timeout fails
        // the test.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Places a widget as the launcher does; it draws on its first update. */
    int place(Class<?> provider) {
        // Pre-incrementing gives id 1 to the first widget placed in a test.
        int id = ++placed;
        widgets.bindAppWidgetId(id, new ComponentName(app, provider));
        return id;
    }

    DartExecutor.DartReply dart(String method, Object args) {
        return controller.get().getFlutterEngine().getDartExecutor().callFromDart(CHANNEL, method, args);
    }

    String text(int widgetId, int viewId) {
        // Returns null until the provider has drawn this widget; once it is drawn, viewId must
        // name a TextView in it.
        View widget = widgets.getViewFor(widgetId);
        return widget == null ? null : ((TextView) widget.findViewById(viewId)).getText().toString();
    }

    static void texts(View view, List<String> out) {
        // Collects visible TextViews depth-first in layout order. Only each TextView's own
        // visibility is checked, not its parents'.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
    }

    List<String> texts(int widgetId) {
        List<String> out = new ArrayList<>();
        // A widget that has not been drawn yields an empty list.
        if (widgets.getViewFor(widgetId) != null) texts(widgets.getViewFor(widgetId), out);
        return out;
    }

    /** The settings a configure activity saves for its widgets. */
    SharedPreferences widgetPrefs(Class<?> provider) {
        // Each provider's settings file is named after its class; the tests write
        // appwidget_type_id_<id> keys there to choose a widget's mode.
        return app.getSharedPreferences(provider.getName(), Context.MODE_PRIVATE);
    }

    void putDdays(String json, long mainId) {
        // Writes the D-day list and the main D-day id as the Flutter app would. With -1 the tests
        // see the date rule choose; with a listed id that D-day wins.
        app.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE).edit()
                .putString("flutter.INFO_D_DAYS", json).putLong("flutter.MAIN_DDAY_ID", mainId).commit();
    }

    @Test
    public void updateAllWidgetFromDartRedrawsTotalTimeFromServerAndSubjectsFromStudyData() throws Exception {
        int total = place(TotalTimeWidget.class);
        int subjects = place(SubjectStudyWidget.class);

        // Physics's sm of 3,723,000 ms is 1 h 2 m 3 s, shown as 01:02:03. The entry with dl true
        // is left out.
        DartExecutor.DartReply reply = dart("updateAllWidget", Map.of("studyData",
                "[{\"tt\":\"Physics\",\"sm\":3723000,\"co\":4294931493,\"or\":1,\"dl\":false,\"ia\":false},"
                        + "{\"tt\":\"Old\",\"sm\":60000,\"co\":4294931493,\"or\":0,\"dl\":true,\"ia\":false}]"));
        assertEquals(DartExecutor.DartReply.Kind.SUCCESS, reply.kind);

        // 06:00-07:30 and 08:00-08:30 today; the record of 40 days ago is in no total.
        idleUntil(() -> "02:00:00".equals(text(total, R.id.total_time_widget_day_ms)));
        assertEquals("02:00:00", text(total, R.id.total_time_widget_week_ms));
        assertEquals("02:00:00", text(total, R.id.total_time_widget_month_ms));
        // The deleted subject is hidden.
        assertTrue(texts(subjects).toString(), texts(subjects).contains("Physics"));
        assertTrue(texts(subjects).contains("01:02:03"));
        assertTrue(!texts(subjects).contains("Old"));

        // With every subject deleted or archived, the empty view shows.
        dart("updateAllWidget", Map.of("studyData", "[{\"tt\":\"Old\",\"sm\":60000,\"co\":4294931493,\"or\":0,\"dl\":true,\"ia\":false}]"));
        // findViewById returns null until the empty view is drawn.
        idleUntil(() -> widgets.getViewFor(subjects).findViewById(R.id.subject_empty_text) != null);
    }

    @Test
    public void withoutTokenTheServerIsNotAskedAndTotalTimeKeepsItsLayout() throws Exception {
        // Without the jwt the provider never draws: after about 20 idle rounds the widget still
        // has no view.
        app.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE).edit().remove("flutter.jwt").commit();
        int total = place(TotalTimeWidget.class);
        assertEquals(DartExecutor.DartReply.Kind.SUCCESS, dart("updateAllWidget", Map.of("studyData", "[]")).kind);
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNull(widgets.getViewFor(total));
    }

    @Test
    public void ddayShowsComingDayBeforePastOneMainIdOverridesAndEmptyListShowsPlaceholder() throws Exception {
        LocalDate today = LocalDate.now();
        // Dates are relative to today: coming is 3 days ahead and past is 2 days behind.
        String coming = "{\"id\":1,\"tt\":\"Exam\",\"dt\":\"" + today.plusDays(3) + "\"}";
        String past = "{\"id\":2,\"tt\":\"Trip\",\"dt\":\"" + today.minusDays(2) + "\"}";
        int dday = place(DdayWidget.class);

        putDdays("[" + past + "," + coming + "]", -1);
        dart("updateAllWidget", Map.of("studyData", "[]"));
        // The coming D-day wins over the past one even though the past one is listed first: D - 3
        // for Exam.
        idleUntil(() -> "D - 3".equals(text(dday, R.id.dday_widget_date)));
        assertEquals("Exam", text(dday, R.id.dday_widget_label));

        // Only past D-days: the most recent one.
        putDdays("[" + past + ",{\"id\":3,\"tt\":\"Older\",\"dt\":\"" + today.minusDays(9) + "\"}]", -1);
        dart("updateAllWidget", Map.of("studyData", "[]"));
        // Of Trip (2 days ago) and Older (9 days ago), the closer one wins: D + 2.
        idleUntil(() -> "D + 2".equals(text(dday, R.id.dday_widget_date)));
        assertEquals("Trip", text(dday, R.id.dday_widget_label));

        // With main id 2, Trip shows although Exam is still coming.
        putDdays("[" + coming + "," + past + "]", 2);
        dart("updateAllWidget", Map.of("studyData", "[]"));
        idleUntil(() -> "Trip".equals(text(dday, R.id.dday_widget_label)));

        putDdays("[]", -1);
        dart("updateAllWidget", Map.of("studyData", "[]"));
        // An empty list draws the D-? placeholder and the no-D-day label.
        idleUntil(() -> "D-?".equals(text(dday, R.id.dday_widget_date)));
        assertEquals(app.getString(R.string.widget_no_dday), text(dday, R.id.dday_widget_label));
    }

    @Test
    public void smallListShowsTodosFromPreferencesAndSchedulesFromServer() throws Exception {
        int todo = place(SmallListWidget.class);
        int schedule = place(SmallListWidget.class);
        // Type 2 turns the second widget into the schedule list; the first keeps the default and
        // lists to-dos.
        widgetPrefs(SmallListWidget.class).edit().putInt("appwidget_type_id_" + schedule, 2).commit();
        // Read (o 1) and Draw (o 2) have sc 0, and Write (o 0) has sc 3. The count of 2 covers
        // Read and Draw, and Write comes last even though its o is the lowest.
        app.getSharedPreferences("HomeWidgetPreferences", Context.MODE_PRIVATE).edit()
                .putString("todoData", "[{\"t\":\"Read\",\"o\":1,\"sc\":0},{\"t\":\"Write\",\"o\":0,\"sc\":3},{\"t\":\"Draw\",\"o\":2,\"sc\":0}]").commit();

        dart("updateAllWidget", Map.of("studyData", "[]"));
        // The schedule count of 1 is amy's Exam schedule for today from the server.
        idleUntil(() -> "1".equals(text(schedule, R.id.small_list_count)) && "2".equals(text(todo, R.id.small_list_count)));
        assertTrue(texts(schedule).contains("Exam"));
        // Unchecked to-dos first, each group by its order.
        List<String> todoTexts = texts(todo);
        assertTrue(todoTexts.indexOf("Read") < todoTexts.indexOf("Draw") && todoTexts.indexOf("Draw") < todoTexts.indexOf("Write"));

        // Empty to-do data shows the empty row.
        app.getSharedPreferences("HomeWidgetPreferences", Context.MODE_PRIVATE).edit().putString("todoData", "[]").commit();
        dart("updateAllWidget", Map.of("studyData", "[]"));
        idleUntil(() -> "0".equals(text(todo, R.id.small_list_count)));
        assertTrue(texts(todo).contains(app.getString(R.string.widget_todo_empty)));
    }

    /** The member nicknames a study-members widget shows, in order. */
    List<String> names(int widgetId) {
        // retainAll keeps the order of texts, so the result follows the display order of member
        // names.
        List<String> names = new ArrayList<>(texts(widgetId));
        names.retainAll(List.of("amy", "bo", "cy", "dee"));
        return names;
    }

    /** Runs the widget's configure activity as the launcher does; pick chooses an entry of its group dialog. */
    void configureStudyMembers(int widgetId, Integer pick) {
        // Starts the configure activity as a launcher would, carrying the widget id.
        Intent intent = new Intent(app, StudyMembersWidgetConfigureActivity.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        try (ActivityController<StudyMembersWidgetConfigureActivity> configure = Robolectric.buildActivity(StudyMembersWidgetConfigureActivity.class, intent).setup()) {
            Activity activity = configure.get();
            // With a null pick the dialog is never opened, and the saved choice is the one the
            // activity preselects; in this test that shows group Club.
            if (pick != null) {
                activity.findViewById(R.id.button_select_widget_group).performClick();
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(pick);
            }
            activity.findViewById(R.id.study_members_configure_add_button).performClick();
            // Adding finishes with RESULT_OK and returns the widget id.
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            assertEquals(widgetId, shadowOf(activity).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        }
    }

    @Test
    public void studyMembersConfiguredOnAGroupOrTheCategoryShowsItsMembersFromServer() throws Exception {
        app.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE).edit()
                .putString("flutter.MY_GROUP_LIST", "[{\"title\":\"Club\",\"id\":7}]")
                .putString("flutter.INFO_CATEGORY_TITLE", "Exam prep").putLong("flutter.INFO_CATEGORY_ID", 5).putLong("flutter.INFO_COUNTRY_ID", 1).commit();
        // blackUserIds [43] hides bo from both widgets in this test.
        app.getSharedPreferences("HomeWidgetPreferences", Context.MODE_PRIVATE).edit().putString("blackUserIds", "[43]").commit();

        // Picasso takes the app's context from its provider; a handler stands in for the icons' CDN.
        Field picasso = Picasso.class.getDeclaredField("singleton");
        picasso.setAccessible(true);
        // Picasso.get() returns the current singleton, creating it if needed; it is kept so the
        // finally block can restore it.
        Object provided = Picasso.get();
        // The replacement handler answers only for the icon host and returns a 7x7 bitmap, so a
        // width of 7 shows the icon came through it.
        picasso.set(null, new Picasso.Builder(app).addRequestHandler(new RequestHandler() {
            @Override public boolean canHandleRequest(Request data) { return "cdn-cn.example".equals(data.uri.getHost()); }
            @Override public Result load(Request request, int networkPolicy) { return new Result(Bitmap.createBitmap(7, 7, Bitmap.Config.ARGB_8888), Picasso.LoadedFrom.NETWORK); }
        }).build());
        int group = place(StudyMembersWidget.class);
        try {
            configureStudyMembers(group, null);
            // Group 7 holds amy, bo and cy. cy's open record puts cy first, bo is left out, and
            // dee is not a member.
            idleUntil(() -> "Club".equals(text(group, R.id.study_group_name)));
            // cy is studying now; bo is blocked.
            assertEquals(List.of("cy", "amy"), names(group));
            // cy's study icon arrives after the grid was shown, and is shown too.
            idleUntil(() -> {
                // Advancing the main looper clock by 250 ms on each poll runs work posted with a
                // delay.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
                // The first child of the first member row holds the icon of the first listed
                // member, cy.
                Drawable icon = ((ImageView) ((ViewGroup) widgets.getViewFor(group).findViewById(R.id.layout_member_row_1)).getChildAt(0).findViewById(R.id.icon_member)).getDrawable();
                return icon instanceof BitmapDrawable && ((BitmapDrawable) icon).getBitmap().getWidth() == 7;
            });
        } finally {
            // Restored even when an assertion fails, so later tests get the usual Picasso.
            picasso.set(null, provided);
        }

        // The category's ranking of the day (CF host), this country only, most studied first.
        int category = place(StudyMembersWidget.class);
        // Entry 1 of the dialog is the category Exam prep (id 5, country 1).
        configureStudyMembers(category, 1);
        idleUntil(() -> "Exam prep".equals(text(category, R.id.study_group_name)));
        // Country 1 and category 5 leave amy (2 h), bo (3 h 20 m) and dee (5 h). bo stays blocked,
        // so the order is dee then amy, most studied first. cy is in country 2.
        assertEquals(List.of("dee", "amy"), names(category));
    }

    @Test
    public void calendarShowsStudyTimeOfEachDayFromServer() throws Exception {
        int calendar = place(CalendarWidget.class);

        // The call answers SUCCESS at once and the drawing follows later, so the test polls for
        // amy's 02:00 of today.
        assertEquals(DartExecutor.DartReply.Kind.SUCCESS, dart("updateCalendarWidget", null).kind);
        idleUntil(() -> texts(calendar).contains("02:00"));

        // The second row (all of this month) reads in day order, each day under its weekday's name.
        View widget = widgets.getViewFor(calendar);
        // The weekday header is the parent of the first weekday label; its children are read by
        // index.
        ViewGroup header = (ViewGroup) widget.findViewById(R.id.calendar_weekday1).getParent();
        List<String> days = new ArrayList<>();
        titles(((ViewGroup) widget.findViewById(R.id.calendar_widget)).getChildAt(1), days);
        String[] names = {app.getString(StringIds.sunday), app.getString(StringIds.monday), app.getString(StringIds.tuesday),
                app.getString(StringIds.wednesday), app.getString(StringIds.thursday), app.getString(StringIds.friday), app.getString(StringIds.saturday)};
        for (int i = 0; i < 7; i++) {
            int day = Integer.parseInt(days.get(i));
            assertEquals(Integer.parseInt(days.get(0)) + i, day);
            // getValue runs from Monday 1 to Sunday 7, so % 7 maps Sunday to 0 to index names,
            // which start on Sunday. For example, Wednesday's 3 gives names[3].
            assertEquals(names[YearMonth.now().atDay(day).getDayOfWeek().getValue() % 7], ((TextView) header.getChildAt(i)).getText().toString());
        }
    }

    /** The day numbers of a calendar row, in layout order. */
    static void titles(View view, List<String> out) {
        // Takes TextViews whose resource entry name ends in _title, depth-first. Views without an
        // id are skipped before the name lookup, which would throw for NO_ID.
        if (view.getId() != View.NO_ID && view.getResources().getResourceEntryName(view.getId()).endsWith("_title")) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) titles(((ViewGroup) view).getChildAt(i), out);
    }

    /** The device calendar: a weekly event first held eight weeks ago, with today's occurrence. */
    public static class DeviceCalendar extends PhoneToolChannelsTest.FakeCalendar {
        /**
         * Answers every query with one row for calendar 1. From the instances table it gives
         * today's occurrence, 09:00 to 09:30. From the events table it gives a first start 56 days
         * (8 weeks) earlier and a 30-minute duration: 1,800,000 ms or P1800S.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            long nine = LocalDate.now().atTime(9, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
            MatrixCursor cursor = new MatrixCursor(projection);
            MatrixCursor.RowBuilder row = cursor.newRow().add(CalendarContract.Events.TITLE, "Standup").add(CalendarContract.Events.CALENDAR_ID, 1L);
            // The events table holds the series' first start and a duration, no end.
            if ("instances".equals(uri.getPathSegments().get(0))) row.add(CalendarContract.Instances.BEGIN, nine).add(CalendarContract.Instances.END, nine + 1_800_000);
            else row.add(CalendarContract.Events.DTSTART, nine - 56 * 86_400_000L).add(CalendarContract.Events.DURATION, "P1800S");
            return cursor;
        }
    }

    @Test
    public void calendarShowsTodaysOccurrenceOfARecurringDeviceEvent() throws Exception {
        // READ_CALENDAR is granted, and calendar 1, the id in the returned row, is chosen in
        // deviceCalendarIdsKey.
        shadowOf((Application) app).grantPermissions(Manifest.permission.READ_CALENDAR);
        app.getSharedPreferences("HomeWidgetPreferences", Context.MODE_PRIVATE).edit().putString("deviceCalendarIdsKey", "[\"1\"]").commit();
        // Registers DeviceCalendar under the calendar authority, so the widget's calendar queries
        // reach it.
        Robolectric.buildContentProvider(DeviceCalendar.class).create(CalendarContract.AUTHORITY);
        int calendar = place(CalendarWidget.class);
        // Type 2 shows schedules in the calendar widget, as in the server-schedule test.
        widgetPrefs(CalendarWidget.class).edit().putInt("appwidget_type_id_" + calendar, 2).commit();
        dart("updateCalendarWidget", null);
        idleUntil(() -> texts(calendar).contains("Standup"));
    }

    @Test
    public void studyingMembersTimeCountsFromAStartGivenInMicroseconds() {
        // The start carries a six-digit fraction and a +0000 offset. Read as UTC, it lies about 59
        // to 60 s back, inside the 55 to 65 s window.
        String start = ZonedDateTime.now(ZoneOffset.UTC).minusMinutes(1).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")) + ".999999+0000";
        StudyMembersGson members = new Gson().fromJson("{\"ms\":[{\"n\":\"cy\",\"dl\":{\"st\":\"" + start + "\",\"sm\":0,\"is\":true}}]}", StudyMembersGson.class);
        double elapsed = members.getMemberList().get(0).getElapsedMs();
        assertTrue(String.valueOf(elapsed), elapsed > 55_000 && elapsed < 65_000);
    }

    @Test
    public void calendarScheduleComesFromServerUnlessTheAppCachedThisMonthsEvents() throws Exception {
        int calendar = place(CalendarWidget.class);
        widgetPrefs(CalendarWidget.class).edit().putInt("appwidget_type_id_" + calendar, 2).commit();
        // The first update draws amy's Exam schedule from the server.
        dart("updateCalendarWidget", null);
        idleUntil(() -> texts(calendar).contains("Exam"));

        String today = LocalDate.now().toString();
        // With eventLastUpdate of today and eventData for this month, the widget uses the app's
        // cached events, so Party replaces Exam.
        app.getSharedPreferences("HomeWidgetPreferences", Context.MODE_PRIVATE).edit()
                .putString("eventLastUpdate", today + "T08:00:00")
                .putString("eventData", "[{\"id\":9,\"t\":\"Party\",\"sd\":\"" + today + "T12:00:00.000Z\",\"ed\":\"" + today + "T12:00:00.000Z\",\"c\":4294931493}]").commit();
        dart("updateCalendarWidget", null);
        idleUntil(() -> texts(calendar).contains("Party"));
        assertTrue(!texts(calendar).contains("Exam"));
    }

    @Test
    public void calendarOfTodosCountsTheAppsOpenTodosOfEachDay() throws Exception {
        String today = LocalDate.now().toString();
        app.getSharedPreferences("HomeWidgetPreferences", Context.MODE_PRIVATE).edit()
                .putString("todoMonthData", "[{\"d\":\"" + today + "\"},{\"d\":\"" + today + "\"}]").commit();
        int calendar = place(CalendarWidget.class);
        widgetPrefs(CalendarWidget.class).edit().putInt("appwidget_type_id_" + calendar, 1).commit();
        dart("updateCalendarWidget", null);
        idleUntil(() -> widgets.getViewFor(calendar) != null && widgets.getViewFor(calendar).findViewById(R.id.incomplete_count) != null);
        assertEquals("2", text(calendar, R.id.incomplete_count));
    }

    @Test
    public void timetableSmallShowsTodaysClassesFromHomeWidgetData() throws Exception {
        // Calendar.DAY_OF_WEEK runs from Sunday 1 to Saturday 7, so subtracting 1 indexes UMTWRFS;
        // on a Wednesday, 4 - 1 = 3 picks W. The schedules key must be today's letter.
        String day = "UMTWRFS".substring(java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_WEEK) - 1).substring(0, 1);
        // The configuration spans hours 0 to 24 and weekdays 0 to 6; Biology runs 23:00 to 23:59.
        app.getSharedPreferences("HomeWidgetPreferences", Context.MODE_PRIVATE).edit().putString("timetableData",
                "{\"config\":{\"startHour\":0,\"endHour\":24,\"startWeekDay\":0,\"endWeekDay\":6},\"schedules\":{\"" + day + "\":["
                        + "{\"title\":\"Biology\",\"place\":\"A1\",\"color\":4280391411,\"startHour\":23,\"startMinute\":0,\"endHour\":23,\"endMinute\":59,\"duration\":59,\"startTime\":\"23:00\"}]}}").commit();
        int timetable = place(TimetableSmallWidget.class);
        systemUpdate(TimetableSmallWidget.class, timetable);
        idleUntil(() -> texts(timetable).contains("Biology"));
    }

    /** The system's periodic update of a placed widget. */
    void systemUpdate(Class<?> provider, int widgetId) {
        // An explicit broadcast to one provider, carrying the widget id. With the filters cleared
        // in startApp, it reaches that provider only.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(new ComponentName(app, provider))
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{widgetId}));
    }

    @Test
    public void timetableLargeDrawsTheWeekOrAHintWithoutData() throws Exception {
        int timetable = place(TimetableLargeWidget.class);
        // With no timetableData, the large widget shows the empty hint.
        systemUpdate(TimetableLargeWidget.class, timetable);
        idleUntil(() -> texts(timetable).contains(app.getString(R.string.widget_timetable_empty_hint)));

        // Here the weekdays are the letters M to F and the hours run 8 to 18. Biology on Monday,
        // 09:00 to 10:30 (90 minutes), is drawn as an image, and the empty message goes away.
        app.getSharedPreferences("HomeWidgetPreferences", Context.MODE_PRIVATE).edit().putString("timetableData",
                "{\"config\":{\"startHour\":8,\"endHour\":18,\"startWeekDay\":\"M\",\"endWeekDay\":\"F\"},\"schedules\":{\"M\":["
                        + "{\"title\":\"Biology\",\"place\":\"A1\",\"color\":4280391411,\"startHour\":9,\"startMinute\":0,\"endHour\":10,\"endMinute\":30,\"duration\":90,\"startTime\":\"09:00\"}]}}").commit();
        systemUpdate(TimetableLargeWidget.class, timetable);
        idleUntil(() -> widgets.getViewFor(timetable).findViewById(R.id.timetable_image).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, widgets.getViewFor(timetable).findViewById(R.id.empty_message).getVisibility());
        assertNotNull(((ImageView) widgets.getViewFor(timetable).findViewById(R.id.timetable_image)).getDrawable());
    }
}
