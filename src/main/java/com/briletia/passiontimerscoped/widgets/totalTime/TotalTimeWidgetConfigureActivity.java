/*
 * Configuration screen shown when a total-time widget is placed: it reads the new widget id from
 * the launch intent, saves the theme from a radio group whenever the choice changes, and on the
 * add button renders the widget and returns the id as an OK result.
 */
package com.briletia.passiontimerscoped.widgets.totalTime;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import com.briletia.passiontimerscoped.R;

public class TotalTimeWidgetConfigureActivity extends Activity {
    /**
     * Stays invalid unless the launch extras carry a widget id, in which case onCreate closes the
     * screen.
     */
    int mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            final Context context = TotalTimeWidgetConfigureActivity.this;

            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            // The theme must be saved before this call because updateAppWidget reads it from
            // preferences; a user who never touches the radio group gets the light default.
            TotalTimeWidget.updateAppWidget(context, appWidgetManager, mAppWidgetId);

            Intent resultValue = new Intent();
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
            setResult(RESULT_OK, resultValue);
            finish();
        }
    };

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        // Setting CANCELED first means backing out before pressing add reports a cancel, so the
        // host drops the widget.
        setResult(RESULT_CANCELED);

        setContentView(R.layout.total_time_widget_configure);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            mAppWidgetId = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
            return;
        }

        Button addButton = (Button) findViewById(R.id.total_time_widget_add_button);
        addButton.setOnClickListener(mOnClickListener);

        TotalTimeWidgetConfigureActivity activity = this;
        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.total_time_theme_radio_group);
        // Each change overwrites the entry for this widget id, so the last choice before add wins.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.total_time_radio_dark) {
                TotalTimeConfigureInfo.saveDarkTheme(activity, mAppWidgetId, true);
            } else {
                TotalTimeConfigureInfo.saveDarkTheme(activity, mAppWidgetId, false);
            }
        });

    }
}
