package com.briletia.passiontimerscoped.widgets.dday;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import com.briletia.passiontimerscoped.R;

/**
 * Shown when a D-day widget is placed; it must return RESULT_OK with the widget id or the host
 * drops the widget.
 */
public class DdayWidgetConfigureActivity extends Activity {

    int mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        // Set the result to CANCELED.  This will cause the widget host to cancel
        // out of the widget placement if they press the back button.
        setResult(RESULT_CANCELED);

        // Set the view layout resource to use.
        setContentView(R.layout.dday_widget_configure);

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
        findViewById(R.id.dday_widget_add_button).setOnClickListener(mOnClickListener);

        RadioGroup themeRadio = findViewById(R.id.dday_theme_radio_group);

        // The theme is saved on every change so the add button renders the widget with the current
        // choice.
        themeRadio.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.dday_radio_dark) {
                DDayConfigureInfo.saveDarkTheme(this, mAppWidgetId, true);
            } else {
                DDayConfigureInfo.saveDarkTheme(this, mAppWidgetId, false);
            }
        });

    }

    /**
     * The widget is rendered here because the host sends no first update to a widget that has a
     * configure activity.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // It is the responsibility of the configuration activity to update the app widget
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(
                    DdayWidgetConfigureActivity.this);
            DdayWidget.updateAppWidget(
                    DdayWidgetConfigureActivity.this, appWidgetManager, mAppWidgetId);

            // Make sure we pass back the original appWidgetId
            Intent resultValue = new Intent();
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
            setResult(RESULT_OK, resultValue);
            finish();
        }
    };

}
