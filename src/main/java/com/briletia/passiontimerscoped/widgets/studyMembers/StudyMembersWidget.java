/*
 * Shows the members of a chosen study group, or of the user's category, as up to three rows of
 * four icons, each with a study-time chronometer. updateAppWidget reads the per-widget theme and
 * group saved by StudyMembersConfigureInfo and asks WidgetAPIService for members. A ViewHandler
 * callback then parses the JSON reply, drops blocked user IDs, sorts the list and fills the rows.
 * Studying members get an icon chosen by duration, which a downloaded image can replace later;
 * each download pushes the whole widget again through a Runnable. Taps broadcast back to this
 * provider, whose onReceive opens MainActivity.
 */
package com.briletia.passiontimerscoped.widgets.studyMembers;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.briletia.passiontimerscoped.MainActivity;
import com.briletia.passiontimerscoped.R;
import com.briletia.passiontimerscoped.widgets.AppUtils;
import com.briletia.passiontimerscoped.widgets.ViewHandler;
import com.briletia.passiontimerscoped.widgets.WidgetAPIService;
import com.briletia.passiontimerscoped.widgets.model.StudyMembersGson;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import droom.daro.appicon.DrawableIds;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Implementation of App Widget functionality.
 */
public class StudyMembersWidget extends AppWidgetProvider {
    static String TAG = "StudyMembersWidget";
    /**
     * Each row layout gets exactly this many slots, filled left to right; slots past the end of
     * the member list get an empty placeholder so the row keeps its shape.
     */
    private static final int MEMBERS_PER_ROW = 4;
    /**
     * Header and row heights in dp are the inputs to getMaxVisibleRows(int); see the worked
     * example there.
     */
    private static final float HEADER_HEIGHT_DP = 42.199997F;
    private static final float MEMBER_ROW_HEIGHT_DP = 95.2F;

    /**
     * Picks one height from the widget's options by orientation and turns it into a row count, so
     * a short widget drops member rows instead of clipping them.
     */
    public static int getMaxVisibleRows(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        Bundle options = appWidgetManager.getAppWidgetOptions(appWidgetId);
        int orientation = context.getResources().getConfiguration().orientation;
        // In portrait the widget is laid out at its max height and in landscape at its min height,
        // which is why the option read depends on orientation; a missing option yields 0, which
        // the overload treats as no limit.
        int heightDp = (orientation == android.content.res.Configuration.ORIENTATION_PORTRAIT)
            ? options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, 0)
            : options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, 0);
        return getMaxVisibleRows(heightDp);
    }

    /**
     * Picasso holds its targets weakly, so each one is kept here until its load ends.
     */
    private static final Set<Target> loadingTargets = new HashSet<>();

    /**
     * The loaded bitmap is written into the RemoteViews only after Picasso calls back, so
     * pushViews then sends the widget's views again. On success the colour filter is set to 0 so
     * the tint meant for the fallback icon does not colour the photo.
     */
    private static void setMemberContainerBitmap(RemoteViews memberContainer, String url, Runnable pushViews){
        // The same target object is both kept in loadingTargets and handed to Picasso, so the
        // callbacks can remove exactly the entry that was added.
        Target imageTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                // Removal comes first so the strong reference is dropped whether or not a bitmap
                // arrives.
                loadingTargets.remove(this);
                if (bitmap != null) {
                    memberContainer.setImageViewBitmap(R.id.icon_member, bitmap);
                    memberContainer.setInt(R.id.icon_member, "setColorFilter", 0);
                    pushViews.run();
                }
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) { loadingTargets.remove(this); }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) { /* No-op */ }
        };
        try {
            loadingTargets.add(imageTarget);
            Picasso.get().load(url).into(imageTarget);
        } catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Sets only the group-name colour and the background drawable; member text colours are set per
     * member elsewhere, so a theme change needs a full updateAppWidget to take effect everywhere.
     */
    public static void setTheme(boolean darkTheme, RemoteViews memberContainer) {
        if (darkTheme) {
            memberContainer.setTextColor(R.id.study_group_name, 0xDEFFFFFF);
            memberContainer.setInt(R.id.study_members_background,
                    "setBackgroundResource",
                    DrawableIds.widgetBackgroundDark);
        } else {
            memberContainer.setTextColor(R.id.study_group_name, 0xDE000000);
            memberContainer.setInt(R.id.study_members_background,
                    "setBackgroundResource",
                    DrawableIds.widgetBackgroundLight);
        }
    }

    /**
     * The broadcast goes back to this provider with the studyMembersClicked extra, which onReceive
     * turns into opening MainActivity. Every widget and every member icon shares this one intent
     * with request code 0.
     */
    public static PendingIntent getPendingIntent(Context context) {
        Intent intent = new Intent(context, StudyMembersWidget.class);
        intent.putExtra("studyMembersClicked", true);
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Builds fresh RemoteViews, sets theme and tap target, then starts an asynchronous member
     * request; the widget is only pushed from the handler once the reply arrives, or later by
     * image loads.
     */
    public static void updateAppWidget(Context context, AppWidgetManager appWidgetManager,
                                int appWidgetId) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.study_members_widget);
        Boolean darkTheme = StudyMembersConfigureInfo.loadThemePref(context, appWidgetId);

        setTheme(darkTheme, views);

        views.setOnClickPendingIntent(R.id.study_members_background, getPendingIntent(context));

        // Row IDs in display order; the index into this list is the row number used to compute
        // member indices below.
        List<Integer> memberRows = new ArrayList<>();
        memberRows.add(R.id.layout_member_row_1);
        memberRows.add(R.id.layout_member_row_2);
        memberRows.add(R.id.layout_member_row_3);

        // The message data carries a boolean result and, on success, the JSON response string;
        // when result is false nothing is changed and the widget keeps what it showed before.
        ViewHandler studyMembersHandler = new ViewHandler(msg -> {
            Gson gson = new GsonBuilder().serializeNulls().create();

            if (msg.getData().getBoolean("result")) {
                String response = msg.getData().getString("response");
                StudyMembersGson studyMembers = gson.fromJson(response, StudyMembersGson.class);

                List<StudyMembersGson.Member> memberList = studyMembers.getMemberList();

                // 从 HomeWidgetPreferences 读取 blackUserIds
                List<Integer> blackUserIds = new ArrayList<>();
                try {
                    SharedPreferences prefs = context.getSharedPreferences("HomeWidgetPreferences", Context.MODE_PRIVATE);
                    String blackUserIdsJson = prefs.getString("blackUserIds", "[]");
                    Log.d(TAG, "blackUserIds JSON: " + blackUserIdsJson);

                    // The stored value is a JSON-style array of integers; the default "[]" skips
                    // parsing altogether.
                    if (blackUserIdsJson != null && !blackUserIdsJson.equals("[]")) {
                        // 简单的 JSON 数组解析，提取用户 ID
                        String[] parts = blackUserIdsJson.replace("[", "").replace("]", "").split(",");
                        for (String part : parts) {
                            if (!part.trim().isEmpty()) {
                                blackUserIds.add(Integer.parseInt(part.trim()));
                            }
                        }
                        Log.d(TAG, "Parsed blackUserIds: " + blackUserIds.toString());
                    }
                } catch (Exception e) {
                    // A bad entry stops parsing, but IDs added before it stay in the list and are
                    // still filtered out.
                    Log.e(TAG, "Error parsing blackUserIds: " + e.getMessage());
                }

                // 使用 Lambda 表达式过滤黑名单用户
                memberList.removeIf(member -> blackUserIds.contains(member.getUserID()));

                // 使用 Lambda 表达式进行排序
                Collections.sort(memberList, (m1, m2) -> Double.compare(m2.getElapsedMs(), m1.getElapsedMs()));
                views.setTextViewText(R.id.study_group_name,
                        StudyMembersConfigureInfo.loadSelectedGroupName(context, appWidgetId));

                // Nicknames are shown unless the server sends an explicit false.
                boolean showNicknames = (studyMembers.getShowNickname() != null)
                                        ? studyMembers.getShowNickname()
                                        : true;
                int visibleRows = getMaxVisibleRows(context, appWidgetManager, appWidgetId);
                // Ceiling division: 9 members give (9 + 3) / 4 = 3 rows. If the height allows only
                // 2 rows, rowsToShow is 2 and members past index 7 are not drawn. An empty list
                // gives 0 desired rows, but the max with 1 still shows one row of four empty
                // placeholders.
                int desiredRows = (memberList.size() + MEMBERS_PER_ROW - 1) / MEMBERS_PER_ROW;
                int rowsToShow = Math.max(1, Math.min(Math.min(desiredRows, memberRows.size()), visibleRows));

                // All three rows are visited so rows beyond rowsToShow are emptied and set to GONE
                // rather than left with earlier content.
                for (int row = 0; row < memberRows.size(); row++) {
                    views.removeAllViews(memberRows.get(row));
                    views.setViewVisibility(memberRows.get(row), (row < rowsToShow) ? View.VISIBLE : View.GONE);

                    if (row < rowsToShow) {
                        for (int col = 0; col < MEMBERS_PER_ROW; col++) {
                            // Row-major index: row 1, column 2 is member 1 * 4 + 2 = 6.
                            int index = row * MEMBERS_PER_ROW + col;
                            if (index < memberList.size()) {
                                RemoteViews memberContainer = new RemoteViews(context.getPackageName(),
                                        R.layout.study_member_icon);
                                StudyMembersGson.Member member = memberList.get(index);

                                if (showNicknames) {
                                    memberContainer.setTextViewText(R.id.nickname_member, member.getNickname());
                                } else {
                                    memberContainer.setTextViewText(R.id.nickname_member, "");
                                    // The nickname view is hidden as well as emptied so the icon
                                    // keeps the space that the text would use.
                                    memberContainer.setViewVisibility(R.id.nickname_member, View.GONE);
                                }

                                if (member.getDayLog() != null) {
                                    if (member.getDayLog().isDlIsStudying()) {
                                        // The Runnable re-sends the parent views object, so an
                                        // image that arrives later is pushed together with every
                                        // other member's state.
                                        showStudyingMember(context, memberContainer, member, darkTheme, showNicknames,
                                                () -> appWidgetManager.updateAppWidget(appWidgetId, views));
                                    } else {
                                        showNotStudyingMember(memberContainer, member, showNicknames);
                                    }
                                } else {
                                    // With no day log the member is greyed like a non-studying
                                    // one, but the icon and chronometer are left as the layout
                                    // sets them.
                                    if (showNicknames) {
                                        memberContainer.setTextColor(R.id.nickname_member, 0x99888888);
                                    }
                                    memberContainer.setTextColor(R.id.study_ms_member, 0x99888888);
                                    memberContainer.setInt(R.id.icon_member, "setColorFilter", 0x99888888);
                                    memberContainer.setInt(R.id.icon_member, "setAlpha", 80);
                                }

                                memberContainer.setOnClickPendingIntent(R.id.icon_member, getPendingIntent(context));
                                views.addView(memberRows.get(row), memberContainer);
                            } else {
                                RemoteViews memberEmpty = new RemoteViews(context.getPackageName(),
                                        R.layout.study_member_empty);
                                // Pads the row so a partly filled last row still has four slots.
                                views.addView(memberRows.get(row), memberEmpty);
                            }
                        }
                    }
                }
                // This first push shows the fallback icons; each finished image load pushes the
                // same views again.
                appWidgetManager.updateAppWidget(appWidgetId, views);
            }
        });

        // A positive ID loads that group's members and a negative one loads the category list;
        // with 0 no request is made and the widget is not pushed by this call.
        int selectedGroup = StudyMembersConfigureInfo.loadSelectedGroupId(context, appWidgetId);
        if (selectedGroup > 0)
            WidgetAPIService.getInstance(context).getStudyMembers(studyMembersHandler, selectedGroup);
        else if (selectedGroup < 0)
            WidgetAPIService.getInstance(context).getCategoryMembers(studyMembersHandler);

    }

    /**
     * Rows that fit below the header, at least one. Example: 300 dp gives (300 - 42.2) / 95.2 ≈
     * 2.7, truncated to 2; 100 dp gives 0.6, raised to 1. A height of 0 or less returns
     * Integer.MAX_VALUE, so only the three layout rows and the member count limit the grid.
     */
    public static int getMaxVisibleRows(int heightDp) {
        if (heightDp <= 0) return Integer.MAX_VALUE;
        return Math.max((int) ((heightDp - HEADER_HEIGHT_DP) / MEMBER_ROW_HEIGHT_DP), 1);
    }

    /**
     * Draws a member who has stopped: the icon depends on how recently they stopped, and the
     * chronometer shows the stored study total without ticking.
     */
    private static void showNotStudyingMember(RemoteViews memberContainer, StudyMembersGson.Member member,
                                      boolean showNicknames) {
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSSSSZZZZZ");
        long stopAt = 0;
        try {
            // The fraction is cut to milliseconds, as StudyMembersGson reads the start time.
            stopAt = format.parse(member.getDayLog().getStopAt().replaceFirst("(\\.\\d{3})\\d+", "$1")).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Stopped within the last hour (3,600,000 ms) shows the recently-stopped icon; if parsing
        // failed, stopAt stays 0 and the plain not-studying icon is used.
        if (System.currentTimeMillis() - stopAt < 3600000)
            memberContainer.setImageViewResource(R.id.icon_member, DrawableIds.iconRecentlyStopped);
        else
            memberContainer.setImageViewResource(R.id.icon_member, DrawableIds.iconNotStudying);
        if (showNicknames)
            memberContainer.setTextColor(R.id.nickname_member, 0x99888888);
        memberContainer.setTextColor(R.id.study_ms_member, 0x99888888);
        memberContainer.setInt(R.id.icon_member, "setColorFilter", 0x99888888);
        memberContainer.setInt(R.id.icon_member, "setAlpha", 80);

        // With the base at elapsedRealtime minus the stored total, the chronometer reads that
        // total; passing false keeps it from counting.
        long currStudyMs = SystemClock.elapsedRealtime() - member.getDayLog().getDlStudyMs();
        memberContainer.setChronometer(R.id.study_ms_member, currStudyMs, "%tH:%tM:%tS", false);

    }

    /**
     * Draws a member who is studying now: a running chronometer, theme-coloured text and an icon
     * picked from the app flag or from the total study time, with an optional image download keyed
     * by the member's studicon ID.
     */
    private static void showStudyingMember(Context context, RemoteViews memberContainer, StudyMembersGson.Member member,
                                   boolean darkTheme, boolean showNicknames, Runnable pushViews) {
        // The download host is chosen by the default locale's country code.
        String baseUrl = "CN".equals(Locale.getDefault().getCountry())
                        ? "https://cdn-cn.example" : "https://cdn.example";

        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSSSSZZZZZ");
        long startAt = 0;
        try {
            startAt = format.parse(member.getDayLog().getStartAt().replaceFirst("(\\.\\d{3})\\d+", "$1")).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long timeNow = System.currentTimeMillis();
        long basTime = SystemClock.elapsedRealtime();
        // Total time is the stored day total plus the time since this session started. Example: 2
        // h stored and a start 30 min ago give 2.5 h, so the base of elapsedRealtime minus 2.5 h
        // makes the running chronometer start at 2.5 h.
        long studyMs = member.getDayLog().getDlStudyMs() + (timeNow - startAt);
        memberContainer.setChronometer(R.id.study_ms_member, basTime - studyMs, "%tH:%tM:%tS", true);
        if (showNicknames)
            memberContainer.setTextColor(R.id.nickname_member, AppUtils.getCoverColorOnTheme(context, darkTheme));
        memberContainer.setTextColor(R.id.study_ms_member, AppUtils.getCoverColorOnTheme(context, darkTheme));

        // The app flag wins over the duration thresholds, so an app session always gets the app
        // icon and app.png, however long it is.
        if (member.getDayLog().isApp()) {
            memberContainer.setImageViewResource(R.id.icon_member, DrawableIds.iconStudyingApp);
            // The colour filter tints the fallback icon; setMemberContainerBitmap clears it again
            // if the download succeeds.
            memberContainer.setInt(R.id.icon_member, "setColorFilter", AppUtils.getCoverColorOnTheme(context, darkTheme));
            if (member.getStudiconID() > 0) {
                String url = baseUrl + "/sc.v2/" + member.getStudiconID() + "/app.png";
                setMemberContainerBitmap(memberContainer, url, pushViews);
            }
        } else {
            // Thresholds use strict greater-than and are checked from the top down, so the first
            // match wins. Example: 7.5 h fails the 10 h and 8 h checks and matches 7 h, giving the
            // fire icon and ignite2.png; exactly 1 h falls through to normal1.png.
            if (studyMs > 3600000 * 10) {
                memberContainer.setImageViewResource(R.id.icon_member, DrawableIds.iconStudyingExplosion);
                memberContainer.setInt(R.id.icon_member, "setColorFilter", AppUtils.getCoverColorOnTheme(context, darkTheme));
                if (member.getStudiconID() > 0) {
                    String url = baseUrl + "/sc.v2/" + member.getStudiconID() + "/explosion1.png";
                    setMemberContainerBitmap(memberContainer, url, pushViews);
                }
            } else if (studyMs > 3600000 * 8) {
                memberContainer.setImageViewResource(R.id.icon_member, DrawableIds.iconStudyingFire);
                memberContainer.setInt(R.id.icon_member, "setColorFilter", AppUtils.getCoverColorOnTheme(context, darkTheme));
                if (member.getStudiconID() > 0) {
                    String url = baseUrl + "/sc.v2/" + member.getStudiconID() + "/fire1.png";
                    setMemberContainerBitmap(memberContainer, url, pushViews);
                }
            } else if (studyMs > 3600000 * 7) {
                memberContainer.setImageViewResource(R.id.icon_member, DrawableIds.iconStudyingFire);
                memberContainer.setInt(R.id.icon_member, "setColorFilter", AppUtils.getCoverColorOnTheme(context, darkTheme));
                if (member.getStudiconID() > 0) {
                    String url = baseUrl + "/sc.v2/" + member.getStudiconID() + "/ignite2.png";
                    setMemberContainerBitmap(memberContainer, url, pushViews);
                }
            } else if (studyMs > 3600000 * 6) {
                memberContainer.setImageViewResource(R.id.icon_member, DrawableIds.iconStudyingSmoke);
                memberContainer.setInt(R.id.icon_member, "setColorFilter", AppUtils.getCoverColorOnTheme(context, darkTheme));
                if (member.getStudiconID() > 0) {
                    String url = baseUrl + "/sc.v2/" + member.getStudiconID() + "/ignite1.png";
                    setMemberContainerBitmap(memberContainer, url, pushViews);
                }
            } else if (studyMs > 3600000 * 5) {
                memberContainer.setImageViewResource(R.id.icon_member, DrawableIds.iconStudyingSmoke);
                memberContainer.setInt(R.id.icon_member, "setColorFilter", AppUtils.getCoverColorOnTheme(context, darkTheme));
                if (member.getStudiconID() > 0) {
                    String url = baseUrl + "/sc.v2/" + member.getStudiconID() + "/smoke2.png";
                    setMemberContainerBitmap(memberContainer, url, pushViews);
                }
            } else if (studyMs > 3600000 * 4) {
                memberContainer.setImageViewResource(R.id.icon_member, DrawableIds.iconStudyingSmoke);
                memberContainer.setInt(R.id.icon_member, "setColorFilter", AppUtils.getCoverColorOnTheme(context, darkTheme));
                if (member.getStudiconID() > 0) {
                    String url = baseUrl + "/sc.v2/" + member.getStudiconID() + "/smoke1.png";
                    setMemberContainerBitmap(memberContainer, url, pushViews);

                }
            } else if (studyMs > 3600000 * 3) {
                memberContainer.setImageViewResource(R.id.icon_member, DrawableIds.iconStudyingSmoke);
                memberContainer.setInt(R.id.icon_member, "setColorFilter", AppUtils.getCoverColorOnTheme(context, darkTheme));
                if (member.getStudiconID() > 0) {
                    String url = baseUrl + "/sc.v2/" + member.getStudiconID() + "/sweat3.png";
                    setMemberContainerBitmap(memberContainer, url, pushViews);

                }
            } else if (studyMs > 3600000 * 2) {
                memberContainer.setImageViewResource(R.id.icon_member, DrawableIds.iconStudyingNormal);
                memberContainer.setInt(R.id.icon_member, "setColorFilter", AppUtils.getCoverColorOnTheme(context, darkTheme));
                if (member.getStudiconID() > 0) {
                    String url = baseUrl + "/sc.v2/" + member.getStudiconID() + "/sweat2.png";
                    setMemberContainerBitmap(memberContainer, url, pushViews);

                }
            } else if (studyMs > 3600000) {
                memberContainer.setImageViewResource(R.id.icon_member, DrawableIds.iconStudyingNormal);
                memberContainer.setInt(R.id.icon_member, "setColorFilter", AppUtils.getCoverColorOnTheme(context, darkTheme));
                if (member.getStudiconID() > 0) {
                    String url = baseUrl + "/sc.v2/" + member.getStudiconID() + "/sweat1.png";
                    setMemberContainerBitmap(memberContainer, url, pushViews);

                }
            } else {
                memberContainer.setImageViewResource(R.id.icon_member, DrawableIds.iconStudyingNormal);
                memberContainer.setInt(R.id.icon_member, "setColorFilter", AppUtils.getCoverColorOnTheme(context, darkTheme));
                if (member.getStudiconID() > 0) {
                    String url = baseUrl + "/sc.v2/" + member.getStudiconID() + "/normal1.png";
                    setMemberContainerBitmap(memberContainer, url, pushViews);

                }
            }
        }

    }

    /**
     * A resize changes the usable height, so the widget is rebuilt with a new row count.
     */
    @Override
    public void onAppWidgetOptionsChanged(
            Context context,
            AppWidgetManager appWidgetManager,
            int appWidgetId,
            Bundle newOptions) {
        updateAppWidget(context, appWidgetManager, appWidgetId);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Log.d(TAG, "onUpdate: ");
        // There may be multiple widgets active, so update all of them
        for (int appWidgetId : appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
    }

    /**
     * Removes all three per-widget preferences written by the configure screen, so a reused widget
     * ID does not inherit an old group or theme.
     */
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        // When the user deletes the widget, delete the preference associated with it.
        for (int appWidgetId : appWidgetIds) {
            StudyMembersConfigureInfo.deleteThemePref(context, appWidgetId);
            StudyMembersConfigureInfo.deleteSelectedGroupId(context, appWidgetId);
            StudyMembersConfigureInfo.deleteSelectedGroupName(context, appWidgetId);
        }
    }

    @Override
    public void onEnabled(Context context) {
    }

    @Override
    public void onDisabled(Context context) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The base class dispatches the standard widget actions to onUpdate, onDeleted and the
        // other callbacks before the extra handling below.
        super.onReceive(context, intent);
        Log.d("StudyMembersWidget", "onReceive: ");
        AppWidgetManager mgr = AppWidgetManager.getInstance(context);
        Bundle extras = intent.getExtras();
        // An update broadcast rebuilds every instance of this provider found through
        // AppWidgetManager, not only the IDs carried in the intent.
        if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction())) {
            ComponentName cn = new ComponentName(context, getClass());
            int[] appWidgetIds = mgr.getAppWidgetIds(cn);
            for (int appWidgetId : appWidgetIds) {
                Log.d("StudyMembersWidget", "onReceive: update " + appWidgetId);
                updateAppWidget(context, mgr, appWidgetId);
            }
        }
        // Set only by getPendingIntent, so this branch runs for taps on the widget background or
        // on a member icon.
        if (intent.getBooleanExtra("studyMembersClicked", false)) {
            Intent openMain = new Intent(context, MainActivity.class);
            // NEW_TASK is required because the activity is started from a receiver context rather
            // than from an activity.
            openMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(openMain);

        }
    }
}
