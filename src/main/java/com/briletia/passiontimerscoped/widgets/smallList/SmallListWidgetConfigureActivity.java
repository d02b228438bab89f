/*
 * Lets the user choose the theme, the list data and the text size for one small list widget, then
 * confirms that widget to the host. onCreate reads the widget id from the launching intent and
 * presets each radio group from what SmallListConfigureInfo loads for that id. Each radio listener
 * saves a new choice as soon as it is checked. The add button's listener redraws the widget
 * through SmallListWidget.updateAppWidget and returns RESULT_OK with the same id, so the host
 * keeps the widget.
 */
package com.briletia.passiontimerscoped.widgets.smallList;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import com.briletia.passiontimerscoped.R;
import com.briletia.passiontimerscoped.widgets.model.LargeCalendarType;

/**
 * The configuration screen for the {@link SmallListWidget SmallListWidget} AppWidget.
 */
public class SmallListWidgetConfigureActivity extends Activity {

  /**
   * Stays INVALID_APPWIDGET_ID unless the launching intent carries an id. onCreate finishes early
   * in that case, before any listener is attached, so the listeners only ever see an id that came
   * from the intent.
   */
  int mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
  View.OnClickListener mOnClickListener = new View.OnClickListener() {
    public void onClick(View v) {
      final Context context = SmallListWidgetConfigureActivity.this;

      AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
      // The radio listeners have already saved every choice, so this redraw uses the stored
      // settings.
      SmallListWidget.updateAppWidget(context, appWidgetManager, mAppWidgetId);

      Intent resultValue = new Intent();
      // The host reads the widget id from the result extras to know which widget was configured.
      resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
      setResult(RESULT_OK, resultValue);
      finish();
    }
  };

  public SmallListWidgetConfigureActivity() {
    super();
  }


  @Override
  public void onCreate(Bundle icicle) {
    super.onCreate(icicle);

    // Set before anything else, so that leaving the screen or finishing early reports a cancel and
    // the host drops the widget instead of placing it unconfigured.
    setResult(RESULT_CANCELED);

    setContentView(R.layout.small_list_widget_configure);

    Intent intent = getIntent();
    Bundle extras = intent.getExtras();
    if (extras != null) {
      mAppWidgetId = extras.getInt(
          AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
    }

    if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
      finish();
      return;
    }

    findViewById(R.id.small_list_widget_add_button).setOnClickListener(mOnClickListener);

    Context ctx = this;
    RadioGroup radioGroup = findViewById(R.id.list_theme_radio_group);
    boolean isDark = SmallListConfigureInfo.loadThemePref(ctx, mAppWidgetId);
    radioGroup.check(isDark ? R.id.list_radio_dark : R.id.list_radio_light);
    // Each check change is saved at once; the add button does no saving of its own.
    radioGroup.setOnCheckedChangeListener((g, id) -> {
      if (id == R.id.list_radio_dark)
        SmallListConfigureInfo.saveDarkTheme(ctx, mAppWidgetId, true);
      else
        SmallListConfigureInfo.saveDarkTheme(ctx, mAppWidgetId, false);
    });

    RadioGroup radioGroup_data = findViewById(R.id.list_data_radio_group);
    LargeCalendarType data = SmallListConfigureInfo.loadListType(ctx, mAppWidgetId);
    radioGroup_data.check(data == LargeCalendarType.SCHEDULE ?
        R.id.list_radio_schedule :
        R.id.list_radio_todo);
    radioGroup_data.setOnCheckedChangeListener((g, id) -> {
      if (id == R.id.list_radio_schedule)
        SmallListConfigureInfo.saveListType(ctx, mAppWidgetId, LargeCalendarType.SCHEDULE);
      else
        SmallListConfigureInfo.saveListType(ctx, mAppWidgetId, LargeCalendarType.TODO);
    });

    RadioGroup radioGroup_textSize = findViewById(R.id.list_text_size_radio_group);
    ListTextSize textSize = SmallListConfigureInfo.loadTextSize(ctx, mAppWidgetId);
    // Any size other than SMALL or LARGE, null included, falls back to the normal button.
    if (textSize == ListTextSize.SMALL)
      radioGroup_textSize.check(R.id.list_radio_text_small);
    else if (textSize == ListTextSize.LARGE)
      radioGroup_textSize.check(R.id.list_radio_text_large);
    else
      radioGroup_textSize.check(R.id.list_radio_text_normal);
    radioGroup_textSize.setOnCheckedChangeListener((g, id) -> {
      if (id == R.id.list_radio_text_small)
        SmallListConfigureInfo.saveTextSize(ctx, mAppWidgetId, ListTextSize.SMALL);
      else if (id == R.id.list_radio_text_large)
        SmallListConfigureInfo.saveTextSize(ctx, mAppWidgetId, ListTextSize.LARGE);
      else
        SmallListConfigureInfo.saveTextSize(ctx, mAppWidgetId, ListTextSize.NORMAL);
    });
  }
}
