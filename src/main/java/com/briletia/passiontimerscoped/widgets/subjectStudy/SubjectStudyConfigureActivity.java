package com.briletia.passiontimerscoped.widgets.subjectStudy;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import com.briletia.passiontimerscoped.R;

/**
 * The configuration screen for the {@link SubjectStudyWidget SubjectStudyWidget} AppWidget.
 */
public class SubjectStudyConfigureActivity extends Activity {

    /**
     * Stays INVALID_APPWIDGET_ID unless the launching intent supplies an id, in which case
     * onCreate finishes before any listener is attached.
     */
    int mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            Context context = SubjectStudyConfigureActivity.this;

            // It is the responsibility of the configuration activity to update the app widget
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            // The widget is filled from the API here rather than from saved app data, so the first
            // render needs a network round trip.
            SubjectStudyWidget.updateAppWidgetWithApi(context, appWidgetManager, mAppWidgetId);

            // Make sure we pass back the original appWidgetId
            Intent resultValue = new Intent();
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
            setResult(RESULT_OK, resultValue);
            finish();
        }
    };

    public SubjectStudyConfigureActivity() {
        super();
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        // Set the result to CANCELED.  This will cause the widget host to cancel
        // out of the widget placement if the user presses the back button.
        setResult(RESULT_CANCELED);

        setContentView(R.layout.subject_study_configure);
        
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

        findViewById(R.id.subject_widget_add_button).setOnClickListener(mOnClickListener);
        Context context = SubjectStudyConfigureActivity.this;
        RadioGroup radioGroup = findViewById(R.id.subject_theme_radio_group);
        // The theme is saved on every change, before the add button is pressed. Leaving without
        // adding keeps the entry under this widget id unless it is deleted elsewhere.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.subject_radio_dark) {
                SubjectStudyConfigureInfo.saveDarkTheme(context, mAppWidgetId, true);
            } else {
                SubjectStudyConfigureInfo.saveDarkTheme(context, mAppWidgetId, false);
            }
        });
    }
}
