package com.briletia.passiontimerscoped.widgets.calendar;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;

import com.briletia.passiontimerscoped.R;
import com.briletia.passiontimerscoped.widgets.model.LargeCalendarType;

import androidx.core.content.ContextCompat;

/**
 * Shown by the widget host when a calendar widget is placed; it must return RESULT_OK with the
 * widget id or the placement is cancelled.
 */
public class CalendarWidgetConfigureActivity extends Activity {

    private RadioGroup dataRadio;

    private RadioGroup themeRadio;

    int mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    boolean setDarkTheme = false;

    String TAG = "CalendarWidgetConfigure";

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        // Set the result to CANCELED.  This will cause the widget host to cancel
        // out of the widget placement if they press the back button.
        setResult(RESULT_CANCELED);

        // Set the view layout resource to use.
        setContentView(R.layout.calendar_widget_configure);

        // Find the widget id from the intent.
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            mAppWidgetId = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        // If this activity was started with an intent without an app widget ID, finish with an error.
        if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
            return;
        }

        // Bind the action for the save button.
        findViewById(R.id.add_button).setOnClickListener(mOnClickListener);

        themeRadio = findViewById(R.id.calendar_theme_radio_group);
        // Each radio change is written at once, so the prefs already hold the choice before the
        // add button rebuilds the widget.
        themeRadio.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.calendar_radio_dark) {
                Log.d(TAG, "onCheckedChanged: radio dark " + mAppWidgetId);
                CalendarConfigureInfo.saveThemePref(this, mAppWidgetId, true);
            } else {
                Log.d(TAG, "onCheckedChanged: radio light " + mAppWidgetId);
                CalendarConfigureInfo.saveThemePref(this, mAppWidgetId, false);
            }
        });

        dataRadio = findViewById(R.id.calendar_data_radio_group);
        dataRadio.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.calendar_radio_todo) {
                CalendarConfigureInfo.saveCalendarType(this, mAppWidgetId, LargeCalendarType.TODO);
            } else if (checkedId == R.id.calendar_radio_schedule) {
                CalendarConfigureInfo.saveCalendarType(this, mAppWidgetId, LargeCalendarType.SCHEDULE);
            } else {
                CalendarConfigureInfo.saveCalendarType(this, mAppWidgetId, LargeCalendarType.STUDY);
            }
        });

        // The wallpaper is only a preview backdrop; it is read only when storage read permission
        // is granted, and any failure leaves the layout's own background.
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            try {
                Drawable wallpaperDrawable = wallpaperManager.getDrawable();
                if (wallpaperDrawable != null) {
                    findViewById(R.id.calendar_widget_configure_background).setBackground(wallpaperDrawable);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rendering before finish matters because the host does not send an update for a widget that
     * has a configure activity.
     */
    View.OnClickListener mOnClickListener = view -> {
        // It is the responsibility of the configuration activity to update the app widget
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(CalendarWidgetConfigureActivity.this);
        // Reads the type and theme just saved by the radio listeners, so if the user never touches
        // a radio the stored defaults are shown.
        CalendarWidget.updateAppWidget(CalendarWidgetConfigureActivity.this, appWidgetManager, mAppWidgetId);

        // Make sure we pass back the original appWidgetId
        Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
        setResult(RESULT_OK, resultValue);
        finish();
    };


}
