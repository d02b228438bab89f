/*
 * Draws the D-Day home-screen widget from data the Flutter side of the app keeps in its shared
 * preferences. updateAppWidget parses the stored JSON list of events and picks the user's main
 * event, or else a fallback from AppUtils. It then applies the widget's theme from
 * DDayConfigureInfo and pushes the views to the widget manager. A tap sends a broadcast back to
 * this provider, and onReceive turns it into opening MainActivity. Update broadcasts redraw every
 * instance, and deleting a widget removes its theme flag.
 */
package com.briletia.passiontimerscoped.widgets.dday;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.RemoteViews;

import com.briletia.passiontimerscoped.MainActivity;
import com.briletia.passiontimerscoped.R;
import com.briletia.passiontimerscoped.widgets.AppUtils;
import com.safedk.android.utils.Logger;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import droom.daro.appicon.DrawableIds;
import droom.daro.appicon.StringIds;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Implementation of App Widget functionality.
 */
public class DdayWidget extends AppWidgetProvider {

    private static final String TAG = "DdayWidget";


    /**
     * Every instance shares request code 0 and the same extra, so all of them map to one
     * equivalent broadcast.
     */
    public static PendingIntent getPendingSelfIntent(Context context) {
        Intent intent = new Intent(context, DdayWidget.class);
        intent.putExtra("ddayClicked", true);
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
    }

    public static void setTheme(boolean isDark, RemoteViews views) {
        // The label gets a fainter alpha (0x99) than the date (0xDE), and the text colour
        // contrasts with the chosen background.
        if (isDark) {
            views.setTextColor(R.id.dday_widget_label, 0x99FFFFFF);
            views.setTextColor(R.id.dday_widget_date, 0xDEFFFFFF);
            views.setInt(R.id.dday_widget_background, "setBackgroundResource", DrawableIds.darkWidgetBackground);
        } else {
            views.setTextColor(R.id.dday_widget_label, 0x99000000);
            views.setTextColor(R.id.dday_widget_date, 0xDE000000);
            views.setInt(R.id.dday_widget_background, "setBackgroundResource", DrawableIds.lightWidgetBackground);
        }
    }

    public static void updateAppWidget(Context context, AppWidgetManager appWidgetManager,
                                int appWidgetId) {

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // The "flutter." key prefix is how Flutter's shared_preferences plugin names its keys in
        // this file.
        SharedPreferences data = context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
        String widgetDDaysString = data.getString("flutter.INFO_D_DAYS", "");
        // A value of -1 means no main event has been chosen.
        long mainDDayId = data.getLong("flutter.MAIN_DDAY_ID", -1);

        ArrayList<String> ddayStringList = new ArrayList<>();
        ArrayList<DDay> ddayList = new ArrayList<>();

        if (widgetDDaysString != null) {
            try {
                // If the key is missing, the empty default is not a JSON array. The exception is
                // logged and the list stays empty, which leads to the placeholder text below.
                JSONArray jsonArray = new JSONArray(widgetDDaysString);
                for (int i = 0; i < jsonArray.length(); i++) {
                    ddayStringList.add(jsonArray.optString(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        for (int j = 0; j < ddayStringList.size(); j++) {
            // Each array item is itself a JSON object string. It holds "id", "tt" (title) and "dt"
            // (date).
            JsonElement document = JsonParser.parseString(ddayStringList.get(j));

            try {
                // toString() keeps the raw JSON text of the id, so a numeric id such as 7 stays
                // "7" and can be read with Long.parseLong further down.
                String ddayId = document.getAsJsonObject().get("id").toString();
                String ddayTitle = document.getAsJsonObject().get("tt").getAsString();
                // The date drops its JSON quotes; it must be yyyy-MM-dd, and an entry that fails
                // to parse is skipped.
                Date date = simpleDateFormat.parse(document.getAsJsonObject().get("dt").toString().replace("\"", ""));
                ddayList.add(new DDay(ddayId, ddayTitle, date));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // This fallback may be null. The null case is handled before drawing.
        DDay result = AppUtils.getLatestDday(ddayList);

        // When a main id is set, the first event with that id replaces the fallback. For example,
        // main id 7 with events 3 and 7 shows event 7. If no event matches, the fallback stays.
        if (mainDDayId > -1) {

            for (int k = 0; k < ddayList.size(); k++) {
                if (Long.parseLong(ddayList.get(k).id) == mainDDayId) {
                    result = ddayList.get(k);
                    break;
                }
            }
        }

        // Construct the RemoteViews object
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.dday_widget);
        // The theme is applied before the texts are set. Both write to the same RemoteViews that
        // is pushed at the end.
        setTheme(DDayConfigureInfo.loadThemePref(context, appWidgetId), views);

        if (result != null) {
            views.setTextViewText(R.id.dday_widget_date, AppUtils.getDdayWithFormat(result.getDateTime().getTime()));
            views.setTextViewText(R.id.dday_widget_label, result.getTitle());
        } else {
            // Shown when no event parsed or none was chosen.
            views.setTextViewText(R.id.dday_widget_date, "D-?");
            views.setTextViewText(R.id.dday_widget_label, context.getString(StringIds.noDdayLabel));
        }


        // The tap comes back to onReceive as a broadcast carrying the "ddayClicked" extra.
        views.setOnClickPendingIntent(R.id.dday_container, getPendingSelfIntent(context));


        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // There may be multiple widgets active, so update all of them
        for (int appWidgetId : appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The base class turns standard widget broadcasts into onUpdate, onDeleted and the other
        // callbacks.
        super.onReceive(context, intent);

        if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction())) {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            // Redraws every placed instance of this provider, looked up from the manager rather
            // than taken from the intent's extras.
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, getClass()));
            for (int appWidgetId : appWidgetIds) {
                updateAppWidget(context, appWidgetManager, appWidgetId);
            }
        }

        // Only the tap broadcast carries this extra; its intent has no action, so the update
        // branch above is skipped.
        if (intent.getBooleanExtra("ddayClicked", false)) {
            Intent dDayCardIntent = new Intent(context, MainActivity.class);
            // A new-task flag is needed to start an activity from a receiver's non-activity
            // context.
            dDayCardIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivityWithLogging(context, dDayCardIntent);
        }
    }

    @Override
    public void onEnabled(Context context) {
    }

    @Override
    public void onDisabled(Context context) {
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            // Removes each deleted widget's theme flag so that no stale entries stay behind in the
            // file.
            DDayConfigureInfo.deleteThemePref(context, appWidgetId);
        }
    }

    public static void startActivityWithLogging(Context context, Intent intent) {
        // Logs a fixed message first. A null intent is ignored instead of being started.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if(intent == null) return;
        context.startActivity(intent);
    }
}
